package app.ui.camera.main.manager;

import app.cache.BitmapLruCache;

/**
 * Memory cache of the bitmaps the moment screens decode, shared by the camera screen. It holds
 * bitmaps only while active: the camera screen turns it on when the moment list opens, and turning
 * it off drops what it holds.
 */
public final class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();

    /** An eighth of the heap, counted in bytes of bitmap data. */
    private final BitmapLruCache cache = new BitmapLruCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    private boolean active;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        if (!active) {
            cache.evictAll();
        }
    }
}
