/*
 * Holds a direct ByteBuffer of targetWidth × targetHeight × 4 bytes, allocated in the constructor
 * and replaced whenever setTargetSize is called. push takes a camera Image and reads its three
 * planes, size and strides. It stores the source size, then under the object's lock clears
 * isAvailable and stamps the current wall-clock time. updateBuffer, push and setTargetSize all
 * lock on this instance.
 */
package com.calvetec.image_native.core;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ImageCube {
    private static final String TAG = "ImageCube";
    /**
     * 图像数据
     */
    private ByteBuffer buffer;


    /**
     * 预览要显示的宽和高
     * Preview display size
     */
    private int targetWidth;
    private int targetHeight;

    /**
     * 原始数据宽高
     */
    private int srcWidth;
    private int srcHeight;

    private int bufferPoolSize;
    private boolean isPrepared = false;
    private boolean isAvailable = false;
    private long timestamp;

    public ImageCube(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        updateBuffer();
    }


    private void updateBuffer() {
        synchronized (this) {
            // Four bytes per target pixel, so 640×480 gives 1,228,800 bytes. The product is an
            // int, so a size that overflows to a negative count makes allocateDirect throw
            // IllegalArgumentException. Callers who kept the old buffer from getBuffer still hold
            // it after a resize.
            buffer = ByteBuffer.allocateDirect(
                    targetWidth * targetHeight * 4);
            ((Buffer) buffer).position(0);



            isPrepared = true;
        }
    }



    /**
     * 在App中接受到回调，记录图像尺寸和时间戳
     * @param image image
     */
    public void push(Image image, boolean isFrontCameraMirror) {
        // A null image, or a cube whose buffer is not yet prepared, is ignored with no change to
        // the stored size or timestamp.
        if (image == null || !isPrepared) {
            return;
        }
        // Expects at least three planes, as YUV_420_888 images provide; fewer would throw
        // ArrayIndexOutOfBoundsException.
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer byteY = planes[0].getBuffer();
        ByteBuffer byteU = planes[1].getBuffer();
        ByteBuffer byteV = planes[2].getBuffer();


        int srcImageWidth = image.getWidth();
        int srcImageHeight = image.getHeight();

        int nPixelStride = planes[0].getPixelStride();
        int uPixelStride = planes[1].getPixelStride();
        int vPixelStride = planes[2].getPixelStride();


        int nRowStride = planes[0].getRowStride();
        int nRowStrideU = planes[1].getRowStride();
        int nRowStrideV = planes[2].getRowStride();

        srcWidth = srcImageWidth;
        srcHeight = srcImageHeight;
        synchronized (this) {
            // Every accepted push clears isAvailable and records the time together under the same
            // lock.
            isAvailable = false;
            timestamp = System.currentTimeMillis();
        }

    }

    public void setTargetSize(int width, int height) {
        synchronized (this) {
            targetWidth = width;
            targetHeight = height;
            // The lock is already held here; updateBuffer's own synchronized block re-enters it,
            // which works because Java monitors are reentrant.
            updateBuffer();
        }
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public void setSrcSize(int srcWidth, int srcHeight) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
