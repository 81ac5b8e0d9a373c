/*
 * Callback that receives a new index value through onIndexChanged.
 */
package app.callback;

public interface IndexCallback {
    void onIndexChanged(int index);
}
