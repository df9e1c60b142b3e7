package com.syvovio.chusercenter.taskmonitor.tool;

import android.content.Context;

/**
 * Description：适用于任务采样的工具
 */
public class TasksDataDeliver {
	/**
	 * Every overload ends in this manager, so one deliverer writes all its samples to the same
	 * provider URI, fixed at construction.
	 */
	private TasksDataManager mTasksDataManager;

	/**
	 * The manager derives the URI from the process this code runs in, so samples from separate
	 * processes go to separate paths.
	 */
	public TasksDataDeliver(final Context context) {
		mTasksDataManager = new TasksDataManager(context);
	}

	/**
	 * 描述：该任务的实现内容。<br>
	 * 
	 * @param opeCode
	 *            任务执行的操作的标识码。例：“按键菜单键”
	 * @param accomplish
	 *            是否完成预期的任务。
	 */
	public void deliverTasksSchedule(String opeCode, int accomplish) {
		// Omitted fields are sent as empty strings rather than null, so each insert always carries
		// all seven columns.
		deliverTasksSchedule(opeCode, accomplish, "", "", "");
	}

	/**
	 * 描述：该任务的实现内容。<br>
	 * 
	 * @param opeCode
	 *            任务执行的操作的标识码。例：“按键菜单键”
	 * @param accomplish
	 *            是否完成预期的任务。
	 * @param opePkgName
	 *            产生该任务数据的主体apk包名
	 */
	public void deliverTasksSchedule(String opeCode, int accomplish,
			String opePkgName) {
		deliverTasksSchedule(opeCode, accomplish, opePkgName, "", "");
	}

	/**
	 * 描述：该任务的实现内容。<br>
	 * 
	 * @param opeCode
	 *            任务执行的操作的标识码。例：“按键菜单键”
	 * @param accomplish
	 *            是否完成预期的任务。
	 * @param opePkgName
	 *            产生该任务数据的主体apk包名
	 * @param taskDesc1
	 *            任务实现过程的描述内容1
	 */
	public void deliverTasksSchedule(String opeCode, int accomplish,
			String opePkgName, String taskDesc1) {
		deliverTasksSchedule(opeCode, accomplish, opePkgName, taskDesc1, "");
	}

	/**
	 * 描述：该任务的实现内容。<br>
	 * 
	 * @param opeCode
	 *            任务执行的操作的标识码。例：“按键菜单键”
	 * @param accomplish
	 *            是否完成预期的任务。
	 * @param opePkgName
	 *            产生该任务数据的主体apk包名
	 * @param taskDesc1
	 *            任务实现过程的描述内容1
	 * @param taskDesc2
	 *            任务实现过程的描述内容2
	 */
	public void deliverTasksSchedule(String opeCode, int accomplish,
			String opePkgName, String taskDesc1, String taskDesc2) {
		// The five-argument form fills taskDesc3 and taskDesc4 with empty strings; the shorter
		// overloads all route through it.
		deliverTasksSchedule(opeCode, accomplish, opePkgName, taskDesc1,
				taskDesc2, "", "");
	}

	/**
	 * 描述：该任务的实现内容。<br>
	 * 
	 * @param opeCode
	 *            任务执行的操作的标识码。例：“按键菜单键”
	 * @param accomplish
	 *            是否完成预期的任务。
	 * @param opePkgName
	 *            产生该任务数据的主体apk包名
	 * @param taskDesc1
	 *            任务实现过程的描述内容1
	 * @param taskDesc2
	 *            任务实现过程的描述内容2
	 * @param taskDesc3
	 *            任务实现过程的描述内容3
	 * @param taskDesc4
	 *            任务实现过程的描述内容4
	 */
	public void deliverTasksSchedule(String opeCode, int accomplish,
			String opePkgName, String taskDesc1, String taskDesc2,
			String taskDesc3, String taskDesc4) {
		// The call returns nothing to the caller, and a failed insert is not reported here.
		mTasksDataManager.insertTaskData(opeCode, accomplish, opePkgName,
				taskDesc1, taskDesc2, taskDesc3, taskDesc4);
	}

}
