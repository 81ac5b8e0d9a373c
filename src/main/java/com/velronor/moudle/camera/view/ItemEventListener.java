/*
 * Callback contract for item selection, scrolling, moving-state changes and clicks, each keyed by
 * an item index or flag.
 */
package com.velronor.moudle.camera.view;

public interface ItemEventListener {
    void onItemSelected(int i);

    void onItemScrolled(int i);

    void onMovingChanged(boolean b);

    void onItemClicked(int i);
}
