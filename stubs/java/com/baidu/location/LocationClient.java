/*
 * Fixes reach listeners synchronously inside start and requestLocation, and setLocOption ignores
 * its option, unlike Baidu's client, which applies options and delivers fixes later.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Baidu's location client: each start or request hands its listeners the
 * device's last known network location (type TypeNetWorkLocation), or a TypeNone fix without one.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        BDLocation location = fix == null ? new BDLocation(BDLocation.TypeNone, 0, 0)
                : new BDLocation(BDLocation.TypeNetWorkLocation, fix.getLatitude(), fix.getLongitude());
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
        return 0;
    }
}
