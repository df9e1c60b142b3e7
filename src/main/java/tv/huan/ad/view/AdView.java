/*
 * Shows an ad built from the first content of a fetched ad and acts on clicks for it. startLoad
 * obtains the shared HuanAdsManager and requests an ad, with this view as the AdsListener.
 * requestSuccess adds an image or video child and reports progress to the ViewListener. onClick
 * reads the first content's landing data and then runs one of four actions, chosen by the landing
 * type: launch an app, open the browser, show a popup or play a video. After that action it sends
 * the click tracking urls.
 */
package tv.huan.ad.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import tv.huan.ad.bean.Ad;
import tv.huan.ad.bean.Content;
import tv.huan.ad.bean.Ldp;
import tv.huan.ad.net.AdsListener;
import tv.huan.ad.net.HuanAdsManager;
import tv.huan.ad.sdk.HuanAD;
import tv.huan.ad.util.AdsUtils;
import tv.huan.unity.util.Log;
import tv.huan.ad.util.PopupWindowFactory;

public class AdView extends RelativeLayout implements AdsListener {

	private HuanAdsManager huanAdsManager;
	private final static String TAG = AdView.class.getSimpleName();
	private int width;
	private int height;
	private Context context;
	private Ad ad;
	private ViewListener viewListener;
	private String mCookieKey;
	private VideoView vv;

	/**
	 * Only the context, place id, size and listener reset are kept; the place id later serves as
	 * the key for click reports.
	 */
	public AdView(String app_id, String ad_palce_id, String channel_id,
			String playid, String sdk_type, String sdk_ver,
			String ad_type, String app_ver, final Context context, int width,
			int height) {
		super(context);

		this.context = context;
		viewListener = null;
		this.mCookieKey = ad_palce_id;
		this.width = width;
		this.height = height;
		
	}

	public void startLoad(String app_id, String ad_palce_id, String channel_id,
			String playid, String sdk_type, String sdk_ver,
			String ad_type, String app_ver) {
		huanAdsManager = HuanAdsManager.getInstance(context, app_id);
		huanAdsManager.loadAd(ad_palce_id, channel_id, playid, sdk_type, sdk_ver, ad_type, this);
	}
	
	@Override
	public void requestSuccess(Ad ad) {
		this.ad = ad;
		List<Content> cont = ad.getContent();
		if (null != cont && cont.size() > 0) {
			Content content = cont.get(0);
			String type = content.getType();
			final String src = content.getSrc();
			// Types other than "I", "V" and "A" add no child and send no callback.
			if (type.equals("I")) {
				if (viewListener != null) {
					viewListener.onLoadStart();
				}
				ImageView imageView = new ImageView(context);
				// Without a fixed size the image keeps the default layout params and is centred
				// unscaled.
				if(width != 0 && height !=0){
					LayoutParams layoutParams = new LayoutParams(width, height);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}
				huanAdsManager.loadImg(src, imageView,
						new IAdContentLoad() {

							@Override
							public void loadSuccess() {
								if (viewListener != null) {
									// The source becomes the view tag only when a listener is set,
									// because the whole block is guarded.
									setTag(src);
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

				// The video starts once it is prepared; onLoadStart fires then, and completion
				// stops playback and counts as success.
				vv = new VideoView(context);
				vv.stopPlayback();
				vv.setVideoPath(src);
				vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						vv.start();
						if(viewListener != null){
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
					public boolean onError(MediaPlayer mp, int what, int extra) {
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
			}
		}else{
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

	public void setViewListener(ViewListener viewListener) {
		this.viewListener = viewListener;
	}

	/**
	 * Does nothing unless requestSuccess has stored an ad; the landing type then selects one of
	 * four actions.
	 */
	public void onClick(){
		System.out.println("view clicked");
		// Does nothing until a requestSuccess has set an ad with contents, and it uses only the
		// first content entry.
		if(ad != null && ad.getContent() != null && ad.getContent().size()>0){
			Ldp ldp = ad.getContent().get(0).getLdp();
			String ldpType = ldp.getLdpType();
			String url = ldp.getUrl();
			Log.e("Tag", "**********the ldpType=="+ldpType);
			// An empty landing type returns before the tracking block, so such a click sends no
			// click reports.
			if(TextUtils.isEmpty(ldpType)){
				return;
			}else if(ldpType.equals("D")){
				Intent intent = null;
				String packageName = ldp.getPackage1();
				String activity = ldp.getActivity();
				String appid = ldp.getAppid();
				
				Log.v(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
				Log.v(TAG, "packagename " + packageName);
				Log.v(TAG, "activity " + activity);
				Log.v(TAG, "appid " + appid);
				Log.v(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

				PackageInfo packageInfo = null;
				try {
					// getPackageInfo throws NameNotFoundException when the package is not
					// installed, which routes the click to the app store branch.
					packageInfo = context.getPackageManager().getPackageInfo(
							packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "APP NameNotFoundException " + e.getMessage());
					packageInfo = null;
				}
				// app not installed: open it in the app store instead
				if (packageInfo == null) {
					try {
						AdsUtils.startAppStore(appid,context);
					} catch (Exception e) {
						Log.e(TAG, "ActivityNotFoundException " + e.getMessage());
					}
				} else {
					try {
						Log.v(TAG, "run app  ~~~~~~~~~~~~~~ activity ");

						// Launches the named component explicitly with ACTION_VIEW and passes the
						// appid as an extra; a missing activity is only logged.
						intent = new Intent();
						intent.setComponent(new ComponentName(packageName,activity));
						intent.putExtra("appid", appid);
						intent.setAction(Intent.ACTION_VIEW);
						context.startActivity(intent);
					} catch (Exception e) {
						Log.e(TAG,"ActivityNotFoundException " + e.getMessage());
					}
				}	
			}else if(ldpType.equals("P")){
				// Type "P" opens the landing url in whatever activity handles ACTION_VIEW for it,
				// usually a browser.
				Uri uri = Uri.parse(url);
				Intent broswerIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					context.startActivity(broswerIntent);
				} catch (Exception e1) {
					Log.e(TAG, "broswer is error."+ e1.getMessage());
				}
				
			}else if(ldpType.equals("B")){
				// Type "B" hands the url and manager to PopupWindowFactory; the created object is
				// not kept by this view.
				new PopupWindowFactory(huanAdsManager, url);
			}else if(ldpType.equals("M")){
				try{
					// Type "M" plays the url in a dialog that cannot be dismissed by cancel, using
					// the manager's text size; its completion callback does nothing here.
					VideoDialog vd = new VideoDialog(context, url,new HuanAdsManager.OnVideoCompletionListener() {
						
						@Override
						public void onCompletion() {
						}
					}, HuanAdsManager.getTextSize());
					vd.setCancelable(false);
					vd.show();
				}catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
			// Both tracking urls are reported under the place id after any action branch,
			// including a type that matched none of D, P, B or M; an empty url is skipped.
			String clickm= ad.getContent().get(0).getClickm();
			if (clickm != null && !clickm.equals("")) {
				HuanAD.getInstance().exposureAd(mCookieKey, clickm);
			}
			String clicktpm = ad.getContent().get(0).getClicktpm();
			if (!TextUtils.isEmpty(clicktpm)) {
				HuanAD.getInstance().exposureAd(mCookieKey, clicktpm);
			}
		}else{
			Log.e("Tag", "huai **********content is zero");
		}
	}

	public Ad getAd() {
		return ad;
	}
}
