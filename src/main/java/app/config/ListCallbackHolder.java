/*
 * Holds one ListCallback, fixed at construction and never reassigned.
 */
package app.config;

public final class ListCallbackHolder {
    public final ListCallback callback;

    public ListCallbackHolder(ListCallback listCallback) {
        this.callback = listCallback;
    }
}
