/*
 * Drives three of the app's dialogs on a bare Activity. UpdateSystemDialog's buttons must call the
 * given listener with their button constant. QRcodeDialog must show the very bitmap it was given.
 * NetView must show the disconnected text and close on Back. JUnit makes a new instance for each
 * test, so clicks starts empty every time.
 */
package tv.huan.unity.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.huan.unity.R;
import tv.huan.unity.api.ContentServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends ContentServerTestBase {
    private Activity activity;
    /**
     * Holds the which argument of each closing call, in the order the calls arrived.
     */
    private final List<Integer> clicks = new ArrayList<>();
    /** Closes the dialog as the app's listeners do. */
    private final DialogInterface.OnClickListener closing = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicks.add(which);
            dialog.dismiss();
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateDialogButtonsCallTheirListenersWhichCloseIt() {
        UpdateSystemDialog dialog = new UpdateSystemDialog.Builder(activity).setTitle("Version 2.1 is out")
                .setPositiveButton("Update now", closing).setNegativeButton("Later", closing).create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        // The title passed to the builder is expected in update_dialog_content.
        assertEquals("Version 2.1 is out", text(dialog, R.id.update_dialog_content));
        // The negative button is expected to hold focus when the dialog opens.
        assertTrue(dialog.findViewById(R.id.update_dialog_next).isFocused());

        // The dialog closes only because the listener calls dismiss, so this also checks that the
        // button reached the listener.
        dialog.findViewById(R.id.update_dialog_now).performClick();
        assertFalse(dialog.isShowing());
        // The same dialog is shown again so its negative button can be clicked.
        dialog.show();
        dialog.findViewById(R.id.update_dialog_next).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void qrCodeDialogShowsItsBitmap() {
        // assertSame below checks identity, so the dialog must hand this very object to the image
        // view, not a copy.
        Bitmap code = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);
        QRcodeDialog dialog = new QRcodeDialog.Builder(activity).setQRcodeBitmap(code).create();
        dialog.show();
        ImageView image = dialog.findViewById(R.id.iv_qrcode);
        assertSame(code, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void netViewShowsAndClosesOnBack() {
        // NetView comes from getInstance, and the dialog it shows is reached through
        // ShadowDialog.getLatestDialog.
        NetView netView = NetView.getInstance(activity);
        netView.showNetDialog();
        ShadowLooper.idleMainLooper();
        assertTrue(netView.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.net_tips_disconnected), text(dialog, R.id.net_text));

        // Only the ACTION_DOWN event for Back is sent, and that alone must close it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(netView.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        // Fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
