/*
 * Single-method callback that receives a float and an int position value.
 */
package app.settings;

public interface OnPositionChangedListener {
    void onPositionChanged(float startDrag, int i);
}
