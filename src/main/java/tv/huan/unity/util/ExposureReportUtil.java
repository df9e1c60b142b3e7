/*
 * Queues each batch of monitoring URLs on a shared cached thread pool as an AccessThread task
 * built from the URLs and context, so reporting runs off the caller's thread.
 */
package tv.huan.unity.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExposureReportUtil {
    private static final String TAG = "ExposureReportUtil";
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * 在线程池中异步上报监测地址
     * @param urls  监测地址数组
     */
    public static void report(String[] urls, Context context) {
        cachedThreadPool.execute(new AccessThread(urls, context));
    }
}
