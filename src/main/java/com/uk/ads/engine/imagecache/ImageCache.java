/*
 * Loads images into ImageViews through a shared LruCache keyed by URL. Lookup and download run on
 * a new thread, and the view update and listener call happen on the main thread.
 */
package com.uk.ads.engine.imagecache;

import android.graphics.*;
import android.util.LruCache;
import android.widget.ImageView;

import com.uk.ads.base.context.AppContext;
import com.uk.ads.base.util.Logger;

import java.io.InputStream;
import java.net.URL;

public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    /**
     * An LruCache without sizeOf counts entries, so at most 8 bitmaps are kept.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(8);

    public static ImageCache getInstance() { return INSTANCE; }

    public void load(ImageView view, String url, ImageLoaderListener listener) {
        new Thread(() -> {
            // A cache hit skips the network but still posts back to the main thread, so callbacks
            // are always asynchronous.
            Bitmap bitmap = cache.get(url);
            if (bitmap == null) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Logger.error(url + ": " + e);
                }
            }
            Bitmap loaded = bitmap;
            AppContext.post(() -> {
                if (loaded == null) {
                    listener.onFailure();
                    return;
                }
                // A bitmap taken from the cache is put again here, which marks it as recently
                // used.
                cache.put(url, loaded);
                view.setImageBitmap(loaded);
                listener.onSuccess();
            });
        }).start();
    }

    public interface ImageLoaderListener {
        void onSuccess();
        void onFailure();
    }
}
