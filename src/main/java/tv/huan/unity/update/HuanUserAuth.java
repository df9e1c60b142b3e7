/*
 * Collects device identity and account values (device id and number, active key, tokens, id and
 * model) from a source chosen by a channel number. Each value is mirrored into SharedPreferences
 * under a fixed key as it is set. init picks the source: 1 reads through SqlCommon over the
 * ContentResolver, 2 queries a content provider, 3 reads the THTF properties, and any other number
 * derives the identifiers from DeviceUtils.getUUID. Sources fall back to one another: a failed
 * SqlCommon read switches to THTF, a null cursor switches to the SqlCommon path, and an empty
 * device number after any source replaces every value with the UUID-based set. The getters only
 * return what init stored.
 */
package tv.huan.unity.update;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tcl.xian.StartandroidService.SqlCommon;

import tv.huan.app.config.AppConfig;
import tv.huan.unity.util.DeviceUtils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;

public class HuanUserAuth implements AppConfig {
    private static final String TAG = "HuanUserAuth";
    private String mActiveKey;
    private String mDeviceId;
    private String mDeviceNum;
    private String mDevModel;
    private String mDidtoken;
    private String mHuanId;
    private String mHuanToken;

    public HuanUserAuth(Context context, int productChannel) {
        this.init(context, productChannel);
    }

    public void init(Context context, int productChannel) {
        if (productChannel == 1) {
            this.getDeviceAndUserInfo(context);
        } else if (productChannel == 2) {
            this.getCHDeviceAndUserInfo(context);
        } else if (productChannel == 3) {
            this.getTHTFDeviceAndUserInfo();
        } else {
            this.getOtherDeviceAndUserInfo(context);
        }

        // A null or empty device number from any source triggers the UUID set. That set overwrites
        // every field and the ProductChannel and source preferences, so partial values from the
        // chosen source are discarded.
        if (TextUtils.isEmpty(this.mDeviceNum)) {
            Log.e("HuanUserAuth", "DeviceNum is null， generation num");
            this.getOtherDeviceAndUserInfo(context);
        }

        Log.i("HuanUserAuth", "mDeviceNum=" + this.mDeviceNum + " mDevModel=" + this.mDevModel);
    }

    /**
     * Each value is stored only when SqlCommon returns non-null, so a missing value keeps what the
     * field already held (null on first use). ProductChannel and source are written before the
     * read, so they stay set even if the read fails.
     */
    public void getDeviceAndUserInfo(Context context) {
        SharedPreferencesUtils.putString("ProductChannel", "tcl");
        SharedPreferencesUtils.putString("source", "tcl");

        try {
            SqlCommon sqlCommon = new SqlCommon();
            ContentResolver RESOLVER = context.getContentResolver();
            Log.e("HuanUserAuth", "RESOLVER == " + RESOLVER);
            String content = sqlCommon.getDeviceid(RESOLVER);
            Log.e("HuanUserAuth", "content == " + content);
            if (content != null) {
                this.setDeviceId(content);
            }

            String dnum = sqlCommon.getDum(RESOLVER);
            if (dnum != null) {
                this.setDeviceNum(dnum);
            }

            String activekey = sqlCommon.getActiveKey(RESOLVER);
            if (activekey != null) {
                this.setActiveKey(activekey);
            }

            String didToken = sqlCommon.getDidtoken(RESOLVER);
            if (didToken != null) {
                this.setDidToken(didToken);
            }

            String huanToken = sqlCommon.getToken(RESOLVER);
            if (huanToken != null) {
                this.setHuanToken(huanToken);
            }

            String huanId = sqlCommon.getHuanid(RESOLVER);
            if (huanId != null) {
                this.setHuanId(huanId);
            }

            String devModel = sqlCommon.getDeviceModel(RESOLVER);
            if (devModel != null) {
                this.setDevModel(devModel);
            }
        } catch (Exception ex) {
            // Any exception switches to the THTF properties, whose setters overwrite the fields in
            // turn. An exception thrown by a THTF getter inside this handler leaves the method.
            Log.e("HuanUserAuth", "EXCEPTION");
            this.getTHTFDeviceAndUserInfo();
            ThrowableExtension.printStackTrace(ex);
        }

    }

    /**
     * Reads only the first row sorted by devId descending, so when there are several rows the one
     * with the greatest devId wins.
     */
    private void getCHDeviceAndUserInfo(Context context) {
        Uri CH_DATABASE_USERINFO_URI = Uri.parse("content://com.syvovio.dmt.itv.userloginmanager.userinfo/userinfo");
        SharedPreferencesUtils.putString("ProductChannel", "SyvoVio");
        SharedPreferencesUtils.putString("source", "SyvoVio");

        try {
            Cursor cursor = context.getContentResolver().query(CH_DATABASE_USERINFO_URI, null, null, null, "devId desc");
            // A null cursor sends control to the SqlCommon path, which also rewrites the
            // ProductChannel and source preferences.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    this.setDeviceId(cursor.getString(cursor.getColumnIndex("devId")));
                    this.setDeviceNum(cursor.getString(cursor.getColumnIndex("devNum")));
                    // This check only logs; the fallback for an empty number is handled by init.
                    if (TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("devNum")))) {
                        Log.e("Tag", "msgboxinfo the dnum from database is null");
                    }

                    this.setDidToken(cursor.getString(cursor.getColumnIndex("devToken")));
                    this.setActiveKey(cursor.getString(cursor.getColumnIndex("devKey")));
                    this.setHuanToken(cursor.getString(cursor.getColumnIndex("userToken")));
                    this.setDevModel(cursor.getString(cursor.getColumnIndex("devModel")));
                    this.setHuanId(cursor.getString(cursor.getColumnIndex("huanid")));
                } else {
                    // With no rows the fields stay unchanged, and init's empty device number check
                    // then applies the UUID values.
                    Log.e("Tag", "cursor is null， so devmodel is null");
                }

                cursor.close();
            } else {
                this.getDeviceAndUserInfo(context);
            }
        } catch (Exception e) {
            // Errors during the query or the row read are only printed, which leaves any fields
            // set before the failure.
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Copies values straight from THTF's static properties and, unlike the other sources, needs no
     * Context.
     */
    private void getTHTFDeviceAndUserInfo() {
        SharedPreferencesUtils.putString("ProductChannel", "THTF");
        SharedPreferencesUtils.putString("source", "THTF");
        this.setDeviceId(THTF.getDeviceid());
        this.setDeviceNum(THTF.getDnum());
        this.setActiveKey(THTF.getActivekey());
        this.setDidToken(THTF.getDidtoken());
        this.setDevModel(THTF.getDevicemodel());
        this.setHuanToken(THTF.getToken());
        this.setHuanId(THTF.getHuanid());
    }

    /**
     * Every identifier gets the same UUID string, the model comes from Build.MODEL, and the
     * manufacturer name goes into ProductChannel and source.
     */
    private void getOtherDeviceAndUserInfo(Context context) {
        String uuidString = DeviceUtils.getUUID(context);
        SharedPreferencesUtils.putString("ProductChannel", Build.MANUFACTURER);
        SharedPreferencesUtils.putString("source", Build.MANUFACTURER);
        Log.e("HuanUserAuth", "uuidString=" + uuidString);
        this.setDeviceId(uuidString);
        this.setDeviceNum(uuidString);
        this.setActiveKey(uuidString);
        this.setDidToken(uuidString);
        this.setDevModel(Build.MODEL);
        this.setHuanToken(uuidString);
        this.setHuanId(uuidString);
    }

    /**
     * Each setter writes the preference before the field, so the stored preference tracks the
     * field under the key shown.
     */
    private void setDeviceNum(String mDeviceNum) {
        SharedPreferencesUtils.putString("device_num", mDeviceNum);
        this.mDeviceNum = mDeviceNum;
    }

    private void setDeviceId(String mDeviceId) {
        SharedPreferencesUtils.putString("device_id", mDeviceId);
        this.mDeviceId = mDeviceId;
    }

    private void setDidToken(String mDidtoken) {
        SharedPreferencesUtils.putString("did_token", mDidtoken);
        this.mDidtoken = mDidtoken;
    }

    private void setActiveKey(String mActiveKey) {
        SharedPreferencesUtils.putString("active_key", mActiveKey);
        this.mActiveKey = mActiveKey;
    }

    private void setHuanToken(String mHuanToken) {
        SharedPreferencesUtils.putString("huan_token", mHuanToken);
        this.mHuanToken = mHuanToken;
    }

    private void setHuanId(String mHuanId) {
        SharedPreferencesUtils.putString("huan_id", mHuanId);
        this.mHuanId = mHuanId;
    }

    private void setDevModel(String mDevModel) {
        SharedPreferencesUtils.putString("dev_model", mDevModel);
        this.mDevModel = mDevModel;
    }

    public String getDeviceNum() {
        return this.mDeviceNum;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDidtoken() {
        return this.mDidtoken;
    }

    public String getActiveKey() {
        return this.mActiveKey;
    }

    public String getHuanToken() {
        return this.mHuanToken;
    }

    public String getHuanId() {
        return this.mHuanId;
    }

    public String getDevModel() {
        return this.mDevModel;
    }
}
