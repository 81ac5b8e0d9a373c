/*
 * Holds a shared bitmap LRU cache behind a static volatile instance field.
 */
package com.calvetec.hohempro.baselib.utils;

import app.cache.BitmapLruCache;

public final class ThumbnailCacheHolder {
    public static volatile ThumbnailCacheHolder instance;
    public BitmapLruCache cache;
}
