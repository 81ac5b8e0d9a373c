package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * Memory cache of video thumbnails keyed by file path; its size is counted in bytes of bitmap
 * data, so the least recently used thumbnails go once maxSizeBytes is reached.
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
