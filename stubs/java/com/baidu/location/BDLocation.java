package com.baidu.location;

/** Plain stand-in for Baidu location's fix: where, and how it was found (the SDK's type codes). */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** No address lookup here: none is known. */
    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
