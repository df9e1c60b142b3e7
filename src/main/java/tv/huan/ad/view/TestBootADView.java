/*
 * Builds a plain preview of a start-up ad when constructed. For type "I" it shows an image decoded
 * from the first path; for "V" or "A" it plays a video from the first path, starting once prepared
 * and stopping on completion. There is no countdown, focus handling or listener.
 */
package tv.huan.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;

public class TestBootADView extends RelativeLayout {

	private VideoView vv;

	public TestBootADView(Context context, String type, String[] lists) {
		super(context);
		initBootView(type, lists, context);
	}

	public void initBootView(String type, String[] lists, Context context) {
		// A null type or list shows a long toast saying local boot-ad material is not downloaded
		// yet. A type other than "I", "V" or "A" adds nothing.
		if ((type != null) && (lists != null)) {

			if (type.equals("I")) {
				ImageView iv = new ImageView(context);
				Bitmap bitMap = getLoacalBitmap(lists[0]);
				// A file that cannot be read still adds an empty ImageView.
				if(bitMap != null){
					iv.setImageBitmap(bitMap);
				}
				addView(iv);
			} else if (type.equals("V")||type.equals("A")) {
				vv = new VideoView(context);
				vv.stopPlayback();
				vv.setVideoPath(lists[0]);

				vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						vv.start();
					}
				});
				vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						vv.stopPlayback();
					}
				});

				vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					public boolean onError(MediaPlayer mp, int what, int extra) {
						return false;
					}
				});
				addView(vv);
			}	
		} else {
			Toast.makeText(context, "本地暂时无开机广告物料，可能是因为第一次使用，还没下载好！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * A missing or unreadable file gives null, and a file that cannot be decoded also comes back
	 * as null from decodeStream.
	 */
	public Bitmap getLoacalBitmap(String url) {
		try (FileInputStream fis = new FileInputStream(url)) {
			Bitmap bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片      
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
