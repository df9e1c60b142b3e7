package com.baidu.location;

/** Plain stand-in for Baidu location's listener of the fixes a LocationClient takes. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
