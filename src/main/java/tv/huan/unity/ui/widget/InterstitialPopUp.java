/*
 * Full-screen popup that shows one image and forwards clicks on it to a listener the caller
 * supplies. The constructor inflates the layout and wires the image's click handler, then sizes
 * the popup and sets focusability; setImageUrl fills the image and can resize it from the content
 * and window sizes.
 */
package tv.huan.unity.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import tv.huan.unity.R;
import tv.huan.unity.util.RealLog;

public class InterstitialPopUp extends PopupWindow{
    private final String TAG = InterstitialPopUp.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;

    private ImageView mIvInterstitial;
    private View.OnClickListener mOnClickListener;

    public InterstitialPopUp(Context context,boolean focusable) {
        mContext = context;

        View root = initView();
        setContentView(root);


        // PopupWindow needs a background drawable to dismiss on outside touch and back on older
        // platforms; an empty BitmapDrawable draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(focusable);
    }

    private View initView(){
        RealLog.d(TAG,"initView");
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.interstitial_popup, null);

        mIvInterstitial = (ImageView) view.findViewById(R.id.iv_poster);

        initListener();

        return view;
    }

    public void setImageUrl(Drawable drawable,int contentWidth, int contentHeight, int windowWidth, int windowHeight){
        mIvInterstitial.setImageDrawable(drawable);
        // The image takes focus, so when the popup is focusable, key events land on it.
        mIvInterstitial.requestFocus();

        // When either content size is 0 or less, the image keeps the size from its layout.
        if(contentWidth > 0 && contentHeight > 0){
            ViewGroup.LayoutParams lp = mIvInterstitial.getLayoutParams();
            // Width scales by contentWidth/1280 of the window width and height keeps the content's
            // aspect ratio: content 640x360 in a 1920 window gives 0.5*1920 = 960 wide and
            // 960*360/640 = 540 high.
            float widthRate = contentWidth / 1280f;
            lp.width = (int)(widthRate * windowWidth);
            // The multiply and divide run in int, so the result is truncated before * 1.0:
            // 960*361/640 gives 541, not 541.5.
            lp.height = (int)(lp.width * contentHeight/contentWidth * 1.0);
            RealLog.d(TAG,"width:"+contentWidth+"|height:"+contentHeight+"|lp.width:"+lp.width+"|lp.height:"+lp.height+"|windowWidth:"+windowWidth+"windowHeight:"+windowHeight);
        }

    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    private void initListener(){
        mIvInterstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealLog.d(TAG,"onClick");
                // Clicks that come before a listener is set are dropped.
                if(mOnClickListener != null){
                    mOnClickListener.onClick(v);
                }
            }
        });
    }
}
