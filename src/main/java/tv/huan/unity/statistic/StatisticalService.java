/*
 * Runs as an IntentService that, for each start intent, posts a serialized client config to the
 * config endpoint and then uploads the intent's "content" payload to the behaviour-collect
 * endpoint. The config request is enqueued and returns at once, and its callback stores the
 * server's report max size in shared preferences. The upload runs on a ReportHandler thread that
 * reads the content and priority fields, so those fields must be set before that thread starts. A
 * priority of 1 makes the service ask the app to exit once the upload attempt is over, whether it
 * succeeded or not.
 */
package tv.huan.unity.statistic;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import tv.huan.unity.api.tools.Constant;
import tv.huan.unity.util.AppActivityManager;
import tv.huan.unity.util.GJsonUtils;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;
import tv.huan.unity.util.Tools;

/**
 * 收集日志服务
 */
public class StatisticalService extends IntentService {
    public static final String TAG = "StatisticalService";
    /**
     * Read from the "priority" extra, with 0 as the default; only the value 1 triggers the
     * app-exit requests, including those made inside reportBIData on the report thread.
     */
    private int priority;
    /**
     * Payload of the intent being handled. It is written on the service thread before
     * ReportHandler starts, and the thread reads it from there.
     */
    String content;

    private final String URL_USER_COLLECT_TEST = "http://collect-test" +
            ".example/userbehavior/userbehaviorcollect";
    private final String URL_APPCONFIG_TEST = "http://collect-test.example" +
            "/appconfig/generalconfig";
    /**
     * Upload endpoint that ReportHandler posts the content to.
     */
    private final String URL_USER_COLLECT = Constant.STATISTIC_URL +
            "/userbehavior/userbehaviorcollect";
    /**
     * Config endpoint that getServerconfig posts to on every handled intent.
     */
    private final String URL_APPCONFIG = Constant.STATISTIC_URL +
            "/appconfig/generalconfig";

    public StatisticalService() {
        // The string passed to super names the IntentService worker thread.
        super("tv.huan.epg.live2.statistic.StatisticalService");
    }
    /**
     * Every request body, including the JSON config, is sent as UTF-8 plain text.
     */
    public static final MediaType TXT = MediaType.parse("text/plain; charset=utf-8");


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Calling super still queues the intent for onHandleIntent; the returned flag tells the
        // system not to restart the service after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The config call below is asynchronous, so its reply may arrive after the upload further
        // down has already finished.
        StatisticConifg statisticConifg = new StatisticConifg();
        String string = GJsonUtils.Object2Json(statisticConifg);
        RealLog.i(TAG, "config=" + string);

        getServerconfig(string);

        priority = intent.getIntExtra("priority", 0);
        content = intent.getStringExtra("content");
        RealLog.e(TAG, "CONTENT= " + content);

        // The report runs on its own thread and is joined, so the upload finishes before this
        // method reaches the priority check or the next intent is handled.
        ReportHandler reportHandler = new ReportHandler();
        reportHandler.start();
        try {
            reportHandler.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Tools.isNetworkAvailable(getApplicationContext());
        // This check runs after the join, so with priority 1 the app is closed only after the
        // upload attempt has ended.
        if (priority == 1) {
            AppActivityManager.getInstance().appExit(getApplicationContext());
        }
    }


    /**
     * Posts content synchronously and returns true only when the server answers HTTP 200 with a
     * body whose text is exactly "200". Any exception during the call returns false. On a 200
     * reply whose body is read, the locally stored statistics are deleted before the body is
     * compared. With priority 1 the exit request is made on the exception paths and after the body
     * is read.
     */
    public boolean reportBIData(String url, String content) {

        RequestBody requestBody;
        // execute() blocks the calling thread, so the caller must be off the main thread, as
        // ReportHandler is.
        OkHttpClient okHttpClient = new OkHttpClient();
        String result = null;
        requestBody = RequestBody.create(TXT, content);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            RealLog.d(TAG, "addStatistic_IOException:" + result);
            e.printStackTrace();
            if (priority == 1) {
                AppActivityManager.getInstance().appExit(getApplicationContext());
            }
            return false;
        } catch (Exception e) {
            RealLog.d(TAG, "addStatistic_Exception:" + result);
            if (priority == 1) {
                AppActivityManager.getInstance().appExit(getApplicationContext());
            }
            return false;
        }
        if (response != null) {
            boolean isSuccessful = response.isSuccessful();
            if (isSuccessful) {
                int statusCode = response.code();
                RealLog.d(TAG, "addStatistic_statusCode:" + statusCode);
                if (statusCode == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String resp = responseBody.string();
                            RealLog.i(TAG, "bi res code:" + resp);
                            OrganizeStatistic.getInstance().deleteAll();
                            if (priority == 1) {
                                AppActivityManager.getInstance().appExit(getApplicationContext());
                            }
                            // Example: a body of "200" returns true. A body of "OK" returns false,
                            // but the stored statistics were already deleted above.
                            return "200".equals(resp);
                        } catch (IOException e) {
                            if (priority == 1) {
                                AppActivityManager.getInstance().appExit(getApplicationContext());
                            }
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enqueues a POST of the serialized config, and OkHttp runs the callback on its own thread. On
     * a 200 reply it parses a ServerConfig and stores report_profile.max_size under "max_size". It
     * stores "30" when the config, the profile or the value is missing or empty. Failures are only
     * logged, so any max_size stored earlier remains.
     */
    public void getServerconfig(String object) {
        RequestBody reportBody = RequestBody.create(TXT, object);
        Request request = new Request.Builder()
                .post(reportBody)
                .url(URL_APPCONFIG)
                .build();
        try {
            OkHttpClient client = new OkHttpClient();
            RealLog.i(TAG, "server client:" + client);

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RealLog.i(TAG, "getServerconfig onFailure:" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws
                        IOException {
                    if (response != null) {
                        boolean isSuccessful = response.isSuccessful();
                        if (isSuccessful) {
                            int code = response.code();
                            if (code == 200) {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    try {
                                        String res = responseBody.string();
                                        RealLog.i(TAG, "getServerconfig code:" + res);

                                        ServerConfig serverConfig = (ServerConfig) GJsonUtils.json2Object(res, ServerConfig.class);
                                        RealLog.i(TAG, "getServerconfig :" + serverConfig);
                                        String maxSize = "";
                                        if (serverConfig != null) {
                                            ReportProfile reportProfile =
                                                    serverConfig
                                                            .getReport_profile();
                                            if (reportProfile != null) {
                                                maxSize = reportProfile.getMax_size();
                                            }
                                        }
                                        if (TextUtils.isEmpty(maxSize)) {
                                            maxSize = "30";
                                        }
                                        SharedPreferencesUtils.putString("max_size", maxSize);
                                        RealLog.i(TAG, "getServerconfig maxSize:" + maxSize);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (priority == 1) {
                AppActivityManager.getInstance().appExit(getApplicationContext());
            }
        }
    }

    /**
     * Thread that runs the blocking upload with the service's current content. onHandleIntent
     * starts it and then joins it.
     */
    class ReportHandler extends Thread{

        public ReportHandler() {
        }

        @Override
        public void run() {
            reportBIData(URL_USER_COLLECT, content);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RealLog.i(TAG, "onDestory, Statistical kill self Process");
    }

}
