/*
 * Reports user actions to StatService as named custom events, each sent with a count of 1 and a
 * fixed event id and label. Most methods first put a few of their arguments into a string map of
 * attributes, and setVideoEvent also joins the video's tags into one value. The methods share no
 * state and can be called in any order.
 */
package tv.huan.unity.ui.common;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

import tv.huan.unity.util.Log;

/**
 * 百度统计相关参数
 */
public class BaiduCommon implements Common {
	public void setFullScreenEvent(Context context, String fvid) {
		Map<String, String> map = new HashMap<>();
		map.put("videoId", fvid);
		StatService.onEvent(context, "full_screen", "用户点击全屏", 1, map);
	}

	@Override
	public void setVideoEvent(Context context, String vid, String vname, String[] vtags, String camp, String play_page, int du) {
		// A null tag array becomes the single tag "unknown", so the joined vtag value is never
		// built from null.
		if(vtags == null) {
			vtags = new String[] {"unknown"};
		}
		StringBuffer sb = new StringBuffer();
		// Joins the tags with '-' and adds no separator after the last one: {"a","b","c"} gives
		// "a-b-c", a one-tag array gives just that tag, and an empty array gives "".
		for(int i = 0, len = vtags.length; i < len; i++) {
			sb.append(vtags[i]);
			if(i != len - 1) {
				sb.append('-');
			}
		}
		Log.w("TvCommunity", "vtags :" + sb.toString());
		Map map = new HashMap<>();
		map.put("vname", vname);
		map.put("vid", vid);
		map.put("vtag", sb.toString());
		// The duration is turned into text because the attribute map holds strings: 0 is sent as
		// "0" and 125 as "125".
		map.put("du", "" + du);
		StatService.onEvent(context, "video", "视频播放次数统计", 1, map);
	}

	public void setCircleClick(Context context, String cid, String title, String type) {
		Log.i("BaiduCommon", "cid:" + cid + " title:" + title + " type:" + type);
		Map<String, String> map = new HashMap<>();
		map.put("circle_id", cid);
		map.put("circle_title", title);
		StatService.onEvent(context, "circle_click", "圈子点击次数统计", 1, map);
	}

	public void setLikeNum(Context context, String vid, String vname, String total, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("video_name", vname);
		StatService.onEvent(context, "like_num", "视频点赞数统计", 1, map);
	}

	public void setAttent(Context context, String cid, String title, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("circle_title", title);
		StatService.onEvent(context, "id_attent", "圈子关注次数统计", 1, map);
	}

	public void setOrder(Context context, String channelCode, String Name, String wikiId, String order) {
		Map<String, String> map = new HashMap<>();
		map.put("channelCode", channelCode);
		map.put("wikiId", wikiId);
		StatService.onEvent(context, "id_order", "预约操作统计", 1, map);
	}

	@Override
	public void setPlayStart(Context context, String vid, String vname, String du) {
		Map<String, String> map = new HashMap<>();
		map.put("video_name", vname);
		StatService.onEvent(context, "play_start", "视频请求次数统计", 1, map);
	}

	@Override
	public void setPlayError(Context context, String vid, String vname, String du, String error_code) {
		Map<String, String> map = new HashMap<>();
		map.put("video_name", vname);
		map.put("error_code", error_code);
		StatService.onEvent(context, "play_error", "视频播放失败次数统计", 1, map);
	}

	/**
	 * 视频暂停事件上报
	 * @param context
	 * @param vname
	 */
	public void setVideoPaused(Context context, String vname) {

		Map<String, String> map = new HashMap<>();
		map.put("video_name", vname);
		StatService.onEvent(context, "video_paused", "全屏视频播放暂停次数统计", 1, map);
	}

	/**
	 * 统一标注唯一录入标记
	 * @param context
	 */
	public void setGeneralEvent(Context context, String event_item, String custom_label) {
		// Sends a bare event with only an id and a label, and no attribute map or count.
		StatService.onEvent(context, event_item, custom_label);
	}
	/**
	 * Same report with an empty label, for callers that only have an event id.
	 */
	public void setGeneralEvent(Context context, String event_item) {
		StatService.onEvent(context, event_item, "");
	}
}
