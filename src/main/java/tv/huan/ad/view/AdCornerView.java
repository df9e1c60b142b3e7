/*
 * Shows a corner ad built from the first content of a fetched ad, with an optional countdown
 * badge. startLoad gets the shared HuanAdsManager and asks it for a corner ad, passing this view
 * as the AdsListener. The manager's callbacks land in requestSuccess, requestFail or
 * parseJsonError. requestSuccess adds an image or video child, and the outcome is forwarded to the
 * CornerADListener. That listener should be set before startLoad, since every callback is skipped
 * while it is null. For images, the countdown badge and its timer start only after the image has
 * loaded.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.unity.util.AppUtils;
import tv.huan.unity.util.Log;

public class AdCornerView extends RelativeLayout implements AdsListener {

	/**
	 * Assigned only in startLoad; the image branch of requestSuccess loads through it, so
	 * startLoad must run first.
	 */
	private HuanAdsManager huanAdsManager;
	private final static String TAG = AdCornerView.class.getSimpleName();
	private int width;
	private int height;
	private Context context;
	private Ad ad;
	private CornerADListener viewListener;
	private String mCookieKey;
	private VideoView vv;
	private TextView text;
	private boolean isVisibleButton = true;
	/**
	 * Seconds taken from the first content; a value of zero is treated as a failed load, and it
	 * also sets the countdown length.
	 */
	private int show_time = 0;
	private MyCountDownTimer mc;

	/**
	 * Keeps only the context, place id, size and badge flag; nothing is requested until startLoad
	 * is called.
	 */
	public AdCornerView(String app_id, String ad_palce_id, String channel_id,
			String playid, String sdk_type, String sdk_ver,
			String ad_type, String app_ver, final Context context, int width,
			int height, boolean isVisibleButton) {
		super(context);
		this.context = context;
		viewListener = null;
		this.mCookieKey = ad_palce_id;
		this.width = width;
		this.height = height;
		this.isVisibleButton = isVisibleButton;
	}

	public void startLoad(String app_id, String ad_palce_id, String channel_id,
			String playid, String sdk_type, String sdk_ver,
			String ad_type, String app_ver) {
		huanAdsManager = HuanAdsManager.getInstance(context, app_id);
		huanAdsManager.loadCornerAd(ad_palce_id, channel_id, playid, sdk_type,
				sdk_ver, ad_type, this);
	}

	/**
	 * 将图片文件读得图片（bitmap）对象.
	 */
	public Bitmap getLoacalBitmap(String url) {
		// Treats the argument as a file path; an IOException returns null, and a file that cannot
		// be decoded also yields null from decodeStream.
		try (FileInputStream fis = new FileInputStream(url)) {
			return BitmapFactory.decodeStream(fis);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public void requestSuccess(Ad ad) {
		// Stored before any checks, so getAd returns the ad even when the load is then reported as
		// failed.
		this.ad = ad;
		List<Content> cont = ad.getContent();
		if (null != cont && cont.size() > 0) {
			if (null == cont.get(0)) {
				if (viewListener != null) {
					viewListener.onLoadFailure();
				}
			} else {
				Content content = cont.get(0);
				String type = content.getType();
				final String src = content.getSrc();
				Ldp ldp = content.getLdp();
				// A content without an Ldp leaves the landing url and its type null, for images
				// and video alike.
				final String url = ldp != null ? ldp.getUrl() : null;
				final String adId = ad.getPid();
				final String ldptype = ldp != null ? ldp.getLdpType() : null;
				show_time =content.getShow_time();
				// With no display time the ad is rejected here, before any child view is created.
				if(show_time ==0){
					if (viewListener != null) {
						viewListener.onLoadFailure();
					}
					return;
				}
				if (type.equals("I")) {
					if (viewListener != null) {
						viewListener.onLoadStart();
					}
					ImageView imageView = new ImageView(context);
					// A zero width or height leaves the ImageView without explicit layout params,
					// so addView gives it the layout's defaults.
					if (width != 0 && height != 0) {
						LayoutParams layoutParams = new LayoutParams(width,
								height);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					}
					// The image only takes focus and clicks when both the landing url and its type
					// are present; a click first reports the pid, then hands type and url to the
					// listener.
					if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ldptype)){
						imageView.setFocusable(true);
						imageView.setFocusableInTouchMode(true);
						imageView.requestFocus();
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								HuanAD.getInstance().fixedClickReport(adId);
								if (viewListener != null) {
									viewListener.onClick(ldptype,url);
								}
							}
						});
					}
					huanAdsManager.loadImg(src, imageView,
							new IAdContentLoad() {

								// The source is kept as the view tag, and the countdown starts
								// here rather than at addView, so the timer runs only once the
								// image is actually shown.
								@Override
								public void loadSuccess() {
									if (viewListener != null) {
										setTag(src);
										setCountTimeView();
										viewListener.onLoadSuccess();
									}
								}

								@Override
								public void loadFailed() {
									if (viewListener != null) {
										viewListener.onLoadFailure();
									}
								}
							});
					addView(imageView);

				} else if (type.equals("V") || type.equals("A")) {

					// Video plays as soon as it is prepared; in this branch onLoadStart fires at
					// prepare and onLoadSuccess fires at completion, and no countdown is added.
					vv = new VideoView(context);
					vv.stopPlayback();
					vv.setVideoPath(src);
					vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							vv.start();
							if (viewListener != null) {
								viewListener.onLoadStart();
							}

						}
					});
					vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							vv.stopPlayback();
							if (viewListener != null) {
								viewListener.onLoadSuccess();
							}

						}
					});
					vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							if (viewListener != null) {
								viewListener.onLoadFailure();
								if (viewListener != null) {
									viewListener.onLoadFailure();
								}
							}
							// Returning false lets MediaPlayer also invoke the completion listener
							// after an error.
							return false;
						}
					});
					addView(vv);
				} else {
					// Any other content type shows a bundled placeholder image; a failure to open
					// the asset is ignored and no listener callback is made.
					Log.d(TAG, "see the density ====1.3");
					ImageView imageView = new ImageView(context);
					if (width != 0 && height != 0) {
						LayoutParams layoutParams = new LayoutParams(width,
								height);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						imageView.setScaleType(ImageView.ScaleType.CENTER);
					}
					try {
						imageView.setImageBitmap(BitmapFactory
								.decodeStream(context.getAssets().open(
										"pic/loading.png")));
						addView(imageView);
					} catch (Exception e) {
					}
				}
			}

		} else {
			if (viewListener != null) {
				viewListener.onLoadFailure();
			}
		}
	}

	@Override
	public void requestFail(String msg) {
		if (viewListener != null) {
			viewListener.onLoadFailure();
		}
	}

	@Override
	public void parseJsonError(String msg) {
		if (viewListener != null) {
			viewListener.onLoadFailure();
		}
	}

	public void setCornerViewListener(CornerADListener viewListener) {
		this.viewListener = viewListener;
	}

	public Ad getAd() {
		return ad;
	}
	
	
	public void setCountTimeView(){
		// With the flag off no badge or timer is created, so onTimeFinish is never sent.
		if(isVisibleButton){
			text = new TextView(context);
			RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(textLp);
			
			// Only the right alignment rule is added, so the badge sits in the top-right corner, 5
			// dp in from each edge.
			textLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			text.setBackgroundDrawable(getDrawable(context));
			text.setPadding(AppUtils.dip2px(context, 4), AppUtils.dip2px(context, 3), AppUtils.dip2px(context, 4), AppUtils.dip2px(context, 3));
			
			textLp.setMargins(AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5), AppUtils.dip2px(context, 5));

			addView(text,textLp);
			// one extra second so the first tick shows the full show time
			mc = new MyCountDownTimer(show_time * 1000 + 1000, 1000);
			mc.start();
			text.setTextColor(Color.WHITE);
			text.setFocusable(false);
		}
	}
	
	
	
	private ShapeDrawable getDrawable(Context context){
		// The same radius is used for all eight values, the x and y radii of the four corners,
		// giving evenly rounded ends.
		float radius = AppUtils.px2dip(context, 20);
		float[] rd= new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
		RoundRectShape rr = new RoundRectShape(rd , null ,null);
		ShapeDrawable rDrawable = new ShapeDrawable(rr);
		rDrawable.getPaint().setColor(Color.BLACK);
		// An alpha of 50 out of 255 makes the black fill mostly transparent behind the white text.
		rDrawable.getPaint().setAlpha(50);
		rDrawable.getPaint().setStyle(Paint.Style.FILL);
		return rDrawable;
	}
	
	
	/**
	 * Inner class, so it reads the outer view's text and listener; text is always set before the
	 * timer starts.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.e("AdWelcomeView", "see the == 倒计结束");
			// The listener is told first, then the badge switches to its closing text.
			if (viewListener != null) {
				viewListener.onTimeFinish();
			}
			text.setText("关闭中...");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e("AdWelcomeView", "see the == 倒计进行中=" + millisUntilFinished
					+ "秒");
			text.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
}
