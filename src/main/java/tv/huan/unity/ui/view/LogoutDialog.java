/*
 * Wraps QuitDialog.Builder and passes the title and buttons straight through. Its create also sets
 * whether back and a touch outside can cancel the dialog.
 */
package tv.huan.unity.ui.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog on the user name: a QuitDialog asking whether to switch account or log out, built
 * with its cancel behaviour.
 */
public class LogoutDialog {

    public static class Builder {
        private final QuitDialog.Builder builder;

        public Builder(Context context) {
            builder = new QuitDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(positiveButtonText, listener);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(negativeButtonText, listener);
            return this;
        }

        /**
         * Each call builds a new dialog from the stored settings. The dialog is returned unshown,
         * so the caller must call show on it.
         */
        public QuitDialog create(boolean cancelable, boolean canceledOnTouchOutside) {
            QuitDialog dialog = builder.create();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
