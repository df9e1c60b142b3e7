package tv.huan.unity.util;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.huan.unity.App;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.request.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void theNetworkFixGoesIntoTheApiUserAndTheSavedCityFillsIn() {
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        SharedPreferencesUtils.putString("LBS_CITY", "Wuhan");

        Location.getInstance().start(App.getContext());

        User user = HuanApi.getInstance().getUser();
        assertEquals("30.5", user.getLatitude());
        assertEquals("114.25", user.getLongitude());
        assertEquals("Wuhan", user.getCity());
        assertEquals("30.5", SharedPreferencesUtils.getString("LBS_LATITUDE", ""));
    }
}
