/*
 * Requests ads from the ad server through one Volley queue, parses the JSON replies into Ad beans
 * for the caller's callbacks, reports exposures, and keeps boot and app-start ad files on local
 * storage in step with what the server returns. Each load method builds a '^'-separated query URL
 * and sends an AdsRequest that uses this class, as its AdsHeaderListener, for cookies and the user
 * agent. Each reply is routed to a matching parse method. The parse methods rewrite a few JSON
 * keys before binding, send the pvm and pvtpm exposure URLs through HuanAD, and save click URLs in
 * ShareConfig under the lid. Boot ads copy existing files into a per-pid temp tree and download
 * the rest through BootDownloadManager; app-start ads delete stale files and queue missing ones on
 * DownloadControl. The instance is a process-wide singleton that keeps the first Context and
 * user-agent string it was given.
 */
package tv.huan.ad.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdContentStyle;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ext2Bean;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.bean.Pvtpm;
import tv.huan.ad.boot.download.BootDownloadInfo;
import tv.huan.ad.boot.download.BootDownloadManager;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.ad.boot.download.CopyFileRunnable;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.download.service.DownloadControl;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.FileUtils;
import tv.huan.ad.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.ad.view.IAdContentLoad;

/**
 * Implements AdsHeaderListener so every AdsRequest it sends reads cookies and the user agent from,
 * and stores reply cookies into, this same instance.
 */
public final class HuanAdsManager implements AdsHeaderListener {

	/**
	 * Context from the first getInstance call, used for preferences, storage paths, ShareConfig
	 * and the download managers for the singleton's whole life.
	 */
	private Context context;

	private RequestQueue mRequestQueue;

	/**
	 * Queue for app-start file downloads; addDownLoadTask recreates it if it is ever null.
	 */
	private DownloadControl mControl;

	private SharedPreferences mPreferences;

	private SharedPreferences.Editor mEditor;

	private static final String PRE_FILE = "AdsCookies";

	/**
	 * Caller-supplied user-agent part, appended after webViewUA in getUserAgent.
	 */
	private String ua;

	private static final String ADS_HTTP_GET = "AdsHttpGet";

	private static final String ADS_EXPOSURE_GET = "adsExposureGet";

	private String webViewUA;

	private static final String TAG = "HuanAdsManager";

	private static HuanAdsManager huanAdsManager;

	/**
	 * Held weakly so the manager does not keep a finished Activity from being garbage collected;
	 * replaced by each getInstance call that passes an Activity.
	 */
	private static WeakReference<Activity> activity;

	private static int textSize = 24;

	/**
	 * Returns null when no Activity was ever passed to getInstance or the last one has been
	 * collected.
	 */
	public synchronized Activity getActivity() {
		return activity == null ? null : activity.get();
	}

	/**
	 * Runs once, from getInstance. The screen size is copied into the static fields here, so
	 * getScreenWidth and getScreenHeight return 0 until the first instance exists and keep that
	 * first reading afterwards.
	 */
	private HuanAdsManager(Context context, String ua) {
		this.context = context;
		this.ua = ua;
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(context);

		if (mControl == null)
			mControl = new DownloadControl(context);

		mPreferences = context.getSharedPreferences(PRE_FILE,
				Context.MODE_PRIVATE);

		mEditor = mPreferences.edit();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Combined with ua in getUserAgent; e.g. package com.x gives com.xwebviewua, followed by
		// ua.
		webViewUA = AppUtils.getPackageName(context) + "webviewua";
	}

	/**
	 * @Description: 获得实例
	 * @param context
	 * 
	 * @return HuanAdsManager
	 */
	public static synchronized HuanAdsManager getInstance(Context context,
			String ua) {
		// Later calls ignore their context and ua for construction; only the first pair is kept.
		if (null == huanAdsManager) {
			huanAdsManager = new HuanAdsManager(context, ua);
		}
		// Every call that passes an Activity, including the first, refreshes the weak Activity
		// reference.
		if (context instanceof Activity) {
			activity = new WeakReference<Activity>((Activity) context);
		}
		return huanAdsManager;
	}

	/**
	 * Requests a general ad and hands the parsed Ad to requestAdsListener through the
	 * three-argument parseObject; the lid is also passed on as the app key under which exposures
	 * and click URLs are recorded.
	 */
	public void loadAd(final String lid, final String app, final String c1,
			final String c2, final String ct, String adt,
			final AdsListener requestAdsListener) {
		// Unlike the other load methods, the size comes from the current DisplayMetrics rather
		// than AppUtils.getWindowInfo.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 屏幕宽度和高度px
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder str = new StringBuilder();
		// Parameters are joined with '^' instead of '&' and values are appended as given; e.g. lid
		// 10 and app a give ...?ao=1^l=10^app=a^c1=..., always ending in ^mn=V_29.
		str.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append(c1).append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=V_29");
		Log.i(TAG, "广告请求地址-->" + str.toString());
		// The integer after the two listeners is 0 for ad loads, 1 in adsExposure and 2 in
		// adsErrorExposure.
		AdsRequest request = new AdsRequest(0, str.toString(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						// A reply body containing "error:" counts as a failure and is passed raw
						// to requestFail instead of being parsed.
						if (response.contains("error:")) {
							requestAdsListener.requestFail(response);
							return;
						}
						parseObject(response, lid, requestAdsListener);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "请求错误-->" + error.getMessage());
						requestAdsListener.requestFail(error.getMessage());

					}
				}, 0, context, lid);
		// Registers this instance as the request's AdsHeaderListener, the source for getCookies
		// and getUserAgent and the target of saveCookies.
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * Same request as loadAd, but sized through AppUtils.getWindowInfo and parsed by
	 * parseCornerADObject, which reports success only when the ad has content.
	 */
	public void loadCornerAd(final String lid, final String app,
			final String c1, final String c2, final String ct, String adt,
			final AdsListener requestAdsListener) {
		int w = (int) AppUtils.getWindowInfo(context, 1010);
		int h = (int) AppUtils.getWindowInfo(context, 1020);
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder str = new StringBuilder();
		str.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append(c1).append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=V_29");
		Log.i(TAG, "see the add get url-->" + str.toString());
		AdsRequest request = new AdsRequest(0, str.toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						if (response.contains("error:")) {
							requestAdsListener.requestFail(response);
							return;
						}
						parseCornerADObject(response, lid, requestAdsListener);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "请求错误-->" + error.getMessage());
						requestAdsListener.requestFail(error.getMessage());
					}
				}, 0, context, lid);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * App-start variant: on success parseAppStartAD stores show and open times, the landing URL
	 * and click URLs and then queues the files; on an "error:" body it resets the app-start ad
	 * time to 0 before failing.
	 */
	public void loadAppStartAd(final String lid, final String app,
			final String c1, final String c2, final String ct, String adt,
			final AdsListener requestAdsListener) {
		int w = (int) AppUtils.getWindowInfo(context, 1010);
		int h = (int) AppUtils.getWindowInfo(context, 1020);
		StringBuilder sb = new StringBuilder();
		sb.append(Constants.getApiUrl(context)).append("?ao=1^l=")
				.append(lid).append("^app=").append(app).append("^c1=")
				.append(c1).append("^c2=").append(c2).append("^ct=").append(ct)
				.append("^fr=0^adt=").append(adt).append("^ver=3.0.0^w=")
				.append(w).append("^h=").append(h).append("^mn=V_29");
		Log.i(TAG, "see the add get url-->" + sb.toString());
		AdsRequest request = new AdsRequest(0, sb.toString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						if (response.contains("error:")) {
							// 设置一个清除物料标志
							Log.i(TAG, "设置清除物料标记->");
							HuanAD.getInstance().setAppStartADTime(0);
							requestAdsListener.requestFail(response);
							return;
						}
						parseAppStartAD(response, lid, requestAdsListener);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "请求错误-->" + error.getMessage());
						requestAdsListener.requestFail(error.getMessage());

					}
				}, 0, context, lid);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * Video variant that reports through AdsRequestCallBack with Exception objects;
	 * parseVideoObject accepts only content of type V.
	 */
	public void loadVideoAd(final String lid, final String app,
			final String c1, final String c2, final String ct, String adt,
			final AdsRequestCallBack back) {
		int w = (int) AppUtils.getWindowInfo(context, 1010);
		int h = (int) AppUtils.getWindowInfo(context, 1020);
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder str = new StringBuilder();
		str.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append(c1).append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=V_29");
		Log.i(TAG, "广告请求地址-->" + str.toString());
		AdsRequest request = new AdsRequest(0, str.toString(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						if (response.contains("error:")) {
							// The raw body is wrapped in an Exception because AdsRequestCallBack
							// takes exceptions rather than strings.
							back.requestFail(new Exception(response));
							return;
						}
						parseVideoObject(response, lid, back);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
						back.requestFail(new Exception(error.getMessage()));
					}
				}, 0, context, lid);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * Only the first Content entry is used. Success passes the pid, the video src and the click
	 * JSON from getVideoClickJson. An empty type or src, a non-V type, an empty content list or a
	 * null ad each end in requestFail.
	 */
	private void parseVideoObject(String response, String app,
			AdsRequestCallBack requestAdsListener) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;
			// Renames the JSON keys class and package to class1 and package1, the names the beans
			// read (e.g. Ldp.getPackage1). It also turns an empty-string ldp into an empty object
			// so that it binds to Ldp. The ldp rewrite matches only the exact text "ldp": "" with
			// a single space after the colon.
			String newMsg = response
					.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			android.util.Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			if (ad != null) {
				if (ad.getContent() != null && ad.getContent().size() > 0) {
					String pid = ad.getPid();
					Content c = ad.getContent().get(0);
					String type = c.getType();
					String src = c.getSrc();
					String json = getVideoClickJson(pid, c);
					if (TextUtils.isEmpty(type) || TextUtils.isEmpty(src)) {
						requestAdsListener
								.requestFail(new Exception("no ad data"));
					} else {
						if (type.equals("V")) {
							requestAdsListener.requestSuccess(pid, src, json);
						} else {
							requestAdsListener
									.requestFail(new Exception(
											"huan_ad data is not video!!!"));
						}
					}
				} else {
					requestAdsListener.requestFail(new Exception());
				}
			} else {
				requestAdsListener.requestFail(new Exception());
			}
			// Runs after the success or failure callback whenever the ad has content, so a
			// rejected non-video ad is still reported as exposed: pvm and each non-empty pvtpm go
			// to HuanAD.exposureAd under the lid.
			if (ad.getContent() != null && ad.getContent().size() > 0) {
				Content c = ad.getContent().get(0);
				String pvm = c.getPvm();
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				List<Pvtpm> pvtpms = c.getPvtpm();
				for (Pvtpm pvtpm : pvtpms) {
					if (!pvtpm.getPvtpm().equals(""))
						HuanAD.getInstance().exposureAd(app, pvtpm.getPvtpm());
				}
				String clickm = c.getClickm();
				// clickm and clicktpm are stored under the lid only when pvm is non-empty; the
				// guard tests pvm, not the click values themselves.
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickM(app, clickm);

				String clicktpm = c.getClicktpm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickTPM(app, clicktpm);
			}
		} catch (Exception e) {
			// Any parse or binding failure, such as a missing field, reaches requestFail with the
			// thrown exception.
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			requestAdsListener.requestFail(e);
			e.printStackTrace();
		}
	}

	/**
	 * Fixed-click variant that reports through AdsCallBack; parseFixedClickObject accepts only
	 * image content of type I.
	 */
	public void loadFixedClickAd(final String lid, final String app,
			final String c1, final String c2, final String ct, String adt,
			final AdsCallBack callback) {
		int w = (int) AppUtils.getWindowInfo(context, 1010);
		int h = (int) AppUtils.getWindowInfo(context, 1020);
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder str = new StringBuilder();
		str.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append(c1).append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=V_29");
		Log.i(TAG, "广告请求地址-->" + str.toString());
		AdsRequest request = new AdsRequest(0, str.toString(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						if (response.contains("error:")) {
							callback.requestFail(new Exception(response));
							return;
						}
						parseFixedClickObject(response, lid, callback);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
						callback.requestFail(new Exception(error.getMessage()));
					}
				}, 0, context, lid);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * Sends a fixed 1920x1080 size instead of the device size and lets parseThirdObject classify
	 * the creative by its file extension.
	 */
	public void loadThirdAd(final String lid, final String app,
			final String c1, final String c2, final String ct, String adt,
			final AdsCallBack callback) {
		int w = 1920;
		int h = 1080;
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder str = new StringBuilder();
		str.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append(c1).append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=V_29");
		Log.i(TAG, "广告请求地址-->" + str.toString());
		AdsRequest request = new AdsRequest(0, str.toString(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						if (response.contains("error:")) {
							callback.requestFail(new Exception(response));
							return;
						}
						parseThirdObject(response, lid, callback);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						android.util.Log.i(TAG, "请求错误-->" + error.getMessage());
						callback.requestFail(new Exception(error.getMessage()));
					}
				}, 0, context, lid);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * For type I, flattens the pid, src and ldp fields into a JSON object string and returns it
	 * with AdContentStyle.IMG. Some keys are renamed on the way, e.g. package1 becomes packages
	 * and viewtype becomes viewType. Any other type, or no content, fails.
	 */
	private void parseFixedClickObject(String response, String app,
			AdsCallBack back) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;
			// Same key rewrite as in parseVideoObject, so that package1 and the ldp object bind.
			String newMsg = response
					.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			android.util.Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			if (ad != null) {
				if (ad.getContent() != null && ad.getContent().size() > 0) {
					String pid = ad.getPid();
					Content c = ad.getContent().get(0);
					String type = c.getType();
					if (TextUtils.isEmpty(type)) {
						back.requestFail(new Exception("no ad data"));
					} else {
						if (type.equals("I")) {
							String src = c.getSrc();
							Ldp ldp = c.getLdp();
							String url = ldp.getUrl();
							String viewtype = ldp.getViewtype();
							String appid = ldp.getAppid();
							String icon = ldp.getIcon();
							String ldpType = ldp.getLdpType();
							String package1 = ldp.getPackage1();
							String activity = ldp.getActivity();
							String videoid = ldp.getVideoid();
							String extend1 = ldp.getExtend1();
							String extend2 = ldp.getExtend2();
							String extend3 = ldp.getExtend3();
							String opentype = ldp.getOpentype();
							// These keys are what the receiver of requestSuccess reads; unlike
							// getVideoClickJson, this map also carries src and extend1 to extend3.
							Map<String, String> map = new HashMap<String, String>();
							map.put("adId", pid);
							map.put("src", src);
							map.put("url", url);
							map.put("viewType", viewtype);
							map.put("appid", appid);
							map.put("ldpType", ldpType);
							map.put("icon", icon);
							map.put("packages", package1);
							map.put("activity", activity);
							map.put("videoid", videoid);
							map.put("extend1", extend1);
							map.put("extend2", extend2);
							map.put("extend3", extend3);
							map.put("opentype", opentype);
							String json = JSON.toJSONString(map);
							Log.i(TAG, "HUAN_fixclick_json:->" + json);
							AdContentStyle style = AdContentStyle.IMG;
							// Here the payload for IMG is the JSON string, whereas
							// parseThirdObject passes the bare src.
							back.requestSuccess(style, json);
						} else {
							back.requestFail(new Exception("no ad data"));
						}
					}
				} else {
					back.requestFail(new Exception());
				}
			} else {
				back.requestFail(new Exception());
			}
			if (ad.getContent() != null && ad.getContent().size() > 0) {
				Content c = ad.getContent().get(0);
				String pvm = c.getPvm();
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				List<Pvtpm> pvtpms = c.getPvtpm();
				for (Pvtpm pvtpm : pvtpms) {
					if (!pvtpm.getPvtpm().equals(""))
						HuanAD.getInstance().exposureAd(app, pvtpm.getPvtpm());
				}
				String clickm = c.getClickm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickM(app, clickm);

				String clicktpm = c.getClicktpm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickTPM(app, clicktpm);
			}
		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			back.requestFail(e);
			e.printStackTrace();
		}
	}

	/**
	 * Classifies the first Content's src by substring: .png or .jpg gives IMG and .mp4 or .ts
	 * gives VIDEO, with the src URL itself as the payload. Matching is a plain contains test, so a
	 * src such as a.jpg?x=1 still counts as an image. Only exposures are reported here; no click
	 * URLs are saved.
	 */
	private void parseThirdObject(String response, String app, AdsCallBack back) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;
			String newMsg = response
					.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			android.util.Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			if (ad != null) {
				if (ad.getContent() != null && ad.getContent().size() > 0) {
					Content c = ad.getContent().get(0);
					String src = c.getSrc();
					if (TextUtils.isEmpty(src)) {
						back.requestFail(new Exception("no ad data"));
					} else {
						if (src.contains(".png") || src.contains(".jpg")) {
							AdContentStyle style = AdContentStyle.IMG;
							back.requestSuccess(style, src);
						} else if (src.contains(".mp4") || src.contains(".ts")) {
							AdContentStyle style = AdContentStyle.VIDEO;
							back.requestSuccess(style, src);
						}
					}
				} else {
					back.requestFail(new Exception());
				}
			} else {
				back.requestFail(new Exception());
			}
			if (ad.getContent() != null && ad.getContent().size() > 0) {
				Content c = ad.getContent().get(0);
				String pvm = c.getPvm();
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				List<Pvtpm> pvtpms = c.getPvtpm();
				for (Pvtpm pvtpm : pvtpms) {
					if (!pvtpm.getPvtpm().equals(""))
						HuanAD.getInstance().exposureAd(app, pvtpm.getPvtpm());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			back.requestFail(e);
			e.printStackTrace();
		}
	}

	/**
	 * ＠Title: 获得启动的广告<br>
	 * 
	 * @param lid
	 * @param app
	 * @param c1
	 *            未使用，请求中c1为空
	 * @param c2
	 * @param ct
	 * @param adt
	 * @param mn
	 */

	public void loadBootAd(final String lid, final String app,
			final String c1, final String c2,
			final String ct, String adt, String mn) {
		// Boot-ad request: c1 is always sent empty whatever is passed, mn comes from the caller
		// instead of the fixed value, and there is no caller callback; the reply goes straight to
		// the two-argument parseObject, which drives the boot file sync.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 屏幕宽度和高度px
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		String requestUrl = Constants.getApiUrl(context);
		StringBuilder sb = new StringBuilder();
		sb.append(requestUrl).append("?ao=1^l=").append(lid).append("^app=")
				.append(app).append("^c1=").append("").append("^c2=")
				.append(c2).append("^ct=").append(ct).append("^fr=0^adt=")
				.append(adt).append("^ver=3.0.0^w=").append(w).append("^h=")
				.append(h).append("^mn=").append(mn);
		Log.i(TAG, "广告请求地址-->" + sb.toString());
		AdsRequest request = new AdsRequest(0, sb.toString(),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "请求成功->" + response);
						// The lid comes first and the body second, which selects the two-argument
						// overload.
						parseObject(lid, response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged, and the boot files stay as they were.
						Log.e(TAG, "请求错误-->" + error.getMessage());

					}
				}, 0, context, lid);

		request.setAdsHeaderListener(this);

		mRequestQueue.add(request);
	}

	/**
	 * Boot-ad parser: binds the Ad and passes it with the lid to downBootAdInfoByMd5. Parse errors
	 * are only logged, and no exposure is reported here.
	 */
	private void parseObject(String app, String response) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;

			String newMsg = response.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			downBootAdInfoByMd5(ad, app);

		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reports requestSuccess with the bound Ad before any content check, so the listener may
	 * receive an Ad without content; exposures follow only when a first Content exists. An
	 * exception thrown anywhere, including inside requestSuccess, ends in parseJsonError.
	 */
	private void parseObject(String response, String app,
			AdsListener requestAdsListener) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;

			String newMsg = response.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			requestAdsListener.requestSuccess(ad);
			if (ad != null && ad.getContent() != null && ad.getContent().size() > 0) {
				String pvm = ad.getContent().get(0).getPvm();
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				List<Pvtpm> pvtpms = ad.getContent().get(0).getPvtpm();
				// A null pvtpm list is skipped here.
				if (pvtpms != null)
				for (Pvtpm pvtpm : pvtpms) {
					if (!pvtpm.getPvtpm().equals(""))
						HuanAD.getInstance().exposureAd(app, pvtpm.getPvtpm());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			requestAdsListener.parseJsonError(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the three-argument parseObject, success is reported only for an ad with at least one
	 * Content, and click URLs are saved as in the video parser.
	 */
	private void parseCornerADObject(String response, String app,
			AdsListener requestAdsListener) {
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;
			String newMsg = response
					.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			Log.i(TAG, "newMsg: " + newMsg);
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			if (ad.getContent() != null && ad.getContent().size() > 0) {
				requestAdsListener.requestSuccess(ad);
				String pvm = ad.getContent().get(0).getPvm();
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				List<Pvtpm> pvtpms = ad.getContent().get(0).getPvtpm();
				for (Pvtpm pvtpm : pvtpms) {
					if (!pvtpm.getPvtpm().equals(""))
						HuanAD.getInstance().exposureAd(app, pvtpm.getPvtpm());
				}
				String clickm = ad.getContent().get(0).getClickm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickM(app, clickm);

				String clicktpm = ad.getContent().get(0).getClicktpm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickTPM(app, clicktpm);
			}
		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			requestAdsListener.parseJsonError(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * ＠Title: 解析App启动的广告<br>
	 * 
	 * @param response
	 * @param app
	 * @param requestAdsListener
	 */
	private void parseAppStartAD(String response, String app,
			AdsListener requestAdsListener) {
		// Order matters: the listener gets the Ad first. The show time, open time, ad type,
		// landing URL and click URLs are then stored under the lid. Only after that does
		// downLoadAd queue the files, so the stored settings describe the ad whose files are being
		// fetched.
		try {
			if (!TextUtils.isEmpty(response) && response.contains("error:"))
				return;
			String newMsg = response
					.replace("\"class\"", "\"class1\"")
					.replace("\"package\"", "\"package1\"")
					.replace("\"ldp\": \"\"", "\"ldp\": {}");
			Log.i(TAG, "newMsg: " + newMsg);
			// 获得当前的广告位内容
			Ad ad = JSON.toJavaObject(JSON.parseObject(newMsg)
					.getJSONObject("ad"), Ad.class);
			requestAdsListener.requestSuccess(ad);
			if (ad.getContent() != null && ad.getContent().size() > 0) {
				// 获得展示时间
				try {
					// A negative show_time leaves the previous app-start time unchanged; any
					// exception while reading it is swallowed so that the rest still runs.
					if (ad.getContent().get(0) != null) {
						Content content = ad.getContent().get(0);
						if (content.getShow_time() >= 0) {
							// 使用资源位配置的展示时间
							HuanAD.getInstance().setAppStartADTime(
									content.getShow_time());
						}
					}
				} catch (Exception e) {
				}
				// 获得应用打开时间
				Content bean = ad.getContent().get(0);
				String ext2 = bean.getExt2();
				// ext2 holds a JSON string that is parsed a second time into Ext2Bean; e.g.
				// {"appOpenTime":5} sets the open time to 5, and an empty ext2 resets it to 0.
				if (!TextUtils.isEmpty(ext2)) {
					Ext2Bean parseObject = JSON.parseObject(ext2,
							Ext2Bean.class);
					int appOpenTime = parseObject.getAppOpenTime();
					Log.d(TAG, "---huanad_appOpenTime:" + appOpenTime);
					HuanAD.getInstance().setAppOpenTime(appOpenTime);
				} else {
					HuanAD.getInstance().setAppOpenTime(0);
				}
				String pvm = ad.getContent().get(0).getPvm();
				// 获取广告的内容种类
				String type = ad.getContent().get(0).getType();
				// 保存type,
				ShareConfig.getInstance(context).setAdType(app, type);
				// Only landing type P records the landing URL; any other type stores an empty
				// string, so a URL from an earlier ad is not reused.
				String ldpType = ad.getContent().get(0).getLdp().getLdpType();
				// 获取落地页的地址：
				String url = ad.getContent().get(0).getLdp().getUrl();
				if (ldpType.equals("P")) {
					// 记录本次广告地址
					ShareConfig.getInstance(context).setAdWebUrl(app, url);
				} else {
					// 清除记录
					ShareConfig.getInstance(context).setAdWebUrl(app, "");
				}
				Log.i(TAG, "欢网曝光地址->" + pvm);
				if (!TextUtils.isEmpty(pvm))
					HuanAD.getInstance().exposureAd(app, pvm);
				// Unlike the corner and video parsers, this one accepts a null pvtpm list and null
				// entries in it.
				if (null != ad.getContent().get(0).getPvtpm()) {
					List<Pvtpm> pvtpms = ad.getContent().get(0).getPvtpm();
					if (pvtpms.size() > 0) {
						for (Pvtpm pvtpm : pvtpms) {
							if (null != pvtpm && !pvtpm.getPvtpm().equals(""))
								HuanAD.getInstance().exposureAd(app,
										pvtpm.getPvtpm());
						}
					}

				}
				String clickm = ad.getContent().get(0).getClickm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickM(app, clickm);

				String clicktpm = ad.getContent().get(0).getClicktpm();
				if (!TextUtils.isEmpty(pvm))
					ShareConfig.getInstance(context).setClickTPM(app, clicktpm);

				// 开始进行下载
				Log.e(TAG, "进入下载 1.0->");
				downLoadAd(ad, app);
			}
		} catch (Exception e) {
			Log.e(TAG, "JSON字符串解析出错->" + e.getMessage());
			requestAdsListener.parseJsonError(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * ＠Title: 下载广告物料<br>
	 * 
	 * @param ad
	 */
	private void downLoadAd(Ad ad, String app) {
		// Name-based sync for app-start files. Each Content becomes a BootDownloadInfo, and the
		// names are compared with the files already in all ad-type directories. getUncontain
		// deletes files no longer listed, and each missing name is queued on DownloadControl in
		// the directory for its type.
		if (null != ad) {
			List<Content> content = ad.getContent();
			if (null != content && content.size() > 0) {
				List<BootDownloadInfo> downLoads = new ArrayList<BootDownloadInfo>();
				int size = content.size();
				BootDownloadInfo down = null;
				Content content2 = null;
				for (int i = 0; i < size; i++) {
					down = new BootDownloadInfo();
					content2 = content.get(i);
					// 获得需要下载的文件
					String src = content2.getSrc();
					down.setDownloadUrl(src);
					String type = content2.getType();
					down.setDownloadtype(type);
					down.setAd_md5(content2.getMd5());
					down.setAd_pid(ad.getPid());
					downLoads.add(down);
				}
				// 匹配是否需要下载文件
				// 获得本地文件列表
				List<String> localList = getLocalList();
				// 获取需要下载的文件列表
				List<String> downList = getDownList(downLoads);
				// 获得差集
				List<String> uncontain = getUncontain(downList, localList);
				// An empty difference returns early; stale files have already been deleted inside
				// getUncontain.
				if (null != uncontain && uncontain.size() > 0) {
					// 启动下载
					Log.d(TAG, "********huan_down_file--有需要下载的文件");
					// Maps each missing name back to its info to recover URL and type; if two
					// infos share a name, each of them is queued.
					for (int i = 0; i < uncontain.size(); i++) {
						for (int j = 0; j < downLoads.size(); j++) {
							if (uncontain.get(i).equals(
									downLoads.get(j).getName())) {
								String downloadUrl = downLoads.get(j)
										.getDownloadUrl();
								String name = downLoads.get(j).getName();
								String downloadtype = downLoads.get(j)
										.getDownloadtype();
								addDownLoadTask(downloadUrl, name,
										StorageUtils.getDir(context,
												downloadtype));

							}
						}
					}
				} else {
					// 不需要下载
					Log.d(TAG, "********huan_down_file--没有需要下载的");
					return;
				}
			}
		}
	}

	/**
	 * Queues a download only when name is non-null and dir/name resolves inside dir; e.g. a name
	 * of ../x.apk is refused and logged.
	 */
	private void addDownLoadTask(String url, String name, String dir) {
		if (null == mControl)
			mControl = new DownloadControl(context);
		Log.d(TAG, "********huan_down_file--下载的文件有：" + "url=" + url + ","
				+ "name=" + name + "路径：" + dir);
		if (name == null || !isInsideDir(new File(dir), new File(dir, name))) {
			Log.e(TAG, "huan_down_file--文件名无效：" + name);
			return;
		}
		
		mControl.addTask(url, name, dir);
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator is appended to the base so that a sibling such as /data/ads2 does not pass for
	 * /data/ads. A target equal to the base itself returns false, and an IOException also returns
	 * false.
	 */
	private boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * ＠Title: 获得服务器上需要下载的文件列表<br>
	 * 
	 * @param downLoads
	 * @return
	 */
	private List<String> getDownList(List<BootDownloadInfo> downLoads) {
		// Collects getName of each entry in order, keeping duplicates and nulls.
		List<String> localList = new ArrayList<String>();
		for (int i = 0; i < downLoads.size(); i++) {
			localList.add(downLoads.get(i).getName());
		}
		return localList;
	}

	/**
	 * ＠Title: 获得本地的已经存在的文件列表<br>
	 * 
	 * @return
	 */
	private List<String> getLocalList() {
		// Lists file names, without directories, from the storage directory of each ad type; a
		// type whose listing is null adds nothing.
		List<String> localList = new ArrayList<String>();
		String[] type = Futils.getADType();
		for (int i = 0; i < type.length; i++) {
			List<String> name = StorageUtils.getDirFileNames(StorageUtils
					.getDir(context, type[i]));
			if (null != name) {
				localList.addAll(name);
			}
		}
		return localList;
	}

	/**
	 * Deletes every file with exactly this name in any ad-type directory, so files with the same
	 * name under several types are all removed. The path is the directory string followed directly
	 * by the name, with no separator added here.
	 */
	public void deleteLocalList(String name) {
		List<String> localList = new ArrayList<String>();
		String[] type = Futils.getADType();
		for (int i = 0; i < type.length; i++) {
			List<String> name2 = StorageUtils.getDirFileNames(StorageUtils
					.getDir(context, type[i]));
			if (null != name2) {
				if (name2.size() > 0) {
					for (int j = 0; j < name2.size(); j++) {
						String name3 = name2.get(j);
						if (name.equals(name3)) {
							String dir = StorageUtils.getDir(context, type[i])
									+ name3;
							Log.d(TAG, "huan_down_files_删除的文件路径是==>" + dir);
							boolean rs = FileUtils.deleteFile(dir);
							Log.d(TAG, "huan_down_files_是否删除成功==>" + rs);
						}
					}
				}
			}
		}
	}

	/**
	 * ＠Title: 获得需要下载的文件列表，并删除本地多余的文件<br>
	 * 
	 * @param downList
	 * @param localList
	 * @return
	 */
	public List<String> getUncontain(List<String> downList,
			List<String> localList) {
		// Returns the names in downList that are absent from localList. As a side effect, it
		// deletes each local file whose name is absent from downList. E.g. downList [a.jpg, b.mp4]
		// and localList [b.mp4, c.png] return [a.jpg] and delete c.png. Matching is by exact name
		// only, so new content under an unchanged name is not fetched again.
		List<String> uncontain = new ArrayList<String>();
		for (String item : downList) {
			if (!localList.contains(item)) {
				Log.d(TAG, "huan_down_files_需要下载的文件是==>" + item);
				uncontain.add(item);
			}
		}
		for (String item : localList) {
			if (!downList.contains(item)) {
				Log.d(TAG, "huan_down_files_需要删除的文件是==>" + item);
				deleteLocalList(item);
			}
		}
		return uncontain;

	}

	/**
	 * Turns each Content into an AdBootInfo row tagged with the pid and cookie key, then replaces
	 * the whole boot table through saveInfoToDB. Returns false for a null ad, null content or an
	 * empty content list.
	 */
	private boolean saveAdInfo(Ad ad, String key) {
		if (null != ad) {
			List<Content> content = ad.getContent();
			if (null != content) {
				if (content.size() > 0) {
					List<AdBootInfo> list = new ArrayList<AdBootInfo>();
					for (int i = 0; i < content.size(); i++) {
						// 循环读取所有的内容信息
						AdBootInfo adinfo = new AdBootInfo();
						adinfo.setAd_url(content.get(i).getSrc());
						adinfo.setPvm(content.get(i).getPvm());
						adinfo.setPvtpm(arraysToString(content.get(i)
								.getPvtpm()));
						// The file name is the text after the last '/' of src: a src ending in
						// /p/a.jpg gives a.jpg, and a src without '/' is used whole, since
						// lastIndexOf returns -1.
						adinfo.setFile_name(content
								.get(i)
								.getSrc()
								.substring(
										content.get(i).getSrc()
												.lastIndexOf('/') + 1));
						adinfo.setAd_type(content.get(i).getType());
						adinfo.setAd_title(ad.getPid());
						adinfo.setCookie_key(key);
						list.add(adinfo);
					}
					return saveInfoToDB(list);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Clears every stored boot ad row before saving, so after a call the table holds just this
	 * list; returns true whether or not list is null.
	 */
	private boolean saveInfoToDB(List<AdBootInfo> list) {
		if (null != list) {
			// 先清空数据库所有的数据再保存
			AdDBManagerImpl.getInstance(context).removeAllBootAdInfo();
			AdDBManagerImpl.getInstance(context).saveListBootAdInfo(list);
			Log.d(TAG, "更新数据库数据 == ！" + TAG);
			return true;
		}
		return true;
	}

	/**
	 * Appends ';' after each pvtpm URL: entries u1 and u2 give "u1;u2;". A null or empty list
	 * gives "", and a null URL is appended as the text null.
	 */
	private String arraysToString(List<Pvtpm> pvtpm) {
		// 将集合内的信息转换为String
		String pvtpmString = "";
		if (null != pvtpm) {
			if (pvtpm.size() > 0) {
				for (int i = 0; i < pvtpm.size(); i++) {
					pvtpmString = pvtpmString + pvtpm.get(i).getPvtpm() + ";";
				}
				return pvtpmString;
			}
		}
		return pvtpmString;
	}

	/***************************** 2 差异化相关函数 ***********************************/
	private void downBootAdInfoByMd5(Ad ad, String key) {
		// Boot-ad sync: cleans the boot directory and builds one BootDownloadInfo per Content.
		// Entries whose name is null, or would resolve outside the boot directory in either the
		// temp or the final tree, are dropped. copyExistAndDownFile starts only when
		// isNeedDownLoadByMd5 reports a missing file.
		if (ad != null) {
			List<Content> content = ad.getContent();
			if (content != null && content.size() > 0) {
				// Called for its cleanup of the boot directory, which removes extra folders and a
				// leftover _temp folder before any path is checked.
				String targetFileNameAndDeletError = getBootTargetFileNameAndDeletError(FileUtils
						.getDir(context));
				List<BootDownloadInfo> downLoads = new ArrayList<BootDownloadInfo>();
				BootDownloadInfo down = null;
				Content content2 = null;
				int size = content.size();
				for (int i = 0; i < size; i++) {
					Log.d(TAG,
							"进入下载 see the download=ad="
									+ content.get(i).getSrc());
					Log.d(TAG, "进入下载 1.5->");
					down = new BootDownloadInfo();
					content2 = content.get(i);
					// 获得需要下载的文件
					String src = content2.getSrc();
					down.setDownloadUrl(src);
					String type = content2.getType();
					down.setDownloadtype(type);
					down.setAd_md5(content2.getMd5());
					down.setAd_pid(ad.getPid());
					// Both the pid_temp tree and the pid tree are checked, because files are
					// copied into the temp tree and looked up in the final one.
					File bootBase = new File(FileUtils.getDir(context));
					if (down.getName() == null
							|| !isInsideDir(bootBase, new File(getDir(down, true),
									down.getName()))
							|| !isInsideDir(bootBase, new File(getDir(down, false),
									down.getName()))) {
						Log.e(TAG, "广告物料路径无效->" + src);
						continue;
					}
					downLoads.add(down);
				}
				if (isNeedDownLoadByMd5(downLoads)) {
					// 就使用差异化算法下载
					copyExistAndDownFile(downLoads, ad, key);
				} else {
					// 不需要下载
					return;
				}
			}
		}
	}

	/**
	 * Returns true when no finished pid folder name is found or any listed file is missing from
	 * its final directory. Returns false for a null or empty list, or when every file exists.
	 */
	private boolean isNeedDownLoadByMd5(List<BootDownloadInfo> downLoads) {
		if (null != downLoads) {
			if (downLoads.size() > 0) {
				// 检查本地是否含有广告文件的文件夹
				String localTargetFileName = getBootTargetFileName(FileUtils
						.getDir(context));
				if (localTargetFileName.equals("")) {
					// 如果本地没有
					return true;
				} else {
					// 如果本地有文件夹，则找出当前需要的文件是否在本地已经存在了
					for (int i = 0; i < downLoads.size(); i++) {
						if (!isExitDownFile(downLoads.get(i))) {
							return true;
						}
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps the boot directory to at most one finished pid folder. With more than two entries, all
	 * are deleted and "" is returned. Otherwise the first entry ending in _temp is deleted, and if
	 * exactly one entry remains, its last path segment is returned. E.g. /b/p1 and /b/p1_temp
	 * delete p1_temp and return p1.
	 */
	private String getBootTargetFileNameAndDeletError(String path) {
		List<String> targetFileName = new ArrayList<String>();
		File file = new File(path);
		if (file.exists()) {
			if (!file.isDirectory()) {
				return "";
			} else {
				if (file.listFiles() != null && file.listFiles().length > 0) {
					File[] listFiles = file.listFiles();
					for (File temp : listFiles) {
						targetFileName.add(temp.getAbsolutePath());
					}
					int size = targetFileName.size();
					// More than two entries cannot be one pid folder plus its temp folder, so the
					// whole directory content is discarded.
					if (size > 2) {
						for (int i = 0; i < size; i++) {
							FileUtils.deleteDirectory(targetFileName.get(i));
						}
						return "";
					} else {
						for (int i = 0; i < size; i++) {
							if (targetFileName.get(i).endsWith("_temp")) {
								// 如果下载过程中发生的是已经下载的文件
								// 就删除temp文件，从新下载
								FileUtils.deleteDirectory(targetFileName.get(i));
								// 把temp的文件夹从列表删除
								targetFileName.remove(i);
								// Breaking right after remove keeps the index loop from reading
								// past the shortened list.
								break;
							}
						}
						// 如果列表没有内容，说明没有下载的内容,如果有下载的内容
						if (targetFileName.size() == 0) {
							return "";
						} else if (targetFileName.size() == 1) {
							return targetFileName.get(0).substring(
									targetFileName.get(0).lastIndexOf('/') + 1);
						} else
							return "";
					}
				}
			}
		}
		return "";
	}

	/**
	 * Returns the first listed entry name that does not end in _temp, and "" in every other case.
	 */
	private String getBootTargetFileName(String path) {
		List<String> targetFileName = new ArrayList<String>();
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				return "";
			} else {
				if (file.listFiles() == null) {
					return "";
				} else if (file.listFiles().length > 0) {
					File[] listFiles = file.listFiles();
					for (File temp : listFiles) {
						targetFileName.add(temp.getName());
					}
					int size = targetFileName.size();
					for (int i = 0; i < size; i++) {
						if (!(targetFileName.get(i).endsWith("_temp")))
							return targetFileName.get(i);
					}
				} else
					return "";

			}
		} else
			return "";
		return "";

	}

	/**
	 * Tests only that the file exists in the final pid tree, e.g. boot dir/p1/image
	 * subfolder/a.jpg.
	 */
	private boolean isExitDownFile(BootDownloadInfo bootDownloadInfo) {
		String filename = getDir(bootDownloadInfo, false) + "/"
				+ bootDownloadInfo.getName();
		File file = new File(filename);
		Log.d(TAG, "see the file name==" + filename + "=the file is exist="
				+ file.exists());
		return file.exists();
	}

	/**
	 * Builds boot dir/pid/ or boot dir/pid_temp/, then appends the subfolder for the download
	 * type, with unrecognised types going to path_other. E.g. pid p1 of type AD_VIDEO with
	 * tempName true gives boot dir/p1_temp/ followed by path_video.
	 */
	private String getDir(BootDownloadInfo bootDownloadInfo, boolean tempName) {
		String adPath = "";
		if (tempName) {
			adPath = FileUtils.getDir(context) + "/"
					+ bootDownloadInfo.getAd_pid() + "_temp/";
		} else {
			adPath = FileUtils.getDir(context) + "/"
					+ bootDownloadInfo.getAd_pid() + "/";
		}

		if (bootDownloadInfo.getDownloadtype().equals(
				BootDownloadRunnable.AD_IMAGE)) {
			adPath = adPath + BootDownloadRunnable.path_image;
		} else if (bootDownloadInfo.getDownloadtype().equals(
				BootDownloadRunnable.AD_SOUND)) {
			adPath = adPath + BootDownloadRunnable.path_sound;
		} else if (bootDownloadInfo.getDownloadtype().equals(
				BootDownloadRunnable.AD_VIDEO)) {
			adPath = adPath + BootDownloadRunnable.path_video;
		} else {
			adPath = adPath + BootDownloadRunnable.path_other;
		}
		return adPath;
	}

	/**
	 * Rebuilds the pid_temp tree: files already in the final tree are copied there and the rest
	 * are downloaded, all through BootDownloadManager, with the first task flagged isFirst. When
	 * nothing is missing and HuanAD.getInnerPath already holds as many entries as downLoads, only
	 * the DB rows are refreshed and no task is queued.
	 */
	private void copyExistAndDownFile(List<BootDownloadInfo> downLoads, Ad ad,
			String key) {
		if (downLoads != null && downLoads.size() > 0) {
			BootDownloadManager.getInstance(context).setAD(ad);
			boolean needChangeContent = false;
			for (int i = 0; i < downLoads.size(); i++) {
				if (!isExitDownFile(downLoads.get(i))) {
					needChangeContent = true;
					break;
				}
			}
			if (!needChangeContent) {
				// 如果当前广告位没有一个内容需要更新，则只不更新广告位
				if (HuanAD.getInstance().getInnerPath(context) != null) {
					// Even with every file present, a count that differs from the number of
					// entries falls through to the full rebuild below.
					if (HuanAD.getInstance().getInnerPath(context).length == downLoads
							.size()) {
						Log.d(TAG, "广告物料不需要更新下载!");
						saveAdInfo(ad, key);
						return;
					}
				}
			}
			Log.d(TAG, "物料更新中!");
			// 已存在的文件复制，其余的下载
			for (int i = 0; i < downLoads.size(); i++) {
				boolean isFirst;
				if (i == 0) {
					isFirst = true;
				} else {
					isFirst = false;
				}
				if (isExitDownFile(downLoads.get(i))) {
					copyBootAD(
							getDir(downLoads.get(i), false) + "/"
									+ downLoads.get(i).getName(),
							getDir(downLoads.get(i), true) + "/"
									+ downLoads.get(i).getName(), downLoads
									.get(i).getAd_pid(), getDir(downLoads
									.get(i), true), isFirst, key);

				} else {
					Log.d(TAG, "广告物料需要下载! cookiekey==" + key);
					downLoadBootAD(downLoads.get(i), isFirst, key);
				}
			}
		}
	}

	/**
	 * Wraps one entry in a BootDownloadRunnable that posts to the manager's shared handler,
	 * records its pid as the current one and queues it; a null entry is only logged.
	 */
	private void downLoadBootAD(BootDownloadInfo bootDownloadInfo,
			boolean isFrist, String key) {
		if (bootDownloadInfo != null) {
			Log.d(TAG, "huanads downLoadBootAD bootDownloadInfo:"
					+ bootDownloadInfo.toString());
			BootDownloadRunnable task = new BootDownloadRunnable(context,
					bootDownloadInfo, BootDownloadManager.mHandler, key);
			BootDownloadManager.getInstance(context).setAD_Pid(
					bootDownloadInfo.getAd_pid());
			BootDownloadManager.getInstance(context).addTask(task, isFrist);
		} else {
			Log.d(TAG, "huanads downLoadBootAD bootDownloadInfo is null");
		}

	}

	/**
	 * Queues a CopyFileRunnable from the final path to the temp path through the same manager,
	 * handler and addTask as downloads, recording the pid first.
	 */
	private void copyBootAD(String original, String target, String pid,
			String tempPath, boolean isFirst, String key) {
		CopyFileRunnable task = new CopyFileRunnable(context,
				BootDownloadManager.mHandler, original, target, tempPath, key);
		BootDownloadManager.getInstance(context).setAD_Pid(pid);
		BootDownloadManager.getInstance(context).addTask(task, isFirst);
	}

	/**
	 * Fire-and-forget request to an exposure URL with request type 1; the reply is only logged. An
	 * empty app key skips the request.
	 */
	public void adsExposure(String exposureUrl, final String app) {
		if (TextUtils.isEmpty(app)) {
			Log.d(TAG, "exposuer error because key is null");
			return;
		}
		Log.d(TAG, "&&&&&&&&&&&&Tthe exposuer url===" + exposureUrl);
		AdsRequest request = new AdsRequest(0, exposureUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "曝光请求成功->" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "曝光请求错误-->" + error.toString());
					}
				}, 1, context, app);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	/**
	 * Same as adsExposure, with request type 2 and debug-level logging.
	 */
	public void adsErrorExposure(String adsErrorExposureUrl, final String app) {
		if (TextUtils.isEmpty(app)) {
			Log.d(TAG, "exposuer error because key is null");
			return;
		}
		AdsRequest request = new AdsRequest(0,
				adsErrorExposureUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "曝光请求成功->" + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "曝光请求错误-->" + error.toString());
					}
				}, 2, context, app);
		request.setAdsHeaderListener(this);
		mRequestQueue.add(request);
	}

	public void cancelAll() {
		if (mRequestQueue != null) {
		}

	}

	/**
	 * Splits the cookie text on GMT, which ends each expiry date, and stores each piece by its
	 * name prefix. E.g. "cf=1; expires=Mon GMTsdf=2; expires=Tue GMT" yields "cf=1; expires=Mon "
	 * and "sdf=2; expires=Tue ", and matchKeyAndSave stores each with GMT put back.
	 */
	@Override
	public void saveCookies(String app, String cookies) {
		if (TextUtils.isEmpty(cookies))
			return;
		String[] split = cookies.split("GMT");
		if (split != null && split.length > 0) {
			for (String c : split) {
				matchKeyAndSave(app, c);
			}
		}

	}

	/**
	 * Restores the GMT removed by the split and files the piece under the first matching prefix
	 * among cf, sdf, puv, suv, cduv, cuv and mzid; a piece with any other start is dropped. The
	 * whole piece, attributes included, is stored as the value.
	 */
	private void matchKeyAndSave(String app, String key) {
		String split = key + "GMT";
		if (split.startsWith("cf")) {
			ShareConfig.getInstance(context).setAdCf(app, split);
		} else if (split.startsWith("sdf")) {
			ShareConfig.getInstance(context).setAdSdf(app, split);
		} else if (split.startsWith("puv")) {
			ShareConfig.getInstance(context).setAdPuv(app, split);
		} else if (split.startsWith("suv")) {
			ShareConfig.getInstance(context).setAdSuv(app, split);
		} else if (split.startsWith("cduv")) {
			ShareConfig.getInstance(context).setAdCduv(app, split);
		} else if (split.startsWith("cuv")) {
			ShareConfig.getInstance(context).setAdCuv(app, split);
		} else if (split.startsWith("mzid")) {
			ShareConfig.getInstance(context).setAdMzid(app, split);
		}
	}

	/**
	 * Returns the pieces stored for this key, concatenated by combineCookie.
	 */
	@Override
	public String getCookies(String app) {
		return combineCookie(app);
	}

	/**
	 * Concatenates the seven stored values in the fixed order cf, sdf, puv, suv, cduv, cuv, mzid,
	 * adding no separator; each value keeps the text that followed its name when it was saved.
	 */
	private String combineCookie(String app) {
		String cf = ShareConfig.getInstance(context).getAdCf(app);

		String sdf = ShareConfig.getInstance(context).getAdSdf(app);

		String puv = ShareConfig.getInstance(context).getAdPuv(app);

		String suv = ShareConfig.getInstance(context).getAdSuv(app);

		String cduv = ShareConfig.getInstance(context).getAdCduv(app);

		String cuv = ShareConfig.getInstance(context).getAdCuv(app);

		String mzid = ShareConfig.getInstance(context).getAdMzid(app);

		return cf + sdf + puv + suv + cduv + cuv + mzid;
	}

	/**
	 * Returns webViewUA followed directly by ua, with no space between them.
	 */
	@Override
	public String getUserAgent() {
		StringBuilder sb = new StringBuilder();
		sb.append(webViewUA);
		sb.append(ua);
		Log.d(TAG, "userAgent : " + sb);
		return sb.toString();
	}

	/**
	 * Creates a new ImageLoader and BitmapCache on every call. A null ImageView returns before any
	 * request is made. A null bitmap in onResponse, which Volley delivers for the immediate
	 * callback when the image is not yet available, is ignored; only a real bitmap triggers
	 * loadSuccess.
	 */
	public void loadImg(String url, final ImageView iv,
			final IAdContentLoad loader) {
		ImageLoader imageLoader = new ImageLoader(mRequestQueue,
				new BitmapCache());
		if (null == iv)
			return;
		imageLoader.get(url, new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					iv.setImageBitmap(response.getBitmap());
					if (loader != null) {
						loader.loadSuccess();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (loader != null) {
					loader.loadFailed();
				}
			}
		});
	}

	public interface OnVideoCompletionListener {
		void onCompletion();
	}

	/**
	 * huan_click_json: adId:广告编号, url:地址-, viewType:打开方式 appid：应用id icon:应用图标
	 * ldpType：资源类型 packages: 包名 activity：包活动名称 videoid：视频id
	 * 
	 * @param adId
	 * @param c
	 * @return
	 */
	public String getVideoClickJson(String adId, Content c) {
		// Flattens the Content's Ldp into a JSON object string with the keys documented above. ldp
		// must be non-null; the parsers turn an empty-string ldp into {} before binding so that it
		// arrives as an object.
		Ldp ldp = c.getLdp();
		String url = ldp.getUrl();
		String viewtype = ldp.getViewtype();
		String appid = ldp.getAppid();
		String icon = ldp.getIcon();
		String ldpType = ldp.getLdpType();
		String package1 = ldp.getPackage1();
		String activity = ldp.getActivity();
		String videoid = ldp.getVideoid();
		String opentype = ldp.getOpentype();

		Map<String, String> map = new HashMap<String, String>();
		map.put("adId", adId);
		map.put("url", url);
		map.put("viewType", viewtype);
		map.put("appid", appid);
		map.put("ldpType", ldpType);
		map.put("icon", icon);
		map.put("packages", package1);
		map.put("activity", activity);
		map.put("videoid", videoid);
		map.put("opentype", opentype);
		String json = JSON.toJSONString(map);
		Log.i(TAG, "HUAN_click_json:->" + json);
		return json;
	}

	/**
	 * Static copies of the screen size taken by the first constructor call; they are 0 until then.
	 */
	private static int screenHeight;
	private static int screenWidth;

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getTextSize() {
		return textSize;
	}

}
