/*
 * Holds device and account properties in one static Properties object, pro, which every getter
 * reads and every setter rewrites. The static initializer fills pro once from a class-loader
 * resource at load time and leaves it empty if that fails. Getters read a key from pro and cache
 * the value in a static field of the same name. Setters go through writeProp, which reloads the
 * properties file, changes one key, stores the file again and replaces pro with the reloaded set.
 * The setters then update the cached field.
 */
package tv.huan.unity.update;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tv.huan.unity.util.Log;

public class THTF {
    private static final String TAG = "HuanClientAuth";
    static InputStream in = null;
    static Properties pro;
    static String licensedata = null;
    static String activekey = null;
    static String didtoken = null;
    static String token = null;
    static String licensetype = null;
    static String huanid = null;
    static String devicemodel = null;
    static String dnum = null;
    static boolean active = false;

    public THTF() {
    }

    public static void writeProp(String key, String value) {
        Lock lock = new ReentrantLock();

        try {
            lock.lock();
            // pro is replaced before the file is read, so if reading fails the shared set stays
            // empty or partly loaded until a later write succeeds.
            pro = new Properties();
            FileInputStream inStream = new FileInputStream("/system/huan.properties");
            pro.load(inStream);
            inStream.close();
            pro.setProperty(key, value);
            FileOutputStream outStream = new FileOutputStream("/system/huan.properties");
            pro.store(outStream, "Copyright (c) Example Works");
            outStream.close();
        } catch (Exception e) {
            // Errors on read or write are only logged, and the calling setter still updates its
            // cached static field afterwards.
            Log.e("HuanClientAuth", "85 e:" + e);
        } finally {
            lock.unlock();
        }

    }

    public static boolean isActive() {
        // Active only when the stored value is exactly "true"; a missing key or any other text,
        // such as "TRUE", gives false. The active field is refreshed on each call.
        if (pro.getProperty("active") != null && pro.getProperty("active").toString().equals("true")) {
            active = true;
        } else {
            active = false;
        }

        return active;
    }

    public static void setActive(boolean active) {
        // String.valueOf stores the flag as "true" or "false", which matches what isActive checks.
        writeProp("active", String.valueOf(active));
        THTF.active = active;
    }

    public static String getDeviceid() {
        // Falls back to "123" when the key is absent, because toString on the null property throws
        // and the exception is caught. getDnum does the same.
        String deviceid = "123";

        try {
            deviceid = pro.getProperty("deviceid").toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        Log.d("HuanClientAuth", "109 deviceid:" + deviceid);
        return deviceid;
    }

    public static void setDeviceid(String deviceid) {
        // String.valueOf turns a null argument into the text "null", which is then stored as a
        // real value; the other setters behave the same way.
        writeProp("deviceid", String.valueOf(deviceid));
        Log.d("HuanClientAuth", "144 deviceid:" + deviceid);
    }

    public static String getDnum() {
        dnum = "123";

        try {
            dnum = pro.getProperty("dnum").toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dnum;
    }

    public static void setDnum(String dnum) {
        writeProp("dnum", String.valueOf(dnum));
        THTF.dnum = dnum;
    }

    public static String getDevicemodel() {
        // Unlike getDeviceid and getDnum, this getter and the ones after it have no default. A
        // missing key makes toString throw NullPointerException to the caller.
        devicemodel = pro.getProperty("devicemodel").toString();
        return devicemodel;
    }

    public static void setDevicemodel(String devicemodel) {
        writeProp("devicemodel", String.valueOf(devicemodel));
        THTF.devicemodel = devicemodel;
    }

    public static String getActivekey() {
        activekey = pro.getProperty("activekey").toString();
        return activekey;
    }

    public static void setActivekey(String activekey) {
        writeProp("activekey", String.valueOf(activekey));
        THTF.activekey = activekey;
    }

    public static String getDidtoken() {
        didtoken = pro.getProperty("didtoken").toString();
        return didtoken;
    }

    public static void setDidtoken(String didtoken) {
        writeProp("didtoken", String.valueOf(didtoken));
        THTF.didtoken = didtoken;
    }

    public static String getToken() {
        token = pro.getProperty("token").toString();
        return token;
    }

    public static void setToken(String token) {
        writeProp("token", String.valueOf(token));
        THTF.token = token;
    }

    public static String getHuanid() {
        huanid = pro.getProperty("huanid").toString();
        return huanid;
    }

    public static void setHuanid(String huanid) {
        writeProp("huanid", String.valueOf(huanid));
        THTF.huanid = huanid;
    }

    public static String getLicensetype() {
        licensetype = pro.getProperty("licensetype").toString();
        return licensetype;
    }

    public static void setLicensetype(String licensetype) {
        writeProp("licensetype", String.valueOf(licensetype));
        THTF.licensetype = licensetype;
    }

    public static String getLicensedata() {
        licensedata = pro.getProperty("licensedata").toString();
        return licensedata;
    }

    public static void setLicensedata(String licensedata) {
        writeProp("licensedata", String.valueOf(licensedata));
        THTF.licensedata = licensedata;
    }

    static {
        // Runs once when the class is first used, before any getter can read pro.
        try {
            pro = new Properties();

            try {
                in = ClassLoader.getSystemResourceAsStream("/data/huan/huan.properties");
                // A null resource stream makes load throw; the exception is logged and pro stays
                // empty, so getters then return their defaults or throw.
                pro.load(in);
            } catch (Exception e) {
                Log.e("HuanClientAuth", "36  e:" + e);
            }
        } catch (Throwable t) {
            // Reached only for Errors, because the inner catch takes every Exception. The stream
            // is closed, and rethrowing the error fails class initialization.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

            in = null;
            throw t;
        }

        // Closes the stream on the normal path and clears in.
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        in = null;
    }
}
