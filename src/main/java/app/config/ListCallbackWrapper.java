/*
 * Pairs a fixed ItemsCallback with a mutable loading flag that starts as false.
 */
package app.config;

public final class ListCallbackWrapper {
    public final ItemsCallback callback;
    public boolean loading = false;

    public ListCallbackWrapper(ItemsCallback itemsCallback) {
        this.callback = itemsCallback;
    }
}
