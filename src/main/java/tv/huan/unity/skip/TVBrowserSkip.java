/*
 * Opens a video in an external browser app by firing an ACTION_VIEW intent limited to that app's
 * package. The intent carries a qiguo URI built from the caller's channel name, video ID and extra
 * value plus a fixed source tag, and any failure is only logged.
 */
package tv.huan.unity.skip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import tv.huan.unity.util.Log;

public class TVBrowserSkip {
    private static final String TAG = "TVBrowserSkip";
    
    private static final String APP_PACKAGE_NAME = "com.fanshi.tvbrowser";
    private static final String from = "huantv";
    private static final String QIGUO_URI = "qiguo://?%s/%s?ep=%s&from=%s";
    
    
    /**
     * 以新任务打开浏览器播放
     * @param ctx Context对象
     * @param channelname 渠道名称
     * @param id 视频ID
     * @param extra 如果是视频额外参数传集数，其他类型视频忽略这个参数
     */
    public static void startPlay(final Context ctx, final String channelname, final String id, final String extra){
        
        try{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the launch work from a context that is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(APP_PACKAGE_NAME);
            String uri = String.format(QIGUO_URI, channelname, id, extra, from);
            intent.setData(Uri.parse(uri));
            ctx.startActivity(intent);
            
        }catch(Exception e){
            Log.d(TAG, "---huan_tvbrowser_open_faild!!!" + e.getMessage());
            
        }
        
    }
    
    
    
}
