/*
 * Scroll listener for a RecyclerView that calls the subclass hook onLoadFocus on each scroll state
 * change, whatever the new state is. Plain scroll movement triggers nothing extra.
 */
package com.owen.tvrecyclerview.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class TVRecyclerOnScrollListener extends
        RecyclerView.OnScrollListener {

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

	}

	@Override
	public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
		super.onScrollStateChanged(mRecyclerView, newState);
        // Throws ClassCastException unless the RecyclerView uses a LinearLayoutManager or a
        // subclass of it.
        LinearLayoutManager manager  = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        manager
                .findLastCompletelyVisibleItemPosition();
        manager.getItemCount();

        manager.findFirstCompletelyVisibleItemPosition();

		onLoadFocus();
		
	}
	
	public abstract void onLoadFocus();

}
