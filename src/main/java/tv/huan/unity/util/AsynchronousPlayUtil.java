package tv.huan.unity.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvirel.edu.tvplayer.bean.MediaBean;
import com.lorvirel.edu.tvplayer.widget.EduIVideoView;

import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.VideoAsset;
import tv.huan.unity.api.bean.response.ResponseEntity;

/**
 * Plays a media of the player's list once its video asset has come: the asset, fetched by the
 * media's video id, gives the file to play (list items may carry only a cover as their URL), and
 * the loader gets it for its points and monitor codes. When the asset can't be had the media
 * plays from its own URL and the loader gets null. The loading view shows until the screen hides
 * it (when the video starts).
 */
public class AsynchronousPlayUtil {

    public interface VideoLoader<T> {
        void callBack(T obj);
    }

    public static void play(Context context, final MediaBean media, final EduIVideoView videoView, View loadingView,
                            final VideoLoader<VideoAsset> loader) {
        // A null media shows no loading view and never calls the loader.
        if (media == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // videoView and loader must not be null: both outcomes use them.
        HuanApi.getInstance().fetchVideoAssetById(media.videoId, 0, 1, new HuanApi.Callback<ResponseEntity<VideoAsset>>() {
            @Override
            public void onCompleted(ResponseEntity<VideoAsset> responseEntity) {
                VideoAsset asset = responseEntity.getData();
                // An asset with no source URL leaves the media's own URL in place; the loader
                // still gets the asset.
                if (asset != null && !TextUtils.isEmpty(asset.getSourceUrl())) {
                    media.playUrl = asset.getSourceUrl();
                }
                // Playback starts before the loader runs, so the loader sees the video already
                // requested.
                videoView.playVideoWithBean(media);
                loader.callBack(asset);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the media plays as it came, and the loader must handle null.
                videoView.playVideoWithBean(media);
                loader.callBack(null);
            }
        });
    }
}
