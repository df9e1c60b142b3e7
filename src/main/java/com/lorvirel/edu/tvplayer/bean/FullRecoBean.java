/*
 * Holds one recommendation row. The row records which of three screens it is for (quit, first play
 * or details, given by the tag constants), where its content starts, its album id, a heading and
 * its videos. Every value is set in the constructor and read through getters, but the fields stay
 * public and can be changed.
 */
package com.lorvirel.edu.tvplayer.bean;

import java.util.List;

public class FullRecoBean {

    //退出视频推荐类型
    public static final int QUIT_VIDEO_RECO_TAG = 0x00;
    //播放第一个视频推荐类型
    public static final int START_VIDEO_RECO_TAG = 0x01;
    //详情页推荐类型
    public static final int DETAILS_RECO_TAG = 0x02;


    //recoTag 退出视频推荐，播放第一个视频推荐，详情页推荐
    public int recoTag;
    //position 展示内容的开始位置
    public int position;
    //circleId 展示内容的云平台专辑Id
    public String circleId;
    //title 类型标题
    public String title;
    //list 推荐视频列表
    public List<MediaBean> list;


    /**
     * recoTag is not checked against the three constants. The list is stored as the same reference
     * the caller passed, so later changes to it show up in getList.
     */
    public FullRecoBean(int recoTag, int position, String circleId, String title, List<MediaBean> list) {
        this.recoTag = recoTag;
        this.position = position;
        this.circleId = circleId;
        this.title = title;
        this.list = list;

    }

    public int getRecoTag() {
        return recoTag;
    }

    public int getPosition() {
        return position;
    }

    public List<MediaBean> getList() {
        return list;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getTitle() {
        return title;
    }
}
