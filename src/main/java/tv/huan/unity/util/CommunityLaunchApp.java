/*
 * Both methods take the deeplink as their only input, and a null one does nothing. launchApp
 * chooses between starting and downloading by whether the intent it builds resolves to an
 * activity. The download path registers the caller's receiver before handing the URL to the
 * download manager.
 */
package tv.huan.unity.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.asset.Deeplink;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.downloader.db.DownloadDao;
import tv.huan.unity.downloader.service.DownloadManagers;
import tv.huan.unity.downloader.service.ServiceManager;
import tv.huan.unity.receiver.DownLoadReceiver;
import tv.huan.unity.ui.view.MyToast;

/**
 * The buttons of a community's deeplink: launch opens the app it names (its action, its activity
 * or the package's launcher, with the parameters as extras), when installed, and otherwise
 * downloads the APK it names to the installer; pre-order orders the programme it names.
 */
public class CommunityLaunchApp {

    public static void launchApp(Context context, DownLoadReceiver receiver, Deeplink deeplink) {
        if (deeplink == null) {
            return;
        }
        String packageName = deeplink.getPackageName();
        Intent intent;
        // An action wins over an activity name; with an action and no package, the intent is
        // implicit and may resolve to any app.
        if (!TextUtils.isEmpty(deeplink.getAction())) {
            intent = new Intent(deeplink.getAction()).setPackage(TextUtils.isEmpty(packageName) ? null : packageName);
        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(deeplink.getActivityName())) {
            intent = new Intent().setClassName(packageName, deeplink.getActivityName());
        } else {
            intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // The resolve check also catches a deeplink whose action or class is missing on the box,
        // so that case leads to the download instead of a failed start.
        if (intent == null || context.getPackageManager().resolveActivity(intent, 0) == null) {
            if (TextUtils.isEmpty(deeplink.getApkDownloadUrl())) {
                MyToast.show(context, "应用没有安装");
                return;
            }
            // The caller's receiver is registered for the downloader's broadcast before the
            // download starts; unregistering it is left to the caller.
            context.registerReceiver(receiver, new IntentFilter("tv.huan.unity.downloader.receiver"));
            new DownloadManagers().setDownLoad(context, context.getPackageManager(), new DownloadDao(context),
                    ServiceManager.getInstance(context), deeplink.getApkDownloadUrl(), deeplink.getApkName(), packageName);
            return;
        }
        String[] keys = deeplink.getParameterKey();
        String[] values = deeplink.getParameterVal();
        // Keys and values pair by index and stop at the shorter array; a null key is skipped,
        // while a null value is put as a null extra.
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            if (keys[i] != null) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void preOrder(final Context context, Deeplink deeplink) {
        if (deeplink == null) {
            return;
        }
        HuanApi.getInstance().preOrderProgram(0, 20, "1", deeplink.getProgram(), new HuanApi.Callback<ResponseEntity>() {
            @Override
            public void onCompleted(ResponseEntity response) {
                MyToast.show(context, "预约成功");
            }

            @Override
            public void onError(int code, String message) {
                MyToast.show(context, message);
            }
        });
    }
}
