package tv.huan.unity.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Identities of the box.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /** The system's Android id. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "deviceId:" + deviceId);
        return deviceId;
    }

    /**
     * A random id made on the first call and kept in the preferences, so it stays the same for
     * this installation.
     */
    public static String getUUID(Context context) {
        // Empty means no id is stored yet. The new one is written back, so later calls return it
        // until the app's data is cleared.
        String uuid = SharedPreferencesUtils.getString("UUID", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.putString("UUID", uuid);
        }
        return uuid;
    }

    /**
     * The wired MAC address of a box, or the Wi-Fi one when there is no wired interface; "" when
     * neither can be read.
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // Reading the kernel's file for eth0 needs no permission. A box without eth0 throws here
        // and falls through to the Wi-Fi address.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"))) {
            String mac = reader.readLine();
            if (mac != null && !mac.isEmpty()) {
                // Surrounding whitespace from the file is dropped.
                return mac.trim();
            }
        } catch (IOException e) {
            Log.d(TAG, "no wired MAC: " + e);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing manager, connection info or address each gives "".
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
