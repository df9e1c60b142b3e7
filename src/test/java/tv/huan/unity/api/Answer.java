package tv.huan.unity.api;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The callback of one request: what reached it, the data or "code message" of an error. */
public class Answer<T> implements HuanApi.Callback<T> {
    public T data;
    public String error;
    /**
     * Set by either callback. await stops on it whether the request succeeded or failed.
     */
    boolean done;

    @Override
    public void onCompleted(T data) {
        this.data = data;
        done = true;
    }

    @Override
    public void onError(int errorCode, String message) {
        error = errorCode + " " + message;
        done = true;
    }

    /** Runs the main looper until the answer came (at most 10 s). */
    public Answer<T> await() throws InterruptedException {
        // 1000 passes of 10 ms give the 10 s bound. Each pass idles the main looper so that
        // callbacks posted there run.
        for (int i = 0; i < 1000 && !done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer", done);
        return this;
    }

    public T ok() throws InterruptedException {
        assertNull(await().error);
        return data;
    }

    public String failure() throws InterruptedException {
        return await().error;
    }
}
