package com.google.android.material.internal;

import java.lang.ref.WeakReference;

/**
 * Text measuring state of a drawable that draws text: textWidthDirty marks the measured text width
 * stale (after a font arrives or fails), owner holds the owner to tell, weakly so the owner can go
 * away.
 */
public final class TextWidthState {
    public boolean textWidthDirty = true;
    public final WeakReference<TextSizeChangeListener> owner;

    public TextWidthState(TextSizeChangeListener owner) {
        this.owner = new WeakReference<>(owner);
    }
}
