package com.lorvirel.edu.tvplayer.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {

    private Handler mHandler;
    private Context context;
    private final int count = 5;
    /**
     * Baseline is taken when the object is built, so the first sample covers all bytes since
     * construction.
     */
    long total_data = TrafficStats.getTotalRxBytes();
    Timer mTimer = new Timer();
    MyTimerTask task;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    public void startShowNetSpeed() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        task = new MyTimerTask();
        // Samples every 500 ms starting at once; getNetSpeed scales each delta to bytes per
        // second of the interval.
        mTimer.schedule(task, 0, 500);
    }

    /**
     * A cancelled Timer cannot be reused; it is nulled so startShowNetSpeed builds a new one.
     */
    public void cancleShowNetSpeed() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    private void showNetSpeed() {
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        // Integer division: under 1024 shows as "0 kb/s".
        msg.obj = getNetSpeed() / 1024 + " kb/s";
        mHandler.sendMessage(msg);
    }

    private int getNetSpeed() {
        // Two reads of the counter; bytes arriving between them are dropped from the next sample.
        long temp = TrafficStats.getTotalRxBytes() - total_data;
        total_data = TrafficStats.getTotalRxBytes();
        // The delta covers 500 ms; it is scaled to bytes per second before the cast.
        int data = (int) (temp * 1000 / 500);
        return data;
    }

    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            showNetSpeed();
        }
    }
}
