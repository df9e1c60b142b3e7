package tv.huan.unity.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key events of a row in the user screens' lists (history, circles, messages), handed to the
 * screen that owns the list; tag tells which list the row is in.
 */
public interface UserOnkeyListener {
    /**
     * Returns true when the key is consumed.
     */
    boolean onKey(View view, int keyCode, KeyEvent event, int tag);
}
