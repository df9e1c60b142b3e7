package tv.huan.unity.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.huan.unity.R;

/**
 * Toast drawn from a layout of the caller's, which shows the text in its view toast_text, placed
 * by the given gravity.
 */
public class AuthenticToast {

    public static void show(Context context, String text, int layoutId, int gravity, int duration) {
        // The caller's layout must contain a TextView with id toast_text.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        // The application context keeps the toast independent of the calling activity.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }
}
