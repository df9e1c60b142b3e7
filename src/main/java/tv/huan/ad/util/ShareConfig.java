/*
 * Keeps the ad SDK's settings and per-ad data in one private SharedPreferences file, reached
 * through a single lazily created shared instance. Each setter opens an editor, puts one value
 * under a fixed key and commits it. Commit writes synchronously before returning. The matching
 * getter reads the same key and falls back to a default when nothing was stored. Device and
 * session values use plain keys. Per-ad values build their key by appending a suffix to the ad id,
 * so each ad gets its own slot for each kind of tracking data.
 */
package tv.huan.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.huan.ad.bean.Constants;

/**
 * 用于配置及常量的保存
 * 
 */
public class ShareConfig {
	
	/**
	 * Backing store opened once in the constructor; every accessor reads or writes through it, so
	 * all values land in the file named by Constants.SHARED_PREFERENCE_NAME.
	 */
	private SharedPreferences pref;

	/**
	 * Shared instance created on the first getInstance call and reused for the life of the
	 * process; later calls ignore the context they pass.
	 */
	private static ShareConfig instance;

	/**
	 * Returns the shared instance, building it from the given context only while none exists yet,
	 * so the first caller's context is the one used to open the preferences.
	 */
	public static ShareConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (ShareConfig.class) {
				instance = new ShareConfig(context);
			}
		}
		return instance;
	}

	private ShareConfig(Context context) {
		pref = context.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public void setLid(String lid) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("lid", lid);
		// commit returns a success flag that is not checked here; the same edit-put-commit pattern
		// repeats in every setter below.
		editor.commit();
	}

	public String getLid() {
		// Returns an empty string, not null, when no lid has been saved; the other String getters
		// follow the same rule.
		return pref.getString("lid", "");
	}
	public void setBrand(String brand){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("brand", brand);
		editor.commit();
	}

	public void setAppStartTime(int startTime){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("appStartTime", startTime);
		editor.commit();
	}
	public int getAppStartTime(){
		// Defaults to 5 when never set, unlike the open time below, which defaults to 0.
		return pref.getInt("appStartTime", 5);
	}

	public void setAppOpenTime(int openTime){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("appOpenTime", openTime);
		editor.commit();
	}
	public int getAppOpenTime(){
		return pref.getInt("appOpenTime", 0);
	}

	public void setCornerTime(int seconds){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("cornerTime", seconds);
		editor.commit();
	}
	public int getCornerTime(){
		// Defaults to 5 when no corner time has been saved.
		return pref.getInt("cornerTime", 5);
	}


	public void setMac(String mac){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mac", mac);
		editor.commit();
	}

	public void setCurrentTime(String time){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("currentTime", time);
		editor.commit();
	}
	
	public String getSaveTime(){
		// Reads the value written by setCurrentTime; the method names differ but both use the key
		// "currentTime".
		return pref.getString("currentTime", "");
	}
	
	public String getBrand(){
		return pref.getString("brand", "");
	}

	public String getMac(){
		// Reads the "mac" key written by setMac, which is separate from the "clientmac" key used
		// by getClientMac and saveClientMac.
		return pref.getString("mac", "");
	}
	public void setModel(String model){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("model", model);
		editor.commit();
	}
	public String getModel(){
		return pref.getString("model", "");
	}
	public void setDnum(String dnum){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("dnum", dnum);
		editor.commit();
	}
	public String getDnum(){
		return pref.getString("dnum", "");
	}
	
	public void setAppId(String appid) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("appid", appid);
		editor.commit();
	}
	
	public String getAppId() {
		return pref.getString("appid", "");
	}
	
	public void setClassificationID(String classificationid){
		SharedPreferences.Editor editor = pref.edit();
		// Stored under the short key "c1"; getClassFicationId reads it back.
		editor.putString("c1", classificationid);
		editor.commit();
	}
	
	public String getClassFicationId(){
		return pref.getString("c1", "");
	}
	
	public void setContentID(String contentid){
		SharedPreferences.Editor editor = pref.edit();
		// Stored under "c2" and read back by getContentId.
		editor.putString("c2", contentid);
		editor.commit();
	}
	
	public String getContentId(){
		return pref.getString("c2", "");
	}
	
	public void setC(String c){
		SharedPreferences.Editor editor = pref.edit();
		// Stored under "ct" and read back by getCt.
		editor.putString("ct", c);
		editor.commit();
	}
	
	public String getCt(){
		return pref.getString("ct", "");
	}
	
	public void setFr(int fr){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("fr", fr);
		editor.commit();
	}
	public int getFr(){
		// Integer keys default to 0 when absent, as here and for the view height and width below.
		return pref.getInt("fr", 0);
	}
	
	public void setAdt(String adt){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("adt", adt);
		editor.commit();
	}
	public String getAdt(){
		return pref.getString("adt", "");
	}
	
	public void setViewH(int viewh){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("viewh", viewh);
		editor.commit();
	}
	
	public int getViewH(){
		return pref.getInt("viewh", 0);
	}
	
	public void setViewW(int vieww){
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("vieww", vieww);
		editor.commit();
	}
	
	public int getViewW(){
		return pref.getInt("vieww", 0);
	}
	
	public void setMediaN(String mn){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mn", mn);
		editor.commit();
	}
	
	public String getMediaN(){
		return pref.getString("mn", "");
	}
	
	public void setDidToken(String didToken){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("didtoken", didToken);
		editor.commit();
	}
	
	public String getDidToken(){
		return pref.getString("didtoken", "");
	}
	
	public void setDid(String did){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("did", did);
		editor.commit();
	}
	
	public String getDid(){
		return pref.getString("did", "");
	}
	
	public void setHuanId(String huanid){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("huanid", huanid);
		editor.commit();
	}
	
	public String getHuanId(){
		return pref.getString("huanid", "");
	}
	
	public void setToken(String token){
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("token", token);
		editor.commit();
	}
	
	public String getToken(){
		return pref.getString("token", "");
	}
	
	
	/** 通过广告id保存广告type */
	public void setAdType(String PId,String type) {
		SharedPreferences.Editor editor = pref.edit();
		// The key is the ad id with a suffix appended, so setAdType("123", t) writes key "123type"
		// and getAdType("123") reads it back; every per-ad setter below uses the same
		// id-plus-suffix scheme with its own suffix.
		editor.putString(PId + "type", type);
		editor.commit();
	}
	public String getAdType(String PId) {
		// Returns an empty string for an ad id that has no stored type.
		return pref.getString(PId + "type", "");
	}
	/** 通过广告id保存广告webUrl  */ 
	
	public void setAdWebUrl(String PId,String webUrl) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "webUrl", webUrl);
		editor.commit();
	}
	public String getAdWebUrl(String PId) {
		return pref.getString(PId + "webUrl", "");
	}
	
	/** 通过广告Id存储广告 点击监测 */
	public void setClickM(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		// The suffix "clickm" keeps the click tracking value apart from the other per-ad entries
		// for the same id; for example, id "123" gives key "123clickm".
		editor.putString(PId + "clickm", value);
		editor.commit();
	}
	public String getClickM(String PId) {
		return pref.getString(PId + "clickm", "");
	}
	
	/**	通过广告Id存储广告 第三方点击监测*/
	public void setClickTPM(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "clicktpm", value);
		editor.commit();
	}
	public String getClickTPM(String PId) {
		return pref.getString(PId + "clicktpm", "");
	}
	
	/** 通过广告Id存储广告 创意曝光监测 */
	public void setAdCf(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adcf", value);
		editor.commit();
	}
	public String getAdCf(String PId) {
		return pref.getString(PId + "adcf", "");
	}
	
	/** 通过广告Id存储广告 物料曝光监测 */
	public void setAdSdf(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adsdf", value);
		editor.commit();
	}
	public String getAdSdf(String PId) {
		return pref.getString(PId + "adsdf", "");
	}
	
	/** 通过广告Id存储广告 播放中心检测 */
	public void setAdPuv(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adpuv", value);
		editor.commit();
	}
	public String getAdPuv(String PId) {
		return pref.getString(PId + "adpuv", "");
	}
	
	/** 通过广告Id存储广告 系统视频曝光监测 */
	public void setAdSuv(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adsuv", value);
		editor.commit();
	}
	public String getAdSuv(String PId) {
		return pref.getString(PId + "adsuv", "");
	}
	
	/** 通过广告Id存储广告 电视端数据上报曝光监测 */
	public void setAdCduv(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adcduv", value);
		editor.commit();
	}
	public String getAdCduv(String PId) {
		return pref.getString(PId + "adcduv", "");
	}
	
	/** 通过广告Id存储广告 创意展开监测 */
	public void setAdCuv(String PId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PId + "adcuv", value);
		editor.commit();
	}
	public String getAdCuv(String PId) {
		return pref.getString(PId + "adcuv", "");
	}
	
	/** 通过广告Id存储广告 秒咨曝光监测 */
	public void setAdMzid(String pId, String value) {
		SharedPreferences.Editor editor = pref.edit();
		// The parameter is spelled pId here, but the key is built the same way; for example, "123"
		// gives "123admzid".
		editor.putString(pId + "admzid", value);
		editor.commit();
	}
	public String getAdMzid(String pId) {
		return pref.getString(pId + "admzid", "");
	}
	
	
	/**
	 * 服务器的切换，保存信息
	 * @param state
	 */
	public void setServerState(boolean state) {
		SharedPreferences.Editor editor = pref.edit();
		// Stores the server switch under the key "clent_server", which isFormalServer reads.
		editor.putBoolean("clent_server", state);
		editor.commit();
	}
	
	/**
	 * 是不是正式服务器
	 * @return
	 */
	public boolean isFormalServer() {
		// Returns false until setServerState(true) has been committed.
		return pref.getBoolean("clent_server", false);
	}
	
	/**
	 * 获取电视设备的mac信息
	 * @return
	 */
	public String getClientMac() {
		return pref.getString("clientmac", "");
	}
	/**
	 * 保存电视设备mac信息
	 * @param time
	 */
	public void saveClientMac(String time) {
		SharedPreferences.Editor editor = pref.edit();
		// Whatever is passed as time is saved under "clientmac" and returned by getClientMac.
		editor.putString("clientmac", time);
		editor.commit();
	}
	
	
}
