/*
 * Builds a full-screen start-up ad for a TV app: an image or a video read from a local file, plus
 * an optional countdown label that also works as a skip button. Nothing is built until
 * setAppStartADListener runs initAppStartView with the type, paths and size given to the
 * constructor. Load results, clicks and the end of the countdown are reported through that
 * listener. The ad view and the label pass focus to each other over the D-pad, and a click on
 * either stops the video and cancels the shared timer. The timer is also cancelled through
 * mHandler once the app leaves the foreground.
 */
package tv.huan.ad.view;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.unity.util.AppUtils;
import tv.huan.ad.util.ImageUtils;
import tv.huan.unity.util.Log;

public class AdWelcomeView extends FrameLayout implements
		AdsListener{
	private static final String TAG = "AdWelcomeView";
	private Context context;
	private Ad ad;
	/**
	 * "I" selects the image branch, "V" or "A" the video branch.
	 */
	private String type;//视频or图片
	private String ldpUrl;//点击后跳转的页面
	private String mCookieKey;
	/**
	 * Only the first entry is read.
	 */
	private String[] listsrc;//资源文件位置
	private VideoView vv;
	private MyCountDownTimer mc;
	private TextView text;
	/**
	 * When false, neither the label nor the timer is created, so mc stays null.
	 */
	private boolean isVisibleButton = true;
	private AppStartADListener viewListener;
	private int width,height;
	private HuanAdsManager huanAdsManager;
	private View view;
	/**
	 * Starts true and is set false by clickAd when ldpUrl is empty; nothing sets it back. It
	 * decides whether the ad or the label holds focus, and which countdown text is shown.
	 */
	private boolean isClickAd = true;



	/**
	 * Asks the shared HuanAdsManager for a start-up ad, with this view registered as its
	 * AdsListener.
	 */
	public void startLoad(String url, String imei, String screen,
						  String placeId, String resolution, String mac, String SW_V, String server_url) {

		huanAdsManager = HuanAdsManager.getInstance(context,url);
		huanAdsManager.loadAppStartAd(imei, screen, placeId, resolution, mac, SW_V, this);

	}

	@Override
	public void requestFail(String msg) {

	}

	@Override
	public void requestSuccess(Ad welcomeAd) {

	}


	/**
	 * The layout size comes from paramInt1 and paramInt2, not from the width and height strings.
	 * Only mCookieKey, those two ints, type, ldpUrl, listsrc and isVisibleButton are kept.
	 */
	public AdWelcomeView(String box, String mCookieKey, String url,
						 String seed, String ver, String port, String width,
						 String height, Context context, int paramInt1, int paramInt2,
						 String type, String ldpUrl, String[] listsrc,boolean isVisibleButton) {
		super(context);
		this.context = context;
		this.viewListener = null;
		this.mCookieKey = mCookieKey;
		this.width = paramInt1;
		this.height = paramInt2;
		this.type = type;
		this.ldpUrl = ldpUrl;
		this.listsrc = listsrc;
		this.isVisibleButton = isVisibleButton;

	}

	/**
	 * The listener is stored before initAppStartView runs, so every result of the build can be
	 * reported to it.
	 */
	public void setAppStartADListener(AppStartADListener paramViewListener) {
		this.viewListener = paramViewListener;
		initAppStartView(this.type, this.listsrc, this.context);
	}


	/**
	 * Message 0 is sent by MyCountDownTimer.onTick while the app is in the background; cancelling
	 * mc there means onFinish never reports time up.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 处理消息
			switch (msg.what) {
				case 0:
					if(null != mc){
						mc.cancel();
					}
					break;
			}
		}

	};

	/**
	 * 返回广告数据
	 */
	public Ad getAd(){
		return this.ad;
	}

	/**
	 * An IOException is printed and gives null, and data that cannot be decoded also gives null
	 * from decodeStream.
	 */
	public Bitmap getLoacalBitmap(String url) {
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Every space is stripped before both the existence check and the decode, so "a b.png" is read
	 * as "ab.png". A missing file, or any exception, gives null.
	 */
	public static Bitmap getBitmapFromSD(String path){
		Bitmap bitmap = null;
		try {
			String replace = path.replace(" ", "");

			File file = new File(replace);
			if(file.exists()){
				bitmap = BitmapFactory.decodeFile(replace);
			}
		} catch (Exception e) {
			Log.d(TAG, "see the density ==e"+e.getMessage());
		}

		return bitmap;

	}



	/**
	 * True for a null or empty path, or for one ending in ".download"; initAppStartView treats
	 * true as a file that is not ready and reports failure.
	 */
	private boolean isEnds(String paramString) {
		if(!TextUtils.isEmpty(paramString)){
			return paramString.endsWith(".download");
		}else{
			return true;
		}
	}

	/**
	 * onLoadSuccess is reported with the first path before any check, so a listener can get
	 * onLoadSuccess followed by onLoadFailure for the same ad. Any exception during the build also
	 * ends in onLoadFailure.
	 */
	@SuppressWarnings("deprecation")
	private void initAppStartView(String type, String[] listsrc,final Context context) {
		try {
			Log.d(TAG, "see the density ====1.0");
			if ((type != null) && (listsrc != null)) {

				if(null != viewListener){
					viewListener.onLoadSuccess(type, listsrc[0]);
				}

				if(isEnds(listsrc[0])){
					if(null != viewListener){
						viewListener.onLoadFailure();
					}
					return;
				}

				if (type.equals("I")) {
					ImageView iv = new ImageView(context);

					// 有尺寸时按尺寸拉伸，否则居中显示
					if (width != 0 && height != 0) {
						Log.d(TAG,"appstart layout width: " + width);
						Log.d(TAG, "appstart layout height: " + height);
						// A 1280x672 size becomes 1280x720. The new value is stored in the height
						// field, so any later layout uses 720 as well.
						if(width==1280&&height==672){
							height = 720;
						}
						iv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
						iv.setScaleType(ScaleType.FIT_XY);
					} else {
						iv.setScaleType(ScaleType.CENTER);
					}

					Log.d(TAG, "see the start img:"+listsrc[0]);
					// The path must pass ImageUtils.isImageType and then decode to a bitmap;
					// either failure reports onLoadFailure and adds nothing.
					if(!ImageUtils.isImageType(listsrc[0])){
						Log.d(TAG, "huan see appstart ad img filed!!加载开屏广告失败，很可能是图片文件不对");
						if(null != viewListener){
							viewListener.onLoadFailure();
						}
						return;
					}

					Bitmap bitmap = getBitmapFromSD(listsrc[0]);
					if(null == bitmap){
						Log.d(TAG, "huan see appstart ad img filed!! bitmap == null");
						if(null != viewListener){
							viewListener.onLoadFailure();
						}
						return;
					}
					iv.setImageBitmap(bitmap);
					// clickAd records iv as the view the label hands focus back to, and makes it
					// focusable and clickable when ldpUrl is set.
					clickAd(iv);
					addView(iv);
					Log.d(TAG, "see the density ====1.1");
				} else if(type.equals("V")||type.equals("A")){
					this.vv = new VideoView(context);
					// The black background covers the view until the first frame renders, when
					// onInfo switches it to transparent.
					this.vv.setBackgroundColor(Color.BLACK);
					this.vv.stopPlayback();
					vv.setVideoPath(listsrc[0]);
					this.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							vv.start();

							mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

								@Override
								public boolean onInfo(MediaPlayer player,
													  int what,
													  int extra) {
									switch (what) {
										case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
											vv.setBackgroundColor(Color.TRANSPARENT);
											return true;
									}
									return false;
								}
							});
						}
					});

					// Playback ending counts as time up. The timer is cancelled so onFinish does
					// not report onTimeFinish a second time.
					this.vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							vv.stopPlayback();
							if(null != mc){
								mc.cancel();
							}
							if(null != viewListener){
								viewListener.onTimeFinish();
							}
						}
					});

					this.vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what, int extra) {
							if(null != viewListener){
								viewListener.onLoadFailure();
							}
							return false;
						}
					});

					clickAd(vv);
					addView(vv);
					Log.d(TAG, "see the density ====1.2");
				}

			} else {
				// With no type or no paths, the placeholder pic/loading.png from assets is shown;
				// a failure to open it is ignored.
				Log.d(TAG, "see the density ====1.3");
				ImageView iv = new ImageView(context);

				// 有尺寸时按尺寸拉伸，否则居中显示
				if (width != 0 && height != 0) {
					iv.setLayoutParams(new FrameLayout.LayoutParams(width, height));
					iv.setScaleType(ScaleType.FIT_XY);
				} else {
					iv.setScaleType(ScaleType.CENTER);
				}

				try {
					Bitmap bitMap = BitmapFactory
							.decodeStream(context.getAssets().open("pic/loading.png"));
					iv.setImageBitmap(bitMap);
					addView(iv);
				} catch (Exception localException) {
				}
			}
			Log.d(TAG, "see the density ====1.4");
			// Because mc exists only in this block, every other use of it checks for null, and
			// text is always non-null while mc runs.
			if(isVisibleButton){
				text = new TextView(context);
				FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				text.setLayoutParams(layoutParams1);

				text.setBackgroundDrawable(getDrawable(context, Color.BLACK));

				FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				localLayoutParams.gravity = Gravity.RIGHT;
				localLayoutParams.topMargin = AppUtils.dip2px(context, 15);
				localLayoutParams.rightMargin = AppUtils.dip2px(context, 25);
				text.setPadding(AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 10), AppUtils.dip2px(context, 6));
				addView(text, localLayoutParams);

				// The total is the configured ad time plus one second, ticking every second. A
				// setting of 5 gives 6000 ms, and each tick shows millisUntilFinished/1000 whole
				// seconds.
				mc = new MyCountDownTimer(HuanAD.getInstance().getAppStartADTime()*1000+1000, 1000);
				mc.start();

				text.setTextColor(Color.WHITE);
				// Without a landing page, the ad view is made unfocusable and the label takes
				// focus. Otherwise D-pad down moves focus from the label back to the ad view, and
				// the label turns blue while focused.
				if(!isClickAd){
					if(view!=null){
						view.setFocusable(false);
					}
					text.setFocusable(true);
					text.requestFocus();
				}
				else{
					text.setOnKeyListener(new OnKeyListener()
					{

						public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

							if((arg1 == KeyEvent.KEYCODE_DPAD_DOWN)){
								if(view!=null){
									view.requestFocus();
									view.setFocusable(true);
								}
								return true;
							}
							return false;
						}


					});

					text.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View arg0, boolean arg1) {
							if(arg1){
								text.setBackgroundDrawable(getDrawable(context, Color.BLUE));
							}
							else{
								text.setBackgroundDrawable(getDrawable(context,Color.BLACK));
							}
						}
					});
				}
				// Clicking the label reports onClickButton, then ends playback and the countdown.
				text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(null != viewListener){
							viewListener.onClickButton();
						}
						if(null != vv){
							vv.stopPlayback();
						}
						if(null != mc){
							mc.cancel();
						}

					}
				});
			}
		}catch (Exception e) {
			if(null != viewListener){
				viewListener.onLoadFailure();
			}
		}
		Log.d(TAG, "see the density ====1.5");
	}

	/**
	 * An empty ldpUrl turns isClickAd off, and the view then gets no listeners. Otherwise the view
	 * takes focus and D-pad up moves focus to the label. A click reports mCookieKey through
	 * fixedClickReport, passes ldpUrl to onClickAd, and stops playback and the timer.
	 */
	private void clickAd(View clickView){
		view = clickView;
		if(TextUtils.isEmpty(ldpUrl)){
			isClickAd = false;
		}

		if(isClickAd&&(clickView!=null)){
			clickView.setFocusable(true);
			clickView.requestFocus();
			clickView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
					if((arg1 == KeyEvent.KEYCODE_DPAD_UP)){
						if(text!=null){
							text.requestFocus();
							text.setFocusable(true);
						}

						return true;
					}
					return false;
				}

			});

			clickView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					HuanAD.getInstance().fixedClickReport(mCookieKey);
					if(null != viewListener){
						viewListener.onClickAd(ldpUrl);
					}
					if(null != vv){
						vv.stopPlayback();
					}
					if(null != mc){
						mc.cancel();
					}

				}


			});
		}
	}


	/**
	 * 判定当前应用程序处于前台还是后台
	 *
	 */
	public static boolean isBackground(Context context) {
		// A null context counts as background. Otherwise the process named after the package
		// decides, and only IMPORTANCE_BACKGROUND counts as background; if no such process is
		// listed, the result is background too.
		if(context == null){
			return true;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Both callbacks write to text, which initAppStartView creates before it starts the timer.
	 */
	class MyCountDownTimer extends CountDownTimer{
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}


		@Override
		public void onFinish() {
			Log.e(TAG,"see the == 倒计结束");
			// While the app is in the background nothing happens here. In the foreground it stops
			// the video, reports onTimeFinish and sets the label to a transition message.
			if(!isBackground(context)){
				if(null != vv){
					vv.stopPlayback();
				}
				if(null != viewListener){
					viewListener.onTimeFinish();
				}
				text.setText("跳转中...");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e(TAG,"see the onTick == 倒计进行中="+millisUntilFinished+"秒  "+isBackground(context));
			int startTime = HuanAD.getInstance().getAppStartADTime();
			int openTime = HuanAD.getInstance().getAppOpenTime();
			long timeDiff = startTime-openTime;
			long seconds=0;
			// A close hint appears only when startTime exceeds openTime, and only in the last
			// timeDiff seconds. For example, startTime 5 and openTime 2 give timeDiff 3: from 3
			// seconds left, a video with no landing page gets a focusable, clickable label with
			// the OK-to-close text, while images and clickable ads keep the plain count.
			if(startTime>openTime&&(millisUntilFinished/1000)<=timeDiff){
				seconds = millisUntilFinished/1000;
				if(isClickAd||type.equals("I")){
					text.setFocusable(false);
					text.setClickable(false);
					text.setText("广告"+seconds+"秒");
				}
				else {
					text.setFocusable(true);
					text.setClickable(true);
					text.setText("广告"+seconds+"秒 按OK键关闭");
				}

			}else{
				text.setFocusable(false);
				text.setClickable(false);
				text.setText("广告"+millisUntilFinished/1000+"秒");
			}
			// This is checked on every tick, so the countdown is cancelled about a second after
			// the app goes to the background.
			if(isBackground(context)){
				mHandler.sendEmptyMessage(0);
			}

		}
	}

	/**
	 * A reply that cannot be parsed is reported as a load failure.
	 */
	@Override
	public void parseJsonError(String response) {
		if(null != viewListener){
			viewListener.onLoadFailure();
		}

	}

	/**
	 * All eight radius values are 20 passed through AppUtils.px2dip, so every corner is rounded
	 * the same. Alpha 50 of 255 keeps the fill mostly see-through, giving a dim black badge, or a
	 * dim blue one while focused.
	 */
	private ShapeDrawable getDrawable(Context context, int color){
		//建立一个float数组 这决定你使用8个数字来匹配圆角的半径
		float[] outerR = new float[]{
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), ///左上角
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), ///右上角
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20), ///右下角
				AppUtils.px2dip(context, 20), AppUtils.px2dip(context, 20) ///左下角
		};

		RoundRectShape rr = new RoundRectShape(outerR, null,null);
		ShapeDrawable drawable = new ShapeDrawable();
		/** 设置shape **/
		drawable.setShape(rr);

		drawable.getPaint().setColor(color);
		drawable.getPaint().setAlpha(50);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		return drawable;
	}

}
