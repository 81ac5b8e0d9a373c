package androidx.core.widget;

/**
 * Callback for a NestedScrollView whose scroll position changed (or was first laid out), so the
 * owner can show or hide the scroll indicators above and below it.
 */
public interface ScrollIndicatorCallback {

    void onScrollChanged(NestedScrollView view);
}
