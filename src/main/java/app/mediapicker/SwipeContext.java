/*
 * Pairs the list host whose callback removes items with the adapter refreshed after a swipe
 * removal.
 */
package app.mediapicker;

public final class SwipeContext {
    public final MediaListHost swipeHost;
    public final MediaChooseAdapter adapter;

    public SwipeContext(MediaChooseAdapter swipeHost, MediaChooseAdapter adapter) {
        this.swipeHost = swipeHost;
        this.adapter = adapter;
    }
}
