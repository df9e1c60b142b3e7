/*
 * Builds the statistics user-agent string sent with requests. A static map is filled once from
 * SharedPreferencesUtils and the network state when the class loads. getUserAgent then combines
 * some of those cached values with values read fresh on each call and fields from an optional
 * MessBody. The result is one '|'-separated field followed by a locate parameter.
 */
package tv.huan.app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.entity.MessBody;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.Log;
import tv.huan.unity.util.SharedPreferencesUtils;
import tv.huan.unity.util.StringUtils;
import tv.huan.unity.util.Tools;

/**
 * Implements AppConfig only to use its key constants by their short names.
 */
public class UserAgent implements AppConfig {


	/**
	 * Filled once in the static initializer and only read after that. Values saved to preferences
	 * after class load do not appear in the header.
	 */
	static LinkedHashMap<String, String> statisticalHead = new LinkedHashMap<>();
	
	static {
		// Missing string keys default to empty strings, so an unset preference yields an empty
		// header value rather than a null.
		String channel = SharedPreferencesUtils.getString(UMENG_CHANNEL,"");
		String productChannel = SharedPreferencesUtils.getString(MANUFACTURER,"");
		String deviceId = SharedPreferencesUtils.getString(DEVICE_ID,"");
		String appId = SharedPreferencesUtils.getString(APP_ID,"");
		String devModel = SharedPreferencesUtils.getString(DEVICE_MODEL,"");
		String huanId = SharedPreferencesUtils.getString(HUAN_ID,"");
		String devNum = SharedPreferencesUtils.getString(DEVICE_NUM,"");
        String mac = SharedPreferencesUtils.getString(MAC,"");
		// An unset version code becomes -1, which is stored below as the text "-1".
		int versionCode = SharedPreferencesUtils.getInt(APP_VERSION_CODE, -1);
		Log.d("UserAgent", "Statistical entitytype :" + 2 + " channel :" + channel + "  source:"+"tv.huan.unity"+" deviceId :" + deviceId +" devModel:"+devModel+"  huanId:"+huanId+" devNum :"+devNum+" mac:"+mac);

		// This label is the default network state; it is replaced by "wifi" only if Wi-Fi is
		// active when the class loads. It is not refreshed on later calls.
		String netState = "\u6709\u7ebf";
		if(Tools.isWifiActive(App.getContext()) ){
			netState = "wifi";
		}

		statisticalHead.put("source","tv.huan.unity");
		statisticalHead.put("deviceid",deviceId);
		statisticalHead.put("appId",appId);
		statisticalHead.put("clienttype",devModel);
		statisticalHead.put("mac",mac);
		statisticalHead.put("ver", "1.0.40");
		statisticalHead.put("sversion", versionCode+"");
		statisticalHead.put("hversion", SharedPreferencesUtils.getString(APP_VERSION_NAME, ""));
		statisticalHead.put("huanid",huanId);
		// The os value falls back to the running Android release if nothing is stored.
		statisticalHead.put("os",SharedPreferencesUtils.getString(RELEASE_INT,Build.VERSION.RELEASE));
		// The default here is null, so an unset resolution is stored as a null value and appended
		// by getUserAgent as the text "null".
		statisticalHead.put("resolution",SharedPreferencesUtils.getString(RESOLUTION,null));
		statisticalHead.put("entitytype",2+"");
		statisticalHead.put("devicesoftwareversion", Build.VERSION.RELEASE);
		statisticalHead.put("dnum",devNum);
		statisticalHead.put("apk_tips_isshow",SharedPreferencesUtils.getString(APK_TIPS_ISSHOW,"0"));

		statisticalHead.put("manufacturer",productChannel);
		statisticalHead.put("channel",channel);
		statisticalHead.put("netstats",netState);
	}

	/**
	 * Returns a string of the form "&useragent=f1|f2|...|f24&locate=loc". Each call reads the
	 * location, device model, channel, device ID, device number and MAC afresh, while os,
	 * resolution, huanid, netstats, manufacturer and the versions come from the cached header.
	 * refurl is placed as-is in slot 13.
	 */
	public static String getUserAgent(Context context, MessBody messBody, String refurl) {

		// If no location is stored, the default comes from the location_def string resource.
		String location = SharedPreferencesUtils.getString(LOCATION,context.getString(R.string.location_def));

		String devModel = SharedPreferencesUtils.getString(DEVICE_MODEL,"");
		String umengChannel = SharedPreferencesUtils.getString(UMENG_CHANNEL,"");
		String deviceId = SharedPreferencesUtils.getString(DEVICE_ID,"");
		String clienttype = SharedPreferencesUtils.getString(DEVICE_MODEL,"");
		String devNum = SharedPreferencesUtils.getString(DEVICE_NUM,"");
		// Unlike the cached header, the MAC here defaults to "nullMac" when unset.
		String mac = SharedPreferencesUtils.getString(MAC,"nullMac");

		String tag ="";
		String operType = "";
		String column = "";
		String catCode = "";
		String posCode = "";
		String operCode = "";
		String area = "";
		// With a null messBody, every message field stays empty and area is filled with the
		// current time below.
		if (messBody !=null) {
			tag = messBody.getChannelCode();
			operType = messBody.getChannelName();
			column = messBody.getTypeId();
			catCode = messBody.getPointTimeId();
			operCode = messBody.getUserid();
			area = messBody.getPointTime();
		}

		// operCode and area are not passed through getDefault. A null userid is therefore appended
		// as "null", while an empty area is caught by the check below.
		tag = StringUtils.getDefault(tag,"");
		operType = StringUtils.getDefault(operType,"");
		column = StringUtils.getDefault(column,"");
		catCode = StringUtils.getDefault(catCode,"");

		// The value depends only on catCode. For example, a messBody with pointTimeId "" gives
		// "tvunity", and one with "12" gives "tvq".
		String pointTimeValue = TextUtils.isEmpty(catCode) ? "tvunity" : "tvq";

		if (TextUtils.isEmpty(area)) {
			area = DateUtils.getNowTime();
		}

		// Fields are separated by position only, and values are not escaped. A '|' or '&' inside a
		// value shifts later fields or starts a new parameter. Inserting or reordering appends
		// moves every later field. clienttype and devModel both read DEVICE_MODEL, so slots 1 and
		// 7 always hold the same value.
		StringBuffer sb = new StringBuffer();
		sb.append("&useragent=");
		sb.append(clienttype);
		sb.append('|');
		sb.append(deviceId);
		sb.append('|');
		sb.append(mac);
		sb.append('|');
		sb.append(statisticalHead.get("source"));
		sb.append('|');
		sb.append(pointTimeValue);
		sb.append('|');
		sb.append(statisticalHead.get("appId"));
		sb.append('|');
		sb.append(devModel);
		sb.append('|');
		// A constant 2, matching the entitytype put in the cached header.
		sb.append(2);
		sb.append('|');
		sb.append(devNum);
		sb.append('|');
		sb.append(tag);
		sb.append('|');
		sb.append(operType);
		sb.append('|');
		sb.append(column);
		sb.append('|');
		sb.append(refurl);
		sb.append('|');
		sb.append(catCode);
		sb.append('|');
		sb.append(operCode);
		sb.append('|');
		sb.append(statisticalHead.get("os"));
		sb.append('|');
		sb.append(statisticalHead.get("resolution"));
		sb.append('|');
		sb.append(statisticalHead.get("huanid"));
		sb.append('|');
		sb.append(statisticalHead.get("netstats"));
		sb.append('|');
		sb.append(statisticalHead.get("manufacturer"));
		sb.append('|');
		sb.append(statisticalHead.get("hversion"));
		sb.append('|');
		sb.append(statisticalHead.get("sversion"));
		sb.append('|');
		sb.append(umengChannel);
		sb.append('|');
		sb.append(area);

		// The location is added as a separate locate parameter after the useragent field.
		sb.append("&");
		sb.append("locate");
		sb.append("=");
		sb.append(location);

		Log.d("CMSContent","cmsUserAgent="+sb.toString());
		return sb.toString();
	}
	
}
