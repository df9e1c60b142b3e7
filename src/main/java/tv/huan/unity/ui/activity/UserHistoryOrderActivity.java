/*
 * Keeps one platform fragment per tab, made on first use and then hidden or shown, never removed.
 * The title list drives showTab through its selected and click callbacks. showTab is the one place
 * that changes the visible fragment and currentTab. The back key asks the visible fragment about
 * its delete mode through the same array.
 */
package tv.huan.unity.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import tv.huan.unity.R;
import tv.huan.unity.ui.adapter.UserTitleAdapter;
import tv.huan.unity.ui.common.BaseActivity;
import tv.huan.unity.ui.fragment.UserCircleFragment;
import tv.huan.unity.ui.fragment.UserHistoryFragment;
import tv.huan.unity.ui.fragment.UserOrderFragment;

/**
 * The user's watch history, favourite circles and pre-orders, one tab each in UserTitleAdapter's
 * order; the "tag" extra picks the tab shown first (0 history, 1 circles, 2 pre-orders). The tab
 * that takes focus shows its fragment. Back first leaves a fragment's delete mode.
 */
public class UserHistoryOrderActivity extends BaseActivity {
    private TvRecyclerView mTitleRecycler;
    /**
     * Index matches the tab position; a slot stays null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[3];
    /**
     * -1 until the first showTab, so nothing is hidden on that call.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history_order);
        mTitleRecycler = (TvRecyclerView) findViewById(R.id.user_title_recycler);
        mTitleRecycler.setAdapter(new UserTitleAdapter(mTitleRecycler, this));
        mTitleRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                showTab(position);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                showTab(position);
            }
        });
        // Shown before the title list is selected, so if setSelection fires onItemSelected for the
        // same tab, showTab's guard makes it a no-op.
        int tab = getIntent().getIntExtra("tag", 0);
        showTab(tab);
        mTitleRecycler.setSelection(tab);
    }

    private void showTab(int position) {
        // Ignores a repeat of the current tab, as focus and click both call here. Also ignores any
        // position outside the three slots, such as a tag extra of 5.
        if (position == currentTab || position < 0 || position >= fragments.length) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            fragments[currentTab].setUserVisibleHint(false);
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            transaction.add(R.id.user_history_order_content, fragments[position]);
        } else {
            transaction.show(fragments[position]);
        }
        fragments[position].setUserVisibleHint(true);
        // Allowing state loss lets a tab switch that comes after the state is saved still go
        // through instead of throwing.
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                UserHistoryFragment history = new UserHistoryFragment();
                history.setTag(mTitleRecycler);
                return history;
            case 1:
                UserCircleFragment circles = new UserCircleFragment();
                circles.setTag(mTitleRecycler);
                return circles;
            // Any position from 2 up gives the pre-orders page; showTab only passes 0 to 2.
            default:
                UserOrderFragment orders = new UserOrderFragment();
                orders.setTag(mTitleRecycler);
                return orders;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && currentTab >= 0) {
            Fragment fragment = fragments[currentTab];
            // While the history fragment has its delete flag set, back goes to
            // setDeleteState(true, 1), and its result decides whether the key is consumed. The
            // pre-orders tab has no such check.
            if (fragment instanceof UserHistoryFragment && ((UserHistoryFragment) fragment).deleteFlagChange) {
                return ((UserHistoryFragment) fragment).setDeleteState(true, 1);
            }
            if (fragment instanceof UserCircleFragment && ((UserCircleFragment) fragment).deleteFlagChange) {
                return ((UserCircleFragment) fragment).setDeleteState(true, 1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
