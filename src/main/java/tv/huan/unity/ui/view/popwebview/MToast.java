/*
 * Holds one shared Toast for the process. init must be given a Context once before any text can
 * show, and later init calls are ignored. String texts are posted to a handler, so a caller on any
 * thread with a queued message gets the toast shown on the handler's thread.
 */
package tv.huan.unity.ui.view.popwebview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MToast {

    Toast mToast;

    Context context = null;

    /**
     * Any failure here is printed and ignored, including a null mToast before init.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            try {
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setText(text);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private MToast() {
    }

    /**
     * Unlike the String overload, this shows the toast on the caller's thread, with no handler
     * hop.
     */
    public void setText(int resId){
        mToast.setText(resId);
        mToast.show();

    }

    public void setText(String text){
        handler.obtainMessage(0,text).sendToTarget();

    }

    private static MToast instance;
    public static MToast getInstance(){
        if(instance==null){
            instance = new MToast();
        }
        return instance;
    }

    public void init(Context context){
        if(mToast==null){
            this.context = context;
            mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
    }

}
