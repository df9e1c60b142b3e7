/*
 * Acts as the single entry point of an Android ad SDK: one shared instance stores device and
 * request parameters, builds the request header string, starts ad loads and sends exposure and
 * click reports. init and the setters write each value both to static Constants fields and to
 * ShareConfig storage, and keep the Context that later calls use through mContext. Each network
 * request first builds its header in combinationUA from ShareConfig values, the screen size and an
 * encrypted MAC, then passes the work to HuanAdsManager or to one of the ad view classes. For boot
 * ads, the records in AdDBManagerImpl supply the material type, the exposure URLs and the cookie
 * keys. Exposures are sent at once when the network is up; otherwise they are copied into an
 * upload table that upLoadHistoryAdInfo sends and then clears.
 */
package tv.huan.ad.sdk;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;
import tv.huan.ad.bean.Constants;
import tv.huan.ad.boot.download.BootDownloadRunnable;
import tv.huan.ad.db.manager.AdDBManagerImpl;
import tv.huan.ad.net.AdsCallBack;
import tv.huan.ad.net.AdsRequestCallBack;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.FileUtils;
import tv.huan.ad.util.Futils;
import tv.huan.unity.util.Log;
import tv.huan.ad.util.ShareConfig;
import tv.huan.ad.util.StorageUtils;
import tv.huan.unity.util.StringUtils;
import tv.huan.ad.util.encrypt.Tea;
import tv.huan.ad.view.AdCornerView;
import tv.huan.ad.view.AdView;
import tv.huan.ad.view.AdWelcomeView;
import tv.huan.ad.view.AppStartADListener;
import tv.huan.ad.view.CornerADListener;
import tv.huan.ad.view.ViewListener;
import tv.huan.unity.api.tools.Constant;

public class HuanAD {

    private final static String TAG = "HuanAD";
    /**
     * Created lazily by getInstance and kept for the life of the process, so all callers share one
     * set of state.
     */
    private static HuanAD instance;

    /**
     * Set only by init. The exposure, header and several view methods depend on it, and most of
     * them stop early or report failure while it is still null.
     */
    private Context mContext;

    private HuanAD() {


    }

    /**
     * Every call takes the class lock, so concurrent first callers still end up with one shared
     * instance.
     */
    public static HuanAD getInstance() {
        synchronized (HuanAD.class) {
            if (instance == null) {
                instance = new HuanAD();
            }
        }
        return instance;
    }

    /**
     * Loads the boot ad only when the network is up. The model, app id, classification, content id
     * and media number come from ShareConfig through this class's getters. Any exception is logged
     * and swallowed.
     */
    public void refreshBootAd(Context context) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                Log.d(TAG, "开机广告检测开始!!!");
                HuanAdsManager.getInstance(context, combinationUA(context))
                        .loadBootAd(getModel(), getAppId(), getClassificationID(), getContentId(), Constants.CT, "Boot", getMediaNum());
            } else {
                Log.d(TAG, "can't load boot ad because the network is unavailable");
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

    }

    /**
     * 获取启动广告的物料路径
     */
    public String[] getBootAdPath(Context context, boolean needUpLoad) {
        // The first boot record picks the material type, the type picks the directory, and the
        // files in that directory are returned. Exposures are sent or queued only when at least
        // one file exists; otherwise, or on any exception, the result is null. The queued or
        // reported data comes from every boot record, not only from the listed files.
        try {
            Log.d(TAG, "读取开机广告物料的位置");
            String adType = getBootAdType(context);
            String src = getDir(adType, context);
            String[] fienames = getBootFileNames(src);
            if (fienames != null && fienames.length > 0) {
                if (needUpLoad) {//表示需要上报
                    getUploadBootAdInfo(context);
                } else {
                    //表示需要在下次的上报的时候进行上报
                    saveAdUploadInfo(context);
                }
                return fienames;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 上报开机广告的曝光信息
     */
    public void getUploadBootAdInfo(Context context) {
        // Current exposures go out first (pvtpm, then pvm), and the queued history follows.
        // Without a network the current exposures are copied into the upload table instead, so
        // upLoadHistoryAdInfo can send them on a later call.
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                Log.d(TAG, "see 上报当次信息");
                expourePvtpm(context);
                expourePvm(context);
                //上报历史信息
                upLoadHistoryAdInfo(context);
            } else {
                Log.d(TAG, "由于网络原因，此次上报需要先存储到本地数据库中，当下次网络连接好后再上报！！！！");
                // 此次没有网络状态，需要先存储，下次再上报
                saveAdUploadInfo(context);
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 获取广告的类型
     */
    public String getBootAdType(Context context) {
        // A null context gives an empty type, which getDir maps to the catch-all material
        // directory.
        if (context == null) return "";
        String adType = "";
        try {
            // Only the first boot record decides the type, even when several records are stored.
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context)
                    .getListBootAdInfo();
            if (list != null && list.size() > 0) {
                adType = list.get(0).getAd_type();
            }
            // Replaces a null type with an empty one so the equals calls in getDir cannot throw.
            if (adType == null) adType = "";
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return adType;
    }

    /**
     * 根据广告的类型获取物料目录
     */
    private String getDir(String adType, Context context) {

        try {
            // All material sits under FileUtils.getDir plus "/huan_ad/". For example, a type equal
            // to AD_IMAGE gives that base plus path_image, and an empty or unknown type gives that
            // base plus path_other.
            String dir = FileUtils.getDir(context) + "/huan_ad" + "/";
            if (adType.equals(BootDownloadRunnable.AD_IMAGE)) {
                return dir + BootDownloadRunnable.path_image;
            } else if (adType.equals(BootDownloadRunnable.AD_SOUND)) {
                return dir + BootDownloadRunnable.path_sound;
            } else if (adType.equals(BootDownloadRunnable.AD_VIDEO)) {
                return dir + BootDownloadRunnable.path_video;
            }
            return dir + BootDownloadRunnable.path_other;
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        // Reached only when building the path throws. getBootFileNames then looks up an empty path
        // and returns null.
        return "";

    }

    /**
     * 获取广告的物料明细
     */
    private String[] getBootFileNames(String src) {
        Log.d(TAG, "see the getBootFileNames=src=" + src);
        try {
            // Stays null when the path does not exist or the directory is empty, so callers see
            // null rather than an empty array.
            String[] file = null;
            File srcfile = new File(src);
            if (srcfile.exists()) {
                // A path that exists but is a plain file also gives null.
                if (srcfile.isDirectory()) {

                    Log.d(TAG, "see the getBootFileNames=is files length==" + srcfile.listFiles().length);

                    if (srcfile.listFiles().length > 0) {
                        // The directory is listed again on each call here. For a directory holding
                        // a.jpg and b.jpg the result is two absolute paths, in whatever order
                        // File.listFiles returns them.
                        file = new String[srcfile.listFiles().length];
                        int i = 0;
                        for (File f : srcfile.listFiles()) {
                            file[i] = f.getAbsolutePath();

                            Log.d(TAG, "see the filenames=src==i=" + i + "==" + file[i]);
                            i++;
                        }
                    }
                } else {
                    return null;
                }
            }
            return file;
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 请求开机广告曝光
     **/
    private void expourePvtpm(Context context) {
        try {
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context)
                    .getListBootAdInfo();
            // Each record's pvtpm string is split on ';', and every piece is reported with that
            // record's cookie key. For example, "u1;u2" leads to two exposureAd calls. A null
            // pvtpm throws here, and the catch below then skips the remaining records.
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String pmv = list.get(i).getPvtpm();
                    String[] after_split = pmv.split(";");
                    for (int j = 0; j < after_split.length; j++) {
                        Log.d(TAG, "%%%%%%%曝光pvtpm====j=" + j + ", url=" + after_split[j] + ", cookiekey==" + list.get(i).getCookie_key());
                        exposureAd(list.get(i).getCookie_key(), after_split[j]);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 请求开机广告曝光
     **/
    private void expourePvm(Context context) {
        try {
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context)
                    .getListBootAdInfo();
            // Sends one exposure per boot record, using its pvm URL without splitting it.
            if (null != list && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    String pvm = list.get(i).getPvm();
                    String cookiekey = list.get(i).getCookie_key();
                    Log.d(TAG, "%%%%%%%%see the getPvm=pvm=i=" + i + "==" + pvm + ", the cookiekey=" + cookiekey);
                    exposureAd(cookiekey, pvm);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    private List<ContentValues> getPvtpm(Context context) {
        try {
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context)
                    .getListBootAdInfo();
            List<ContentValues> contentValues = null;
            if (list != null && list.size() > 0) {
                contentValues = new ArrayList<ContentValues>();
                for (int i = 0; i < list.size(); i++) {
                    String pvtpm[] = list.get(i).getPvtpm().split(";");
                    for (int j = 0; j < pvtpm.length; j++) {
                        ContentValues values = new ContentValues();
                        values.put("cookiekey", list.get(i).getCookie_key());
                        values.put("url", pvtpm[j]);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 保存待上报的广告信息
     */
    private void saveAdUploadInfo(Context context) {
        // Not wrapped in a try, so database errors reach the caller. The two callers both catch
        // them.
        List<AdUploadInfo> list = new ArrayList<AdUploadInfo>();
        List<AdBootInfo> lists = AdDBManagerImpl.getInstance(context)
                .getListBootAdInfo();
        if (lists != null && lists.size() > 0) {
            List<AdBootInfo> templist = lists;
            // Copies pvm, pvtpm, title and cookie key from each boot record. These are the same
            // fields upLoadHistoryAdInfo later reads back.
            for (int i = 0; i < templist.size(); i++) {
                AdUploadInfo upload = new AdUploadInfo();
                AdBootInfo boot = templist.get(i);
                upload.setPvm(boot.getPvm());
                upload.setPvtpm(boot.getPvtpm());
                upload.setAd_title(boot.getAd_title());
                upload.setAd_cookie(boot.getCookie_key());
                list.add(upload);
            }
        }
        if (list != null && list.size() > 0) {
            AdDBManagerImpl.getInstance(context).saveListAdUploadInfo(list);
        }
    }

    /**
     * 上报广告历史曝光数据
     */
    public void upLoadHistoryAdInfo(Context context) {
        try {
            // Does nothing without a network, so queued records stay in the table.
            if (AppUtils.isNetworkAvailable(context)) {
                List<AdUploadInfo> list = AdDBManagerImpl.getInstance(context)
                        .getListAdUploadInfo();
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "see 上报历史信息");
                    // For each queued record the pvm URL is sent first, then each ';'-separated
                    // pvtpm URL, all with the record's cookie.
                    for (int j = 0; j < list.size(); j++) {
                        //pvm
                        Log.d(TAG, "see the history list.get(i).getPvm() ==" + list.get(j).getPvm());
                        String cookie = list.get(j).getAd_cookie();
                        exposureAd(cookie, list.get(j).getPvm());
                        // pvtpm
                        String pvtpm = list.get(j).getPvtpm();
                        String afterpvtpm[] = pvtpm.split(";");
                        for (int i = 0; i < afterpvtpm.length; i++) {
                            Log.d(TAG, "see the history list.get(i).getPvtpm() ==" + afterpvtpm[i]);
                            exposureAd(cookie, afterpvtpm[i]);
                        }

                    }
                    // Clears the whole upload table once every call has been issued. If anything
                    // in the loop throws, the catch skips this step and all records stay queued
                    // for the next attempt.
                    AdDBManagerImpl.getInstance(context)
                            .removeAllAdUploadInfo();
                } else {
                    Log.d(TAG, "see 无历史信息上报");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * 上报广告失败的信息
     */
    public void upLoadErrorAdInfo(Context context) {

        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // Error records are ContentValues read by the keys "cookiekey" and "url", and each
                // one is resent through exposureAdError. This method does not delete them.
                List<ContentValues> historyError = AdDBManagerImpl.getInstance(context)
                        .getListAdUploadErrorInfo();
                if (historyError != null && historyError.size() > 0) {
                    Log.d(TAG, "see 上报历史失败信息");
                    for (int j = 0; j < historyError.size(); j++) {
                        // cookie key
                        String error_cookie = historyError.get(j).getAsString("cookiekey");
                        //url
                        String error_url = historyError.get(j).getAsString("url");
                        Log.d(TAG, "see  the history error uploadinfo cookie==" + error_cookie + ", url=" + error_url);
                        exposureAdError(error_cookie, error_url);
                    }
                } else {
                    Log.d(TAG, "see 暂无失败的上报信息");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }


    /**
     * 获取开机广告的资源名称
     */
    public String getBootAdPid(Context context) {
        // Returns the first boot record's title, or "" when there are no records, the title is
        // null, or the lookup throws.
        try {
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
            if (list != null && list.size() > 0 && list.get(0).getAd_title() != null) {
                return list.get(0).getAd_title();
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return "";
    }

    /**
     * 获取Pvm
     */
    private String[] getPvm(Context context) {
        // Returns one pvm per boot record in record order. It returns null when there are none or
        // when the lookup throws.
        String[] pvm = null;
        try {
            List<AdBootInfo> list = AdDBManagerImpl.getInstance(context).getListBootAdInfo();
            if (null != list && list.size() > 0) {
                int size = list.size();
                pvm = new String[size];
                for (int i = 0; i < size; i++) {
                    pvm[i] = list.get(i).getPvm();
                    Log.d(TAG, "see the getPvm=pvm=i=" + i + "==" + pvm[i]);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return pvm;
    }

    //初始化sdk
    public void init(String brand, String model, String did, Context context) {
        // Empty arguments are only logged. Setup still runs with whatever values were passed.
        if (TextUtils.isEmpty(brand) ||
                TextUtils.isEmpty(model) ||
                TextUtils.isEmpty(did) || context == null) {
            Log.d(TAG, "the Parameter or the context can not be empty ");
        }
        Log.d(TAG, "huan sdk the init before brand:" + brand + ",model:" + model);
        // Brand and model are normalized by StringUtils first, so both Constants and ShareConfig
        // hold the parsed forms.
        brand = StringUtils.parseStringBrand(brand);
        model = StringUtils.parseStringModel(model);
        Log.d(TAG, "huan sdk the init after brand:" + brand + ",model:" + model);
        Constants.BRAND = brand;
        Constants.MODEL = model;
        ShareConfig.getInstance(context).setBrand(brand);
        ShareConfig.getInstance(context).setModel(model);
        Constants.DID = did;
        ShareConfig.getInstance(context).setDid(did);
        // Storing the context is what turns on the methods that check mContext, such as the
        // setters, getCornerView and the exposure reports.
        mContext = context;
    }

    /**
     * 获取正片广告物料
     */
    public void getPreDramaAd(Context context, AdsCallBack callBack) {
        // The callback is required: both early exits call it directly to report the failure.
        if (context == null) {
            callBack.requestFail(new Exception("Context is null"));
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            callBack.requestFail(new Exception("network is unavailable"));
            return;
        }
        String ua = combinationUA(context);
        String packageName = AppUtils.getPackageName(context);
        String brand = ShareConfig.getInstance(context).getBrand();
        // The cookie is "LEXUE-" plus the stored brand in upper case, with "QITA" used when no
        // brand is stored. For example, a brand of "abc" gives "LEXUE-ABC".
        if (TextUtils.isEmpty(brand)) {
            brand = "QITA";
        }
        String cookie = "LEXUE-" + brand.toUpperCase();
        HuanAdsManager.getInstance(context, ua).loadThirdAd(cookie,
                packageName, Constants.C1, Constants.C2, Constants.CT, "App", callBack);

    }

    /**
     * 获取固定物料
     */
    public void getFixedClickAd(String adId, String adt, Context context, AdsCallBack callBack) {
        if (context == null) {
            callBack.requestFail(new Exception("Context is null"));
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            callBack.requestFail(new Exception("network is unavailable"));
            return;
        }
        // These assignments change process-wide static state, so any later request that reads
        // Constants.LID or Constants.APP sees this ad id and type.
        Constants.LID = adId;
        Constants.APP = adt;
        String ua = combinationUA(context);
        Log.e("tag", " *******ua is ===" + ua);
        HuanAdsManager.getInstance(context, ua).loadFixedClickAd(adId,
                adt, Constants.C1, Constants.C2, Constants.CT, "App", callBack);
    }

    /**
     * 获取视频广告素材
     */
    public void getVideoAd(String adId, String adt, Context context, AdsRequestCallBack callBack) {
        if (context == null) {
            callBack.requestFail(new Exception("Context is null"));
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            callBack.requestFail(new Exception("network is unavailable"));
            return;
        }
        // Follows the same checks and static updates as getFixedClickAd, but uses the request
        // callback type and the video load call.
        Constants.LID = adId;
        Constants.APP = adt;
        String ua = combinationUA(context);
        Log.e("tag", " *******ua is ===" + ua);
        HuanAdsManager.getInstance(context, ua).loadVideoAd(adId,
                adt, Constants.C1, Constants.C2, Constants.CT, "App", callBack);
    }


    /**
     * 获取webview 的view加载广告
     */
    public AdView getAddView(String adId, String adt, Context context, ViewListener listener) {
        // A null context or no network reports failure to the listener, if one was given, and
        // returns null. Otherwise the view is built with zero width and height.
        if (context == null) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        Constants.LID = adId;
        Constants.APP = adt;
        String ua = combinationUA(context);
        Log.e("tag", " *******ua is ===" + ua);
        AdView mPopAdView = null;
        mPopAdView = new AdView(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, Constants.ADT, "", context, 0, 0);
        // The listener is attached before startLoad so it is already in place when loading begins.
        if (listener != null) {
            mPopAdView.setViewListener(listener);
        }
        mPopAdView.startLoad(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, Constants.ADT, "");
        return mPopAdView;
    }

    /**
     * 获取webview 的view加载广告
     */
    public AdView getAddView(String adId, String adt, Context context, int width, int height, ViewListener listener) {
        // Same flow as the other overload, except the caller's width and height are given to the
        // view.
        if (context == null) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        Constants.LID = adId;
        Constants.APP = adt;
        String ua = combinationUA(context);
        Log.e(TAG, " *******ua is ===" + ua);
        AdView mPopAdView = null;
        mPopAdView = new AdView(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, Constants.ADT, "", context, width, height);
        if (listener != null) {
            mPopAdView.setViewListener(listener);
        }
        mPopAdView.startLoad(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, Constants.ADT, "");

        return mPopAdView;
    }

    /**
     * 获取角标广告
     */
    public AdCornerView getCornerView(String adId, String adt, CornerADListener listener, boolean cache) {
        // Uses the context saved by init instead of taking one as a parameter, so it fails until
        // init has run.
        if (mContext == null) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        Constants.LID = adId;
        Constants.APP = adt;
        String ua = combinationUA(mContext);
        Log.e(TAG, " *******ua is ===" + ua);
        // The view size comes from AppUtils.getWindowInfo with the codes 1010 and 1020.
        int mAdW = (int) AppUtils.getWindowInfo(mContext, 1010);
        int mAdH = (int) AppUtils.getWindowInfo(mContext, 1020);
        AdCornerView mAdCornerView = new AdCornerView(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, "App", "", mContext, mAdW, mAdH, cache);
        if (listener != null) {
            mAdCornerView.setCornerViewListener(listener);
        }
        mAdCornerView.startLoad(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, Constants.ADT, "");
        return mAdCornerView;

    }

    /**
     * 获取开机界面广告
     */
    public AdWelcomeView getAppStartADView(String adId, String adt, AppStartADListener listener, boolean cache) {
        if (mContext == null) {
            if (listener != null) listener.onLoadFailure();
            return null;
        }
        Constants.LID = adId;
        Constants.APP = adt;
        //根据广告id 去拿广告类型 图片 音频 视频
        String adType = ShareConfig.getInstance(mContext).getAdType(adId);
        //欢迎页需要的跳转地址
        String urlTarget = ShareConfig.getInstance(mContext).getAdWebUrl(adId);
        Log.e(TAG, " *****huan——APPstart-type ===" + adType);
        //在根据广告类型 去拿储存路径
        String[] ulistSrc = StorageUtils.getAdFiles(mContext, adType);
        Log.e(TAG, " *****huan——APPstart-ulistsrc ===" + ulistSrc);
        String ua = combinationUA(mContext);
        Log.e(TAG, " *******ua is ===" + ua);
        int mAdW = AppUtils.getScreenWidth(mContext);
        int mAdH = AppUtils.getScreenHeight(mContext);
        AdWelcomeView mAdCornerView = new AdWelcomeView(ua, adId, adt, Constants.C1,
                Constants.C2, Constants.CT, "App", "", mContext, mAdW, mAdH, adType, urlTarget, ulistSrc, cache);
        try {

            // Loading starts only with a network, and errors are only logged. The view is still
            // checked against local material afterwards.
            if (AppUtils.isNetworkAvailable(mContext)) {
                mAdCornerView.startLoad(ua, adId, adt, Constants.C1,
                        Constants.C2, Constants.CT, "App", "");
            }
        } catch (Exception e) {

            Log.d(TAG, "see the density ===" + e.toString());
        }
        // No local material means null is returned, even if a load was just started.
        boolean isLocal = StorageUtils.hasADLocalmaterial(mContext, adType);
        if (!isLocal) {//本地没有物料
            Log.e(TAG, " *******see the hasADLocalmaterial is ==" + "本地没有物料=");
            return null;
        }
        Log.e(TAG, " *******see the getAppStartADTime() is ===" + getAppStartADTime());
        // A positive start time returns the view with the listener attached. A time of exactly 0
        // deletes the material directory for this type and returns null. A negative time returns
        // null and keeps the files. For example, a time of 5 with local files returns the view.
        if (getAppStartADTime() > 0) {
            if (listener != null) {
                mAdCornerView.setAppStartADListener(listener);
            }
            return mAdCornerView;
        } else {
            Log.e(TAG, " *******see the delete 1.0==");
            if (getAppStartADTime() == 0) {
                Log.e(TAG, " *******see the delete 1.1==");
                FileUtils.deleteDirectory(StorageUtils.getDir(mContext, adType));
            }
            return null;
        }
    }

    /**
     * 设置厂商的品牌
     *
     * @param brand 厂商的品牌
     * @return
     */
    public HuanAD setBrand(String brand) {
        // Before init this changes nothing and just returns the instance, like most of the setters
        // below.
        if (mContext == null) return getInstance();
        Constants.BRAND = brand = StringUtils.parseStringBrand(brand);
        ShareConfig.getInstance(mContext).setBrand(brand);
        return getInstance();
    }

    /**
     * 设置开屏广告的时间
     *
     * @param seconds
     */
    public HuanAD setAppStartADTime(int seconds) {
        if (mContext == null) return getInstance();
        // The stored seconds are what getAppStartADView reads to decide whether to show the
        // welcome view or clear its material.
        ShareConfig.getInstance(mContext).setAppStartTime(seconds);
        return getInstance();
    }

    public int getAppStartADTime() {
        // Returns 0 before init, which getAppStartADView treats like a configured time of 0.
        if (mContext == null) return 0;
        return ShareConfig.getInstance(mContext).getAppStartTime();
    }

    /**
     * 设置允许开屏广告的时间
     *
     * @param seconds
     */
    public HuanAD setAppOpenTime(int seconds) {
        if (mContext == null) return getInstance();
        ShareConfig.getInstance(mContext).setAppOpenTime(seconds);
        return getInstance();
    }

    public int getAppOpenTime() {
        if (mContext == null) return 0;
        return ShareConfig.getInstance(mContext).getAppOpenTime();
    }

    /**
     * 获取厂商的品牌
     */
    public String getBrand() {
        // Like the other plain getters below, this passes mContext to ShareConfig without a null
        // check, so a call before init depends on how ShareConfig handles a null context.
        return ShareConfig.getInstance(mContext).getBrand();
    }

    /**
     * 设置设备型号
     *
     * @param model 设备型号
     * @return
     */
    public HuanAD setModel(String model) {
        if (mContext == null) return getInstance();
        Constants.MODEL = model = StringUtils.parseStringModel(model);
        ShareConfig.getInstance(mContext).setModel(model);
        return getInstance();
    }

    /**
     * 获取设备型号
     */
    public String getModel() {
        return ShareConfig.getInstance(mContext).getModel();
    }

    /**
     * 关闭log日志
     */
    public void closeLog() {
        // Log.DEBUG is a static flag, so this setting applies to all SDK logging in the process.
        Log.DEBUG = false;
    }

    /**
     * 打开log日志
     */
    public void openLog() {
        Log.DEBUG = true;
    }

    /**
     * 选择正式服或测试服
     *
     * @param flag=true 表示正式服
     */
    public HuanAD setFormalServer(boolean flag) {
        // Unlike the other setters, this returns null rather than the instance before init, so a
        // chained call needs init first.
        if (mContext == null) return null;
        if (flag) {
            // Only true changes the API URL, to Constant.AD_URL. False leaves Constants.API_URl as
            // it is and only changes the stored flag.
            Constants.API_URl = Constant.AD_URL;
        }
        ShareConfig.getInstance(mContext).setServerState(flag);
        return getInstance();
    }

    /**
     * 是否是正式服
     */
    public boolean isFormalServer() {
        return ShareConfig.getInstance(mContext).isFormalServer();
    }

    /**
     * 设置电视盒码
     *
     * @param dnum 电视盒码
     * @return
     */
    public HuanAD setDnum(String dnum) {
        if (mContext == null) return getInstance();
        // The stored value becomes the first field of the parenthesized id segment in the header
        // built by combinationUA.
        Constants.DNUM = dnum;
        ShareConfig.getInstance(mContext).setDnum(dnum);
        return getInstance();
    }

    /**
     * 获取电视盒码
     */

    public String getDnum() {
        return ShareConfig.getInstance(mContext).getDnum();
    }

    /**
     * 设置lid
     *
     * @param lid lid
     * @return
     */
    public HuanAD setLid(String lid) {
        if (mContext == null) return getInstance();
        // Writes the same static field that the ad-loading methods overwrite with their ad id.
        Constants.LID = lid;
        ShareConfig.getInstance(mContext).setLid(lid);
        return getInstance();
    }

    /**
     * 获取lid
     */
    public String getLid() {
        return ShareConfig.getInstance(mContext).getLid();
    }

    /**
     * 设置appId
     *
     * @param appId appId
     * @return
     */
    public HuanAD setAppId(String appId) {
        if (mContext == null) return getInstance();
        // Writes the same static field that the ad-loading methods overwrite with their ad type.
        Constants.APP = appId;
        ShareConfig.getInstance(mContext).setAppId(appId);
        return getInstance();
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        return ShareConfig.getInstance(mContext).getAppId();
    }

    /**
     * 设置分类ID
     *
     * @param classification 分类ID
     * @return
     */
    public HuanAD setClassificationID(String classification) {
        if (mContext == null) return getInstance();
        // Constants.C1 is the classification value that the load requests pass on.
        Constants.C1 = classification;
        ShareConfig.getInstance(mContext).setClassificationID(classification);
        return getInstance();
    }

    /**
     * 获取分类ID
     *
     * @return 分类ID
     */
    public String getClassificationID() {
        return ShareConfig.getInstance(mContext).getClassFicationId();
    }

    /**
     * 设置内容ID
     *
     * @param contentID 内容ID
     * @return
     */
    public HuanAD setContentID(String contentID) {
        if (mContext == null) return getInstance();
        // Constants.C2 is the content value that the load requests pass on.
        Constants.C2 = contentID;
        ShareConfig.getInstance(mContext).setContentID(contentID);
        return getInstance();
    }

    /**
     * 获取内容ID
     *
     * @return 内容ID
     */

    public String getContentId() {
        return ShareConfig.getInstance(mContext).getContentId();
    }

    /**
     * 设置fr
     *
     * @param fr
     * @return
     */
    public HuanAD setFr(int fr) {
        if (mContext == null) return getInstance();
        Constants.Fr = fr;
        ShareConfig.getInstance(mContext).setFr(fr);
        return getInstance();
    }

    /**
     * 获取fr
     *
     * @return
     */
    public int getFr() {
        return ShareConfig.getInstance(mContext).getFr();
    }

    /**
     * 设置ADT
     *
     * @param adt
     * @return
     */
    public HuanAD setADT(String adt) {
        if (mContext == null) return getInstance();
        // Constants.ADT is the value that the AdView loads and the corner view's startLoad pass
        // on.
        Constants.ADT = adt;
        ShareConfig.getInstance(mContext).setAdt(adt);
        return getInstance();
    }

    /**
     * 获取ADT
     *
     * @return
     */
    public String getADT() {
        return ShareConfig.getInstance(mContext).getAdt();
    }

    /**
     * 设置广告视窗的宽
     *
     * @param W 广告视窗的宽
     * @return
     */

    public HuanAD setViewW(int W) {
        if (mContext == null) return getInstance();
        Constants.W = W;
        ShareConfig.getInstance(mContext).setViewW(W);
        return getInstance();
    }

    /**
     * 获取广告视窗的宽
     *
     * @return
     */
    public int getViewW() {
        return ShareConfig.getInstance(mContext).getViewW();
    }

    /**
     * 设置广告视窗的高
     *
     * @param H 广告视窗的高
     * @return
     */

    public HuanAD setViewH(int H) {
        if (mContext == null) return getInstance();
        Constants.H = H;
        ShareConfig.getInstance(mContext).setViewH(H);
        return getInstance();
    }

    /**
     * 获取广告视窗的高
     *
     * @return
     */

    public int getViewH() {
        return ShareConfig.getInstance(mContext).getViewH();
    }

    /**
     * 设置媒体数
     *
     * @return
     */

    public HuanAD setMediaNum(String mediaNum) {
        if (mContext == null) return getInstance();
        // refreshBootAd reads the stored value back through getMediaNum.
        Constants.MN = mediaNum;

        ShareConfig.getInstance(mContext).setMediaN(mediaNum);
        return getInstance();
    }

    /**
     * 获取媒体数
     *
     * @return
     */
    public String getMediaNum() {
        return ShareConfig.getInstance(mContext).getMediaN();
    }

    /**
     * 设置开机token
     *
     * @param didtoken 开机token
     * @return
     */
    public HuanAD setDidtoken(String didtoken) {
        if (mContext == null) return getInstance();
        Constants.DIDTOKEN = didtoken;
        ShareConfig.getInstance(mContext).setDidToken(didtoken);
        return getInstance();
    }

    /**
     * 获取开机token
     */
    public String getDidtoken() {
        return ShareConfig.getInstance(mContext).getDidToken();
    }

    /**
     * 设置设备did
     *
     * @param didtoken 设备did
     * @return
     */
    public HuanAD setDid(String didtoken) {
        if (mContext == null) return getInstance();
        // Updates the same fields as init does for the device id, but without any checks.
        Constants.DID = didtoken;
        ShareConfig.getInstance(mContext).setDid(didtoken);
        return getInstance();
    }

    /**
     * 获取设备did
     */
    public String getDid() {
        return ShareConfig.getInstance(mContext).getDid();
    }

    /**
     * 设置设备HuanID
     *
     * @param HuanID 设备HuanID
     * @return
     */
    public HuanAD setHuanID(String HuanID) {
        if (mContext == null) return getInstance();
        Constants.HUANID = HuanID;
        ShareConfig.getInstance(mContext).setHuanId(HuanID);
        return getInstance();
    }

    /**
     * 获取HuanID
     */
    public String getHuanId() {
        return ShareConfig.getInstance(mContext).getHuanId();
    }

    /**
     * 设置token
     *
     * @param State token
     * @return
     */
    public HuanAD setToken(String State) {
        if (mContext == null) return getInstance();
        // The stored token is read twice into each header built by combinationUA.
        Constants.TOKEN = State;
        ShareConfig.getInstance(mContext).setToken(State);
        return getInstance();
    }

    /**
     * 获取token
     */
    public String getToken() {
        return ShareConfig.getInstance(mContext).getToken();
    }

    /**
     * 点击上报
     */
    public void exclickAd(String cookiekey, String url) {
        // Without a network the click report is dropped and not queued. The URL gets "^$mz^r="
        // plus the package name. For example, URL U from package P is sent as "U^$mz^r=P".
        if (!AppUtils.isNetworkAvailable(mContext)) return;
        String ua = combinationUA(mContext);
        HuanAdsManager.getInstance(mContext, ua).adsExposure(
                url + "^$mz^r=" + AppUtils.getPackageName(mContext), cookiekey);
    }

    /**
     * 广告点击上报
     */
    public void fixedClickReport(String cookiekey) {
        // Click URLs are stored per cookie key in ShareConfig. Each non-empty one is sent
        // separately, so 0, 1 or 2 reports go out.
        String clickM = ShareConfig.getInstance(mContext).getClickM(cookiekey);
        String clickTPM = ShareConfig.getInstance(mContext).getClickTPM(cookiekey);
        if (!TextUtils.isEmpty(clickM)) {
            exclickAd(cookiekey, clickM);
        }
        if (!TextUtils.isEmpty(clickTPM)) {
            exclickAd(cookiekey, clickTPM);
        }
    }


    /**
     * 曝光上报
     */
    public void exposureAd(String cookiekey, String url) {
        // Without a network the exposure is dropped here, which is why the boot methods check the
        // network and queue data first. For example, URL U from package P is sent as
        // "U^$mz^d=15^r=P".
        if (!AppUtils.isNetworkAvailable(mContext)) return;
        String ua = combinationUA(mContext);
        url += "^$mz^d=15";
        HuanAdsManager.getInstance(mContext, ua).adsExposure(url
                + "^r=" + AppUtils.getPackageName(mContext), cookiekey);
    }

    /**
     * 请求失败曝光
     */
    private void exposureAdError(String cookie,
                                 String url) {
        if (!AppUtils.isNetworkAvailable(mContext)) return;
        String ua = combinationUA(mContext);
        // The error URL is sent unchanged, with none of the suffixes that exposureAd adds.
        HuanAdsManager.getInstance(mContext, ua).adsErrorExposure(url, cookie);
    }

    /**
     * 组合Api_Header
     *
     * @return
     */
    private String combinationUA(Context context) {
        // Both contexts are needed: the package name and screen size come from the context
        // argument, and the stored values come from mContext. For example, the start of the header
        // looks like "P#3.0#brand/model/<VER_NAME>_ADAP_P/chwebkit1.02/1920*1080", followed by the
        // id segment and the encrypted MAC segment.
        if (context == null || mContext == null) return "";
        StringBuffer ua = new StringBuffer();
        ua.append(AppUtils.getPackageName(context));
        ua.append("#");
        ua.append("3.0");
        ua.append("#");
        String packageName = AppUtils.getPackageName(context);
        StringBuffer sdkVersion = new StringBuffer();
        sdkVersion.append(Futils.VER_NAME);
        ua.append(ShareConfig.getInstance(mContext).getBrand()
                + "/" + ShareConfig.getInstance(mContext).getModel() + "/" + sdkVersion.toString() + "_ADAP_" + packageName + "/chwebkit1.02" + "/"
                + getDisplayScreenResolution(context));


        // Segment shape: (dnum,token;did,huanId,token). The token is read from ShareConfig in both
        // places, where setToken stores it.
        ua.append("(" + ShareConfig.getInstance(mContext).getDnum() + "," + ShareConfig.getInstance(mContext).getToken() + ";" + ShareConfig.getInstance(mContext).getDid() + ","
                + ShareConfig.getInstance(mContext).getHuanId() + "," + ShareConfig.getInstance(mContext).getToken()

                + ")");

        //添加自己的reserved字段
        //客户端MAC
        String key = ShareConfig.getInstance(context).getClientMac();

        // The client MAC is worked out once through getMac and saved, so later headers reuse the
        // stored value.
        if (TextUtils.isEmpty(key)) {
            key = getMac();
            ShareConfig.getInstance(context).saveClientMac(key);
        }
        //获取加密值 放入密文
        try {
            // The MAC is encrypted with Tea.hex_en using a fixed key and a length of 16, and
            // placed as "(cipher,,)". If the encoding is unsupported, the stack trace is printed
            // and the header is returned without this segment.
            String mi = Tea.hex_en(key
                    , "TEA_KEY_16_CHARS", 16);
            ua.append("(" + mi + ",,)");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "huai ************the ua==" + ua.toString());
        return ua.toString();
    }

    /**
     * Returns the default display's pixel size as width*height, for example "1920*1080". The
     * context must be non-null.
     */
    public String getDisplayScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        return String.valueOf(widthPixels) + "*" + String.valueOf(heightPixels);
    }


    /**
     * 获取内部的开机list地址
     */
    public String[] getInnerPath(Context context) {
        // Uses the same type, directory and file lookup as getBootAdPath, but never reports or
        // queues exposures.
        try {
            Log.d(TAG, "内部开机广告物料的位置");
            String adType = getBootAdType(context);
            String src = getDir(adType, context);
            String[] fienames = getBootFileNames(src);
            if (fienames != null && fienames.length > 0) {
                return fienames;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return null;
    }

    /**
     * 获取数据扩展接口，sdk返回请求回来对应的数据字段
     */
    public void getAdvertisingContent(String cookie, AdsCallBack callBack) {
        // Uses the context from init. The cookie comes from the caller here, while getPreDramaAd
        // builds one from the brand.
        if (mContext == null) {
            Log.e("huandad", "the context is null when get ad content");
            callBack.requestFail(new Exception("context is null"));
            return;
        }
        if (!AppUtils.isNetworkAvailable(mContext)) {
            callBack.requestFail(new Exception("network is unavailable"));
            return;
        }
        String ua = combinationUA(mContext);
        String packageName = AppUtils.getPackageName(mContext);
        HuanAdsManager.getInstance(mContext, ua).loadThirdAd(cookie,
                packageName, Constants.C1, Constants.C2, Constants.CT, "App", callBack);
    }


    /**
     * 获取MAC地址，将所有的冒号去掉，并转成小写
     */
    @SuppressLint("DefaultLocale")
    public String getMac() {
        // Tries eth0 first, then the AppUtils lookup, and uses a fixed string only if that is
        // null. An empty AppUtils result stays empty. For example, "00:1A:2B:3C:4D:5E" becomes
        // "001a2b3c4d5e".
        if (this.mContext == null) return "";
        String mac = getMACAddress("eth0");
        if (mac == null || "".equals(mac)) {
            mac = AppUtils.getMacAddress(mContext);
        }
        if (mac == null) mac = "fffffffffff0";
        return mac.replace(":", "").toLowerCase();
    }

    /**
     * 获取MAC
     */
    private String getMACAddress(String interfaceName) {
        String result = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // A non-null name skips every other interface. With a null name each interface is
                // formatted in turn, and the last one wins.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // Returns "" as soon as the matching interface has no hardware address.
                if (mac == null) return "";
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mac.length; i++) {
                    // Each byte becomes two upper-case hex digits and a colon; a negative byte
                    // such as 0xFF formats as "FF". The trailing colon is then removed.
                    builder.append(String.format("%02X:", mac[i]));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                result = builder.toString();
            }
            return result;
        } catch (Exception ex) {
        }
        // Any exception gives "", or whatever result was built before the failure. getMac then
        // falls back to AppUtils only when the result is empty.
        return result;
    }


}
