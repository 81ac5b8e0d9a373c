/*
 * Lifecycle hooks a decoder reports: start, stop and each frame.
 */
package app.video.render;

public interface DecodeCallback {
    void onStart();
    void onStop();
    void onFrame();
}
