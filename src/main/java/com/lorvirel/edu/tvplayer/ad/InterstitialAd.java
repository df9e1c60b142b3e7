/*
 * Places one remotely loaded image on top of a container passed in by the caller, and removes it
 * again. The constructor stores the context and the container. show clears the container and adds
 * a newly loaded image view, and close removes only that view. Calling close before show does
 * nothing because imageView is still null.
 */
package com.lorvirel.edu.tvplayer.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class InterstitialAd {

    private Context mContext;
    private ImageView imageView;
    private ViewGroup container;

    public InterstitialAd(Context context, ViewGroup container) {
        mContext = context;
        this.container = container;
    }

    private void getData(Context context) {
    }

    /**
     * Each call first removes every child of the container, so repeated calls leave one image
     * instead of stacking several.
     */
    public void show() {
        //定位广告
        container.removeAllViews();
        imageView = new ImageView(mContext);
        Glide.with(mContext).load( "http://cdn.example/project/tvq/img/18032311401296.jpg?x-oss-process=image/resize,w_400,h_226").into(imageView);
        // The image is a fixed 750 by 750 pixel box centred in the container, and the 60 pixel
        // bottom margin pushes it up slightly from the true centre.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(750, 750, Gravity.CENTER);
        p.setMargins(0,0,0,60);
        container.addView(imageView, p);
    }

    public void close() {
        if (imageView != null && container != null) {
            container.removeView(imageView);
        }
    }
}
