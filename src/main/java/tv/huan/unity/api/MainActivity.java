/*
 * A test screen that lists labels for content API calls and, when a row is tapped, sends the
 * matching HuanApi request with hard-coded ids or paging numbers. onCreate logs the display
 * metrics, installs StrictMode policies, then binds the label array to the list. onListItemClick
 * maps the tapped row's position straight to one call, so the array order and the case numbers
 * must stay aligned.
 */
package tv.huan.unity.api;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends ListActivity {
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Row labels. Each index is the position that onListItemClick receives, so inserting or
	 * reordering an entry changes which request a row triggers.
	 */
	String[] epgAPIs = { "获取热门话题"
			, "获取所有热门话题", "获取节目圈基本信息", "通过维基ID获取节目单", "通过圈子ID获取帖子", "通过圈子ID获取视频", "通过圈子ID获取活动",
			"获取节目圈全部信息", "通过专题ID获取专题内容",
			"获取帖子信息", "获取消息列表", "获取消息内容", "提交预约", "获取预约列表" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Logs the display metrics at error level, so they appear even when the log is filtered to
		// errors only.
		Log.e(TAG, "metrics =" + metric.toString());
		cancelStrictMode();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, epgAPIs);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Case values are array indexes. For example, tapping the third label gives position 2,
		// which requests group info for the fixed group id.
		switch (position) {
		case 0:
			HuanApi.getInstance().getHotTopics(1, 1, 10);
			break;
		case 1:
			HuanApi.getInstance().getHotTopicsAll();
			break;
		case 2:
			HuanApi.getInstance().getGroupInfo("58ac19263fc9e2222f1ce193");
			break;
		case 3:
			HuanApi.getInstance().getProgramsByWikiId("58799e1035db5e5b3c8e6ae6");
			break;
		case 4:
			HuanApi.getInstance()
					.getTopicsByGroupId("58ac19263fc9e2222f1ce193");
			break;
		case 5:
			HuanApi.getInstance().getVideosByGroupId("58ac19263fc9e2222f1ce193");
			break;
		case 6:
			HuanApi.getInstance()
					.getActivesByGroupId("58ac19263fc9e2222f1ce193");
			break;
		case 7:
			HuanApi.getInstance().getGroupInfoAll("58ac19263fc9e2222f1ce193");
			break;
		case 8:
			HuanApi.getInstance().getContentsByThemeId("58be75bf3fc9e2549716ddc4");
			break;
		case 9:
			HuanApi.getInstance().getTopic("58ba2eb73fc9e25473170033");
			break;
		case 10:
			HuanApi.getInstance().getMessage("58b7dd403fc9e2549a443ca3");
			break;
		case 12:
			HuanApi.getInstance().getOrderProgramsByUser(1,30);
			break;
		default:
			break;
		}
	}

	private void delay(int seconds) {
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void cancelStrictMode() {
		// The thread policy only logs disk reads, disk writes and network use on the calling
		// thread. The VM policy logs and then kills the process when it detects a leaked SQLite or
		// closable object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
	}

}
