/*
 * A themed dialog with a title and two text buttons. Builder stores the title, the button texts
 * and their listeners. create inflates the layout, fills it in and wires each button to pass the
 * dialog and DialogInterface's positive or negative constant to its listener.
 */
package tv.huan.unity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.huan.unity.R;

/**
 * Question dialog built through Builder: a title and two text views used as buttons, which hand
 * the dialog to their listeners; the listeners close it.
 */
public class QuitDialog extends Dialog {

    public QuitDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public QuitDialog create() {
            QuitDialog dialog = new QuitDialog(context, R.style.Dialog);
            // Inflated with no parent, so the root's layout params in the layout file are dropped
            // and the dialog's window sizes the view.
            View view = LayoutInflater.from(context).inflate(R.layout.quit_dialog, null);
            ((TextView) view.findViewById(R.id.quit_dialog_title)).setText(title);
            // Both buttons need a listener, because the click handler calls it without checking
            // for null.
            setButton(dialog, (TextView) view.findViewById(R.id.quit_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (TextView) view.findViewById(R.id.quit_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // Every create inflates a fresh view for a new dialog, so repeated calls never share
            // views.
            dialog.setContentView(view);
            return dialog;
        }

        private void setButton(final QuitDialog dialog, TextView button, String text,
                               final OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so a single listener can serve
                    // both buttons and still tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
