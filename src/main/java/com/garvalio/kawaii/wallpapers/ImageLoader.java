/*
 * Keeps one process-wide loader that holds up to 32 decoded images keyed by asset path.
 * ImageLoadTask fills the cache, and loadThumbnail reads it before starting any work.
 */
package com.garvalio.kawaii.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Loads asset images off the main thread and keeps the decoded ones in memory. */
public final class ImageLoader {

    private static ImageLoader instance = null;

    final Context context;
    /**
     * This LruCache counts entries, so adding a 33rd path evicts the least recently used one.
     */
    final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

    private ImageLoader(Context context) {
        // Holding the application context rather than the caller's activity keeps this long-lived
        // object from retaining a closed activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for assetPath, or starts loadTask, which shows the image when it
     * is decoded, and returns null.
     */
    public BitmapDrawable loadThumbnail(String assetPath, ImageLoadTask loadTask) {
        BitmapDrawable cached = this.cache.get(assetPath);
        if (cached == null) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }
}
