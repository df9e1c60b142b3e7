/*
 * Describes one video item and lets it pass between Android components as a Parcelable.
 * writeToParcel writes six strings, and CREATOR reads them back in the same order into a new bean.
 */
package com.lorvirel.edu.tvplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable  {
    public String id;
    public String videoId;
    public String imageUrl;
    public String name;
    public String playUrl;
    /**
     * duration is neither written to nor read from the parcel, so a bean rebuilt from a parcel
     * always has duration 0.
     */
    public int duration;
    /**
     * Starts as "0", but after a round trip through a parcel it holds whatever string was written,
     * including null.
     */
    public String isBuy = "0";


    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {

            // The reads must follow exactly the order of the writes in writeToParcel. A new field
            // has to be added to both methods at the same position.
            MediaBean mediaBean = new MediaBean();
            mediaBean.id = in.readString();
            mediaBean.videoId = in.readString();
            mediaBean.imageUrl = in.readString();
            mediaBean.name = in.readString();
            mediaBean.playUrl = in.readString();
            mediaBean.isBuy = in.readString();
            return mediaBean;
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };





    @Override
    public int describeContents() {
        // The bean holds no file descriptors, so it reports 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(videoId);
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeString(playUrl);
        dest.writeString(isBuy);

    }
}
