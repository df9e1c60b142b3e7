package tv.huan.ad.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader's memory cache of loaded ad images, by URL, up to 8 MiB of pixels.
 */
public class BitmapCache implements ImageLoader.ImageCache {

    /**
     * The limit counts bytes because sizeOf gives each bitmap's byte count. A 1920x1080 ARGB_8888
     * image is 8,294,400 bytes, nearly the whole cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
