/*
 * Builds a full-screen, cancelable dialog showing a QR code bitmap. Callers set the bitmap on the
 * Builder, then create() inflates the layout, places the image and stretches the window to its
 * parent.
 */
package tv.huan.unity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import tv.huan.unity.R;

public class QRcodeDialog extends Dialog {
    public QRcodeDialog(@NonNull Context context) {
        super(context);
    }

    public QRcodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected QRcodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelLis) {
        super(context, cancelable, cancelLis);
    }

    /**
     * Holds the context and an optional bitmap until create(); each create() call inflates a fresh
     * layout and returns a new dialog, so one Builder can produce several.
     */
    public static class Builder {

        private Context mContext;
        private Bitmap qrCodeBitmap;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setQRcodeBitmap(Bitmap qrCodeBitmap) {
            this.qrCodeBitmap = qrCodeBitmap;
            return this;
        }

        public QRcodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            QRcodeDialog dialog = new QRcodeDialog(mContext, R.style.SignUpDialog);
            View layout = inflater.inflate(R.layout.qrcode_layout, null);
            ImageView iv_qrcode = (ImageView) layout.findViewById(R.id.iv_qrcode);
            // With no bitmap set, the ImageView keeps whatever image the layout itself defines.
            if (qrCodeBitmap != null) {
                iv_qrcode.setImageBitmap(qrCodeBitmap);
            }
            dialog.setContentView(layout);
            // Both the back key and a touch outside the content cancel the dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // MATCH_PARENT on both axes plus zero decor padding lets the inflated layout cover the
            // whole window with no default inset.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            return dialog;
        }
    }
}
