/*
 * Loads one asset image for one ImageView. doInBackground decodes it on a pool thread and stores
 * the result in the shared ImageLoader cache. onPostExecute then runs on the main thread and puts
 * the image on the view if the view is still waiting for it.
 */
package com.garvalio.kawaii.wallpapers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset image in the background and caches it in the ImageLoader. The image is shown
 * only while the view's tag still names assetPath (a recycled view may wait for another image by
 * then); the tag is cleared once it is shown.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final ImageLoader imageLoader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // The background step reads through the loader's application context and fills the
        // loader's cache.
        this.imageLoader = ImageLoader.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = imageLoader.context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Data that cannot be decoded leaves the view unchanged and its tag still set.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(imageLoader.context.getResources(), bitmap);
            // The drawable is cached even when the view has moved on, so a later request for the
            // same path is served from memory.
            imageLoader.cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if ((drawable != null) && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag means a later task for the same path no longer matches this view.
            imageView.setTag(null);
        }
    }
}
