/*
 * Reports a video pause by loading a class by name at runtime, creating an instance of it with its
 * no-argument constructor and invoking its setVideoPaused(Context, String). The five checked
 * reflection exceptions are each printed and logged but not rethrown, so callers carry on even
 * when the class is missing.
 */
package com.lorvirel.edu.tvplayer.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 视频统计服务
 */
public class VideoStatService {

    private static final String TAG = VideoStatService.class.getSimpleName();

    /**
     * 暂停统计
     *
     * @param context   上下文
     * @param contentId 内容 id
     */
    public static void setVideoPaused(Context context, String contentId) {
        try {
            Class<?> cls = Class.forName("tv.huan.unity.ui.common.BaseCommon");
            Method mth = cls.getMethod("setVideoPaused", Context.class, String.class);// 获得方法
            // newInstance needs an accessible no-argument constructor; without one,
            // InstantiationException or IllegalAccessException is caught below.
            Object obj = cls.newInstance();//创建这个对象
            mth.invoke(obj, context, contentId);
            Log.v(TAG, "上报已成功发起！");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.v(TAG, "暂停统计失败:ClassNotFoundException!");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.v(TAG, "暂停统计失败:NoSuchMethodException!");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.v(TAG, "暂停统计失败:IllegalAccessException!");
        } catch (InstantiationException e) {
            Log.v(TAG, "暂停统计失败:InstantiationException!");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // An exception thrown inside the invoked method arrives wrapped here, so it never
            // reaches the caller.
            Log.v(TAG, "暂停统计失败:InvocationTargetException!");
            e.printStackTrace();
        }

    }
}
