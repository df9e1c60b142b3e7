package tv.huan.unity.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast that reuses one Toast, so that a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class MyToast {
    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast == null) {
            // The application context lets this static toast outlive the activity that first
            // showed it.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
