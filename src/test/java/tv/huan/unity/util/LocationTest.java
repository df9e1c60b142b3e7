/*
 * Robolectric test that gives the device a last known network location and a city saved by an
 * earlier run, then checks where the app's start puts them. The stub LocationClient turns the
 * network fix into a BDLocation and passes it to its listeners when it starts. Latitude and
 * longitude are expected on HuanApi's user and under LBS_LATITUDE. The city must come from the
 * saved LBS_CITY, since the stub's fix has none.
 */
package tv.huan.unity.util;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.huan.unity.App;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.request.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocationTest.LocatedApp.class)
public class LocationTest {
    /** The app started on a box with a network fix, whose city an earlier run saved. */
    public static class LocatedApp extends App {
        @Override
        public void onCreate() {
            android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(30.5);
            fix.setLongitude(114.25);
            // The stub LocationClient's requestLocation reads exactly this provider's last known
            // location.
            shadowOf((LocationManager) getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
            // BDLocation.getCity gives null in the stub, so "Wuhan" can only reach the user from
            // this saved value.
            getSharedPreferences("tv_unity", MODE_PRIVATE).edit().putString("LBS_CITY", "Wuhan").commit();
            Location.getInstance().mLocationClient = null; // the singleton's client of an earlier test's app
            super.onCreate();
        }
    }

    @Test
    public void theStartPutsTheNetworkFixIntoTheApiUserAndTheSavedCityFillsIn() {
        User user = HuanApi.getInstance().getUser();
        // The user holds coordinates as strings, so the double 30.5 is expected as "30.5".
        assertEquals("30.5", user.getLatitude());
        assertEquals("114.25", user.getLongitude());
        assertEquals("Wuhan", user.getCity());
        assertEquals("30.5", SharedPreferencesUtils.getString("LBS_LATITUDE", ""));
    }
}
