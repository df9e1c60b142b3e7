/*
 * Plays one video file full screen inside a dialog, with a centered spinner and a top-right row
 * showing the seconds left between two texts from AdsUtils. onCreate builds the views and starts
 * loading the file. Once the player is prepared, the spinner is hidden, playback starts, the start
 * position is recorded and a 100 ms polling loop on myHandler begins updating the count.
 * Completion or a playback error stops the loop, dismisses the dialog if it is showing and calls
 * onVideoCompletionListener.onCompletion.
 */
package tv.huan.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.util.AdsUtils;

public class VideoDialog extends Dialog{

	private final static int PROGRESS_CHANGED = 0;
	private FrameLayout mFrameLayout = null;
	private VideoView vv = null;
	private TextView tv_2 = null;
	/**
	 * -1 means the count has not been read yet; once it equals 1, the polling loop stops.
	 */
	private int second = -1;
	/**
	 * Set once in onPrepared, and used as the baseline for how far playback has moved.
	 */
	private int position = -1;
	private HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener = null;
	private String path;
	private int textSize;

	/**
	 * The listener is called without a null check on both completion and error, so it must not be
	 * null; textSize applies to all three texts.
	 */
	public VideoDialog(Context context, String path, HuanAdsManager.OnVideoCompletionListener onVideoCompletionListener, int textSize){
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.onVideoCompletionListener = onVideoCompletionListener;
		this.path = path;
		this.position = -1;
		this.textSize = textSize;
	}
	
    Handler myHandler = new Handler() {
        @Override        
        public void handleMessage(Message msg) {
            // The first poll shows the full duration through AdsUtils.toTime. Later polls
            // recompute the count only once playback is more than 950 ms past the start position,
            // and show at least 1; every branch polls again in 100 ms. For example, with start
            // position 0, current position 2000 and duration 10000, the label shows
            // AdsUtils.toTime(8000). Once second equals 1, no message is queued and the loop ends.
            if (msg.what == PROGRESS_CHANGED) {
				     if(second == -1){
				    	second = AdsUtils.toTime(vv.getDuration());
						tv_2.setText(Html.fromHtml("<B>"+second+"</B>"));
  			            sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				     }else if(second != 1){
				    	int toPosition = vv.getCurrentPosition();
				    	if(toPosition - position > 450){
				    		if(toPosition - position > 950){
				    			second = AdsUtils.toTime(vv.getDuration()-toPosition);
				    			tv_2.setText(Html.fromHtml("<B>"+(second > 0 ? second : 1) +"<B>"));
				    		}
	  			            sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				    	}else{
	  			            sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				    	}
				     	
				     }
            }

            super.handleMessage(msg);        
        }            
        
    }; 

	@Override  
	protected void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);
		// Reset so that a dialog created again starts from the full duration.
		second = -1;
		mFrameLayout = new FrameLayout(getContext());
		
	    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(   
	      FrameLayout.LayoutParams.WRAP_CONTENT,  
	      FrameLayout.LayoutParams.WRAP_CONTENT); 
	    layoutParams2.gravity = Gravity.RIGHT; 
			
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setPadding(0, 10, 30, 0);
		ll.setLayoutParams(layoutParams2);
		ll.setGravity(Gravity.CENTER);  
		final ProgressBar pb = new ProgressBar(getContext());  
	    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(   
	      FrameLayout.LayoutParams.WRAP_CONTENT,  
	      FrameLayout.LayoutParams.WRAP_CONTENT);  
		layoutParams1.gravity = Gravity.CENTER; 
		TextView tv_1 = new TextView(getContext());
		tv_1.setTextColor(Color.WHITE);
		tv_1.setTextSize(textSize);
		tv_1.setText(Html.fromHtml("<B>"+AdsUtils.getAdsText1()+"</B>"));
		TextView tv_3 = new TextView(getContext());
		tv_3.setTextColor(Color.WHITE);
		tv_3.setTextSize(textSize);
		tv_3.setText(Html.fromHtml("<B>"+AdsUtils.getAdsText2()+"</B>"));

		
		vv = new VideoView(getContext());
		
		tv_2 = new TextView(getContext());
		// setWidth takes pixels, so the count sits centered in a fixed 50-pixel slot.
		tv_2.setWidth(50);
		tv_2.setGravity(Gravity.CENTER);
		tv_2.setTextColor(Color.WHITE);
		tv_2.setTextSize(textSize);
		
		
		ll.addView(tv_1);
		ll.addView(tv_2);
		ll.addView(tv_3);
		
		mFrameLayout.addView(vv);
		mFrameLayout.addView(ll);
		// Added last, the spinner draws over the video until onPrepared hides it.
		mFrameLayout.addView(pb, layoutParams1);
		
		this.setContentView(mFrameLayout); 
		
		vv.stopPlayback();
		vv.setVideoPath(path);  
		vv.setVideoScale(HuanAdsManager.getScreenWidth(), HuanAdsManager.getScreenHeight());
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
			public void onPrepared(MediaPlayer mp) {  
				pb.setVisibility(View.GONE);  
				vv.start();
				position = vv.getCurrentPosition();
				myHandler.sendEmptyMessage(PROGRESS_CHANGED); 
			}  
		});  
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
			public void onCompletion(MediaPlayer mp) {  
				// Pending polls are removed first, so no count update runs after playback ends.
				myHandler.removeMessages(PROGRESS_CHANGED);
				vv.stopPlayback();
				if(isShowing())
					dismiss();
				onVideoCompletionListener.onCompletion();
				
			}  
		});  

		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {  
			public boolean onError(MediaPlayer mp, int what, int extra) {  
				myHandler.removeMessages(PROGRESS_CHANGED);
				if(isShowing())
					dismiss();
				onVideoCompletionListener.onCompletion();
				return false;  
			}  
		});  
		
	}  
	 
}
