/*
 * Static holder for app-wide content type codes, video posting limits and navigation flags, which
 * other classes read and write directly with no accessors or locking.
 */
package tv.huan.unity.util;

import java.util.ArrayList;

import tv.huan.unity.api.bean.response.Data;
import tv.huan.unity.downloader.bean.APK;

public class Futils {
    /**
     * Codes repeat across groups (TYPE_CIRCLE and TYPE_CIRCLE_HAVE_CLASSIFICATION are both 1,
     * TYPE_TOPIC and TYPE_CIRCLE_NO_CLASSIFICATION are both 2), so compare a value only against
     * the group it came from.
     */
    public static final int TYPE_CIRCLE = 1;// 里面包括多种栏目格式
    public static final int TYPE_CIRCLE_HAVE_CLASSIFICATION = 1;//有分类标签的圈子栏目


    public static final int TYPE_CIRCLE_NO_CLASSIFICATION = 2;//无分类标签的圈子栏目(瀑布流)


    public static final int TYPE_CIRCLE_PRUE_SHORT_VIDEO = 3;//纯短视频做成的圈子栏目(例如:圈子-游戏栏目-短视频)


    public static final int TYPE_CIRCLE_PRUE_TOPIC = 4;//纯发帖做成的圈子栏目(例如:圈子-游戏栏目-最新 游戏栏目-数码栏目)

    public static final int TYPE_TOPIC = 2;//帖子
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_ACTIVITY = 4;//活动
    public static final int TYPE_THEMATIC = 5;//专题
    public static final int TYPE_ALL = 6;//全部
    public static final int TYPE_WEB = 7;//HTML网页
    public static final int TYPE_HIT_SHOW = 8;//吐槽


    public static final int TYPE_PURE_ACTIVITIES = 9;//功能性活动栏目(安利团,项目审核组等)


    //专题
    public static final int TYPE_THEMATIC_ONE_LINE = 1;//一行
    public static final int TYPE_THEMATIC_TWO_LINE = 2;//两行


    /**
     * These limits are non-final, so other code can overwrite them at runtime, and the values here
     * are only starting defaults.
     */
    public static int POST_VIDEO_INTEVAL = 5;//摄像头最短录制周期
    public static int POST_VIDEO_MIN_NUM = 2;//最少录制视频数目
    public static int POST_VIDEO_MIN_DURATION = 180;//摄像头所录视频总体时长最小值
    public static String POST_VIDEO_URL = "";
    public static String POST_VIDEO_CLICK = "";
    public static String POST_VIDEO_ADID = "";
    public static int POST_VIDEO_FIRSTAD;


    /**
     * Each flag keeps whatever value was last assigned, since nothing in this class resets it.
     */
    public static boolean isOtherCircleSpecial = false;      //判断是否是从圈子专题页跳进去的
    public static boolean isOtherCircleDetails = false;     //判断是否是从圈子详情页跳进去的
    public static boolean isOtherCategory = false;         //判断是否是从圈子分类页跳进去的
    public static boolean isOtherAct = false;               //判断是否是从活动跳转到圈子详情

    public static boolean isOtherHitShow = false;          //判断是否是从爆料页跳到详情页


    public static boolean isOtherVideo = false;         //判断是否是从圈子-视频跳进去的

    public static Data data;

    public static ArrayList<APK> list = new ArrayList<APK>();
}
