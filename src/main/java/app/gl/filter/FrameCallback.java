/*
 * Callback receiving a frame's width, height and YUV bytes.
 */
package app.gl.filter;

public interface FrameCallback {

    void onFrame(int width, int height, byte[] yuv);

}
