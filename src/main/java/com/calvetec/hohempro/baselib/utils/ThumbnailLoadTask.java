/*
 * Reads a frame from a media file off the main thread and shows it in an ImageView. doInBackground
 * takes the file path as its first parameter and stores the frame in the holder's cache under
 * cacheKey. It only does so when neither the path nor the key already has an entry. onPostExecute
 * then sets the same bitmap on the view.
 */
package com.calvetec.hohempro.baselib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.collection.LruCache;

public final class ThumbnailLoadTask extends AsyncTask {
    public final ThumbnailCacheHolder cacheHolder;
    public final ImageView imageView;
    public final String cacheKey;

    public ThumbnailLoadTask(ThumbnailCacheHolder cacheHolder, ImageView imageView, String cacheKey) {
        super();
        this.cacheHolder = cacheHolder;
        this.imageView = imageView;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Parameters arrive as a String array, and only the first element, the file path, is used.
        String[] paths = (String[]) params;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frameAtTime;
        try {
            retriever.setDataSource(paths[0]);
            frameAtTime = retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        String path = paths[0];
        ThumbnailCacheHolder cacheHolder = this.cacheHolder;
        // The frame is cached under cacheKey, not the path, yet either key already being present
        // skips the put.
        if (((Bitmap) cacheHolder.cache.get(path)) == null) {
            LruCache cache = cacheHolder.cache;
            String key = this.cacheKey;
            if (((Bitmap) cache.get(key)) == null) {
                cacheHolder.cache.put(key, frameAtTime);
            }
        }
        return frameAtTime;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        this.imageView.setImageBitmap(bitmap);
    }
}
