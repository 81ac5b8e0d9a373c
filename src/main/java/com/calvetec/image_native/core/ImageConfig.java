/*
 * A plain holder for one image: its bytes, width, height, rotation degrees, mirror flag and an int
 * format code meant to be one of the five IMAGE_FORMAT constants. The only logic is
 * getImageFormat(int), which toString uses to print the format by name instead of by number.
 */
package com.calvetec.image_native.core;

public class ImageConfig {
    public ImageConfig() {
    }
    /**
     * Format codes 0 to 4. Neither setImageFormat nor the constructor checks a value against them,
     * so any int can be stored.
     */
    public static final int IMAGE_FORMAT_NV21 = 0;
    public static final int IMAGE_FORMAT_RGBA = 1;
    public static final int IMAGE_FORMAT_RGB = 2;
    public static final int IMAGE_FORMAT_JPEG = 3;
    public static final int IMAGE_FORMAT_YUV420_888 = 4;

    private byte[] imageData;
    private int width;
    private int height;
    private int degrees;
    private boolean mirror = false;
    /**
     * With the no-argument constructor this stays 0, which equals IMAGE_FORMAT_NV21, so a fresh
     * ImageConfig reports NV21.
     */
    private int imageFormat;

    public int getImageFormat() {
        return imageFormat;
    }
    /**
     * Maps the argument, not the field, to a constant name: 3 gives "IMAGE_FORMAT_JPEG", and an
     * unknown code such as 7 falls through to "NONE".
     */
    public String getImageFormat(int imageFormat){

        if(imageFormat == IMAGE_FORMAT_NV21){
            return "IMAGE_FORMAT_NV21";
        }else if(imageFormat == IMAGE_FORMAT_RGBA){
            return "IMAGE_FORMAT_RGBA";
        }else if(imageFormat == IMAGE_FORMAT_RGB){
            return "IMAGE_FORMAT_RGB";
        }else  if(imageFormat == IMAGE_FORMAT_JPEG){
            return "IMAGE_FORMAT_JPEG";
        }else if(imageFormat == IMAGE_FORMAT_YUV420_888){
            return "IMAGE_FORMAT_YUV420_888";
        }

        return "NONE";
    }

    @Override
    public String toString() {
        // imageData is concatenated as an array reference, so the output shows the array's
        // identity string (or null), never its bytes.
        return "ImageConfig{" +
                "imageData=" + imageData +
                ", width=" + width +
                ", height=" + height +
                ", degrees=" + degrees +
                ", mirror=" + mirror +
                ", imageFormat=" + getImageFormat(imageFormat) +
                '}';
    }

    public void setImageFormat(int imageFormat) {
        this.imageFormat = imageFormat;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDegrees() {
        return degrees;
    }

    public boolean isMirror() {
        return mirror;
    }

    /**
     * Keeps the caller's array reference without copying, so later changes to that array show
     * through getImageData.
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public ImageConfig(byte[] imageData, int width, int height, int degrees, boolean mirror, int imageFormat) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
        this.degrees = degrees;
        this.mirror = mirror;
        this.imageFormat = imageFormat;
    }
}
