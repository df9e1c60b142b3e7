package tv.huan.unity.util;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Counts down whole seconds in a TextView that holds both the fixed text and the count: the view
 * shows "N " in the count colour followed by the text, and the callback runs when N reaches 0.
 */
public class CountDownTimer {

    public interface CountDownCallBack {
        void callback();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private String text = "";
    private int textColor;
    /**
     * Kept as a separate flag, since every int, 0 included, is a valid colour.
     */
    private boolean colored;
    private int seconds;
    private CountDownCallBack callBack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At 0 the callback runs once and no further tick is posted. From 3, the view shows 3,
            // 2, 1, and the callback follows a second after 1. From 0, it runs at once and nothing
            // is shown.
            if (seconds <= 0) {
                if (callBack != null) {
                    callBack.callback();
                }
                return;
            }
            show();
            seconds--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownTimer setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public CountDownTimer setText(String text) {
        this.text = text;
        return this;
    }

    /** The colour of the seconds. */
    public CountDownTimer setTextColor(int color) {
        this.textColor = color;
        this.colored = true;
        return this;
    }

    public CountDownTimer setSeconds(int seconds) {
        this.seconds = seconds;
        return this;
    }

    public CountDownTimer setCountDownCallBack(CountDownCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void start() {
        // Dropping a pending tick first keeps a restart from running two chains, which would count
        // twice as fast.
        handler.removeCallbacks(tick);
        // The first tick runs now on the caller's thread; later ticks run on the main thread.
        tick.run();
    }

    /** Stops the count; the callback is not run. */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void show() {
        if (textView == null) {
            return;
        }
        String count = String.valueOf(seconds);
        SpannableString shown = new SpannableString(count + " " + text);
        if (colored) {
            // Only the digits take the colour: for 10 the span covers characters 0 to 2, not the
            // space.
            shown.setSpan(new ForegroundColorSpan(textColor), 0, count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(shown);
    }
}
