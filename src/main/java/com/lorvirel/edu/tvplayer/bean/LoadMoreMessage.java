/*
 * Carries one batch of extra video assets together with a name and the start offset where the
 * batch begins. All three values are set at construction and only read through getters.
 */
package com.lorvirel.edu.tvplayer.bean;

import java.util.List;

import tv.huan.unity.api.bean.asset.VideoAsset;

public class LoadMoreMessage {
    private int start;
    private String name;
    private List<VideoAsset> videoAssets;

    /**
     * The list is kept by reference, not copied.
     */
    public LoadMoreMessage(int start, String name, List<VideoAsset> videoAssets) {
        this.start = start;
        this.name = name;
        this.videoAssets = videoAssets;
    }

    public int getStart() {
        return start;
    }

    public String getName() {
        return name;
    }

    public List<VideoAsset> getVideoAssets() {
        return videoAssets;
    }
}
