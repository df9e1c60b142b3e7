package com.baidu.location;

/**
 * Plain stand-in for Baidu location's options. The stand-in client takes one fix per request from
 * the device's network location, so none of these change what it does.
 */
public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setPriority(int priority) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }
}
