package com.calvetec.hohempro.baselib.utils;

/**
 * Receives the app's cache size, as FileUtils.getCacheSize formats it ("" when it cannot be read).
 */
public interface ZoomStateCallback {
    void onResult(String size);
}
