/*
 * Records task samples by packing seven fields into a ContentValues row and inserting it through
 * the ContentResolver at a content URI whose last path segment is the current process name. The
 * constructor looks up the process name and builds that URI once, and each insertTaskData call
 * reuses it.
 */
package com.syvovio.chusercenter.taskmonitor.tool;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public final class TasksDataManager {
	private final String mTag = "TasksDataManager, ";
	private Context mContext;
	private Uri mUri = null;
	private String mProcessName;
	
	public TasksDataManager(Context context) {
		mContext = context;
		mUri = Uri.parse("content://com.syvovio.chusercenter.tasksmonitor/" + getProcessName(mContext));
	}
	
	/**
	 * 获取当前进程名
	 * @param context	上下文
	 * @return 当前进程名
	 */
	private String getProcessName(Context context) {
		// mProcessName is set only when a running process matches this pid, so a miss returns
		// null.
		if (null == mProcessName) {
			int pid = android.os.Process.myPid();
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			//获取当前系统中所有运行进程信息
			for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					mProcessName = appProcess.processName;
					return mProcessName;
				}
			}
		}
		
		return mProcessName;
	}
	
	/**
	 * 向数据库插入该条任务信息
	 */
	protected final void insertTaskData(String opeCode, int accomplish, String opePkgName, 
			String taskDesc1, String taskDesc2, String taskDesc3, String taskDesc4)
	{
		ContentValues values = new ContentValues();
		values.put("opeCode", opeCode);
		values.put("accomplish", accomplish);
		values.put("opePkgName", opePkgName);
		values.put("taskDesc1", taskDesc1);
		values.put("taskDesc2", taskDesc2);
		values.put("taskDesc3", taskDesc3);
		values.put("taskDesc4", taskDesc4);
		
		// Insert failures are only printed, so callers get no error and that row is lost.
		try {
			mContext.getContentResolver().insert(mUri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
