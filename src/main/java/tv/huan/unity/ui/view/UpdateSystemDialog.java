/*
 * Builds a themed dialog whose body is a scrolling text block and whose two optional buttons are
 * plain TextViews from the update_system_dialog layout. Callers chain the Builder setters and then
 * call create(), which reads the stored text and listeners once, so later setter calls do not
 * change a dialog already created. A button is hidden when its text was never set, and the second
 * button is given focus so remote navigation starts there.
 */
package tv.huan.unity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.huan.unity.R;

public class UpdateSystemDialog extends Dialog {

	public UpdateSystemDialog(Context context) {
		super(context);
	}

	public UpdateSystemDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Text for the scrolling content view; both setTitle overloads write here.
		 */
		private String contentStr;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;

		private OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.contentStr = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.contentStr = title;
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

		public UpdateSystemDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final UpdateSystemDialog dialog = new UpdateSystemDialog(context, R.style.Dialog);
			View view = inflater.inflate(R.layout.update_system_dialog, null);
			TextView contentTxt = (TextView) view.findViewById(R.id.update_dialog_content);
			final TextView positiveButtonTxt = (TextView) view.findViewById(R.id.update_dialog_now);
			final TextView updateDialogNextTxt = (TextView) view.findViewById(R.id.update_dialog_next);
			dialog.addContentView(view, new ViewGroup.LayoutParams(

					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			contentTxt.setText(contentStr);
			// Lets the content scroll inside its TextView when the text is longer than the view.
			contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
			// A null text hides the button entirely; with text but no listener the button is shown
			// yet has no click handler.
			if (positiveButtonText != null) {
				positiveButtonTxt.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					positiveButtonTxt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passes the dialog and BUTTON_POSITIVE like a standard dialog button;
							// nothing here dismisses the dialog, so the listener must do that.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				positiveButtonTxt.setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				updateDialogNextTxt.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					updateDialogNextTxt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
				// Makes the second button the focused view so remote navigation starts on it.
				updateDialogNextTxt.setFocusable(true);
				updateDialogNextTxt.setFocusableInTouchMode(true);
				updateDialogNextTxt.requestFocus();
			} else {
				updateDialogNextTxt.setVisibility(View.GONE);
			}
			dialog.setContentView(view);
			// Repeats the focus request once the window is shown, since the earlier request ran in
			// create() before the dialog was shown.
			dialog.setOnShowListener(new OnShowListener() {

				@Override
				public void onShow(DialogInterface dialog) {
					updateDialogNextTxt.setFocusable(true);
					updateDialogNextTxt.setFocusableInTouchMode(true);
					updateDialogNextTxt.requestFocus();
				}
			});
			return dialog;
		}
	}

}
