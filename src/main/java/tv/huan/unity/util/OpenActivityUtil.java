package tv.huan.unity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.huan.unity.api.bean.ad.Advert;
import tv.huan.unity.api.bean.asset.IndexMetadata;
import tv.huan.unity.api.bean.constant.BaseConstants;
import tv.huan.unity.api.bean.culled.HomeArrangePlateConfig;
import tv.huan.unity.ui.activity.FullPlayerActivity;
import tv.huan.unity.ui.activity.FullVideoActivity;
import tv.huan.unity.ui.activity.SpecialTopicComprehensiveActivity;

/**
 * Opens the screen a content item points to, by its BaseConstants content type: a video asset
 * plays full screen, a community opens its detail page, a special its comprehensive page, a
 * category the all-categories page, a hot list the hit-shows page and a web asset the web page.
 * Each call returns the simple name of the page opened (for the access-path report), or "" when
 * the type opens nothing.
 */
public class OpenActivityUtil {
    private static final String TAG = OpenActivityUtil.class.getSimpleName();

    /** A cell of a home plate. */
    public static String open(Context context, HomeArrangePlateConfig config) {
        if (config == null) {
            return "";
        }
        // The id is made a string with "" + whatever its type.
        return open(context, config.getContentType(), "" + config.getContentId(), config.getPosterTitle(), config.getPoster());
    }

    /** An item of a list (a video asset, community or special, by its ctype). */
    public static String open(Context context, IndexMetadata metadata) {
        return open(context, metadata.getCtype(), "" + metadata.getCid(), metadata.getTitle(), metadata.getCoverImage());
    }

    /** The content an ad points to. */
    public static String open(Activity activity, Advert advert) {
        // Ads carry no title.
        return open(activity, advert.getContentType(), "" + advert.getContentId(), "", advert.getPoster());
    }

    /**
     * Plays the videos of a list full screen from position. loadMoreFrom tells the player where
     * the list came from (1 the latest videos, 2 a category, whose id is fromContentId).
     */
    public static String open(Context context, List<IndexMetadata> assets, int position, int loadMoreFrom, String fromContentId) {
        Intent intent = new Intent(context, FullPlayerActivity.class);
        // The list is copied into an ArrayList so the extra is Serializable whatever List the
        // caller passed. The items must be Serializable too.
        intent.putExtra(FullPlayerActivity.VIDEO_ASSETS, (Serializable) new ArrayList<>(assets));
        intent.putExtra(FullPlayerActivity.PLAY_INDEX, position);
        intent.putExtra(FullPlayerActivity.LOAD_MORE_FROM, loadMoreFrom);
        intent.putExtra(FullPlayerActivity.FROM_CONTENT_ID, fromContentId);
        start(context, intent);
        return FullPlayerActivity.class.getSimpleName();
    }

    private static String open(Context context, int contentType, String contentId, String title, String poster) {
        // The log goes out only while RealLog.DEBUG is on.
        RealLog.v(TAG, "open contentType:" + contentType + " contentId:" + contentId);
        Intent intent = new Intent();
        switch (contentType) {
            case BaseConstants.CONTENT_TYPE_VIDEOASSET:
                intent.setClass(context, FullVideoActivity.class);
                // FullVideoActivity reads these extra keys, so they must keep these names.
                intent.putExtra("videoId", contentId);
                intent.putExtra("videoTitle", title);
                intent.putExtra("videoPic", poster);
                // Every item opened here is marked as coming from home, whether it came from a
                // plate, a list or an ad.
                intent.putExtra("videoFrom", "home");
                start(context, intent);
                return FullVideoActivity.class.getSimpleName();
            case BaseConstants.CONTENT_TYPE_COMMUNITY:
                // ARouter pages are opened by path. The returned name is a literal, so it has to
                // be kept in step with the page's class name.
                ARouter.getInstance().build("/activity/community_detail").withString("communityId", contentId).navigation();
                return "CommunityDetailActivity";
            case BaseConstants.CONTENT_TYPE_SPECIAL:
                intent.setClass(context, SpecialTopicComprehensiveActivity.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("poster", poster);
                start(context, intent);
                return SpecialTopicComprehensiveActivity.class.getSimpleName();
            case BaseConstants.CONTENT_TYPE_CATEGORY:
                ARouter.getInstance().build("/activity/all_categories_activity").withString("categoryId", contentId).navigation();
                return "AllCategoriesActivity";
            case BaseConstants.CONTENT_TYPE_HOTLIST:
                // The hot list takes no id.
                ARouter.getInstance().build("/activity/hit_show_activity").navigation();
                return "HitShowsActivity";
            case BaseConstants.CONTENT_TYPE_WEBASSET:
                ARouter.getInstance().build("/activity/webview_activity").withString("contentId", contentId).navigation();
                return "WebViewActivity";
            // An unknown type opens nothing and reports "".
            default:
                return "";
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs a new task, or the system throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
