package com.google.android.material.internal;

/**
 * Told when the text a drawable draws has changed size, so its owner can measure and lay out
 * again.
 */
public interface TextSizeChangeListener {
    void onTextSizeChange();
}
