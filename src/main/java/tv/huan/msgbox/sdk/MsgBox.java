/*
 * Keeps one shared MsgBox through getInstance and configures it in order: init stores the context
 * and a user name, optionally prefixed with the package name stripped of dots, the chained setters
 * write device details through ShareUtil's config, and start launches a ServiceManager. The
 * setters only write once init has stored a context, and start only proceeds when both the context
 * and the static user name are set. Before starting, an area request may go to HuanNetManager;
 * stop shuts down the manager start created. Exceptions in init and start are discarded.
 */
package tv.huan.msgbox.sdk;

import android.content.Context;
import android.text.TextUtils;

import tv.huan.msgbox.ServiceManager;
import tv.huan.msgbox.net.HuanNetManager;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.Log;
import tv.huan.msgbox.utils.ShareUtil;

public class MsgBox {
	/**
	 * Static, so the name survives across instances; start reads it to decide whether it may run.
	 */
	private static String userName = "";
	private static MsgBox instance;
	private boolean isServiceRunning = false;
	private boolean isReleaseModel = false;
	private boolean openLog ;
	ServiceManager sm ;
	private Context appContext;

	public static MsgBox getInstance() {
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}

	public Context getContext() {
		return appContext;
	}

	public MsgBox init(Context context, String name) {
		try {
			// An empty or null name returns early without storing the context or name, so a later
			// start only logs an error unless an earlier init succeeded.
			if (TextUtils.isEmpty(name)) {
				if (instance == null) {
					instance = new MsgBox();
				}
				return instance;
			}
			String pkgName = AppUtils.getPackageName(context);
			if (!TextUtils.isEmpty(pkgName)) {
				// Example: package "a.b.c" with name "u1" becomes "abcu1".
				String subName = pkgName.replace(".", "");
				name = subName + name;
			}
			ShareUtil.getInstance().getShareConfig(context).setUserName(name);
			appContext = context;
			userName = name;
		} catch (Exception e) {
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	
	public MsgBox init(Context context, String name, boolean skipPrefix){
		try {
			if (TextUtils.isEmpty(name)) {
				if (instance == null) {
					instance = new MsgBox();
				}
				return instance;
			}
			// With skipPrefix true the name is stored exactly as passed.
			if(!skipPrefix){
				String pkgName = AppUtils.getPackageName(context);
				if (!TextUtils.isEmpty(pkgName)) {
					String subName = pkgName.replace(".", "");
					name = subName + name;
				}
			}
			ShareUtil.getInstance().getShareConfig(context).setUserName(name);
			appContext = context;
			userName = name;
		} catch (Exception e) {
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	public MsgBox setDevModel(String model){
		// Ignored until init has stored a context; each setter returns the shared instance for
		// chaining.
		if(model != null&&appContext != null){
			ShareUtil.getInstance().getShareConfig(appContext).setDevModel(model);
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	public MsgBox setDevChip(String devChip){
		if(devChip != null&&appContext != null){
			ShareUtil.getInstance().getShareConfig(appContext).setDevShip(devChip);
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	public MsgBox setPlatform(String platform){
		if(platform != null&&appContext != null){
			ShareUtil.getInstance().getShareConfig(appContext).setDevPlatform(platform);
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	public MsgBox setAddress(String address){
		if(address != null&&appContext != null){
			ShareUtil.getInstance().getShareConfig(appContext).setDevAddress(address);
		}
		if (instance == null) {
			instance = new MsgBox();
		}
		return instance;
	}
	/**
	 * 设置消息盒子是否为正式模式
	 * 
	 * @param isReleaseModel
	 */
	public void setMsgReleaseModel(boolean isReleaseModel) {
		this.isReleaseModel = isReleaseModel;
	}

	public boolean isReleaseModel() {
		return isReleaseModel;
	}

	private void setServiceRunning(boolean isServiceRunning) {
		this.isServiceRunning = isServiceRunning;
	}

	public boolean isServiceRunning() {
		return isServiceRunning;
	}
	/**
	 * 是否开启log
	 * @param openLog
	 */
	public void closeLog(boolean openLog){
		// Stores the flag unchanged; isCloseLog returns this same value.
		this.openLog = openLog;
	}
	
	public boolean isCloseLog(){
		return openLog;
	}
	public void start() {
		try {
			if (appContext != null && !TextUtils.isEmpty(userName)) {
				getAddress();
				setServiceRunning(true);
				sm = new ServiceManager(appContext, userName);
				sm.startService();
			} else {
				Log.e("tag", "the name is null");
			}
		} catch (Exception e) {

		}

	}
	private void  getAddress(){
		if(appContext != null){
			// The area request is skipped for the SXGD platform and whenever an address is already
			// stored.
			if(!ShareUtil.getInstance().getShareConfig(appContext).getDevPlatform().equals(Platform.SXGD)){
				String address = ShareUtil.getInstance().getShareConfig(appContext).getDevAddress();
				if(TextUtils.isEmpty(address)){
					HuanNetManager netManager = HuanNetManager.getInstance(appContext);
					netManager.getAera();
				}
			}
		}
	}
	public void stop(){
		// Does nothing if start never created a manager; the running flag is cleared before
		// stopService is called.
		if(sm != null){
			setServiceRunning(false);
			sm.stopService();
		}
	}

}
