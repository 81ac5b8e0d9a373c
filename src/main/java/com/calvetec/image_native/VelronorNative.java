/*
 * Loads the jni-velronor library once, when the class is initialized, and records in a static flag
 * whether loading succeeded. Load failures are caught, so the class itself still initializes. The
 * native methods cover model setup and frame input (from an Image, one byte array or separate
 * Y/U/V arrays). They also cover face, person and gesture detection, object and person tracking,
 * and conversion of frames to NV21, ARGB, a Bitmap or a Surface. Detection and tracking calls take
 * a helper as first argument and a VisionConfig carrying frame size, rotation and mirroring.
 */
package com.calvetec.image_native;

import android.graphics.Bitmap;
import android.media.Image;
import android.view.Surface;

import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.TrackerInfo;
import com.calvetec.image_native.core.VisionConfig;
import com.calvetec.image_native.vision.VisionHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Static bridge to the jni-velronor library. Every method except isIsInitNative is native, so calling
 * one when the library did not load throws UnsatisfiedLinkError. Calls shared by both VisionHelper
 * classes (vision and custom) take the helper as Object; the library reads its jniHandler field.
 */
public class VelronorNative {

    private static boolean isInitNative = false;
    static {
        // UnsatisfiedLinkError is an Error, not an Exception, so it is named separately. If it
        // were uncaught, it would abort class initialization, and every later use of this class
        // would fail, isIsInitNative included.
        try {
            System.loadLibrary("jni-velronor");
            // Reached only when loadLibrary returned normally; otherwise the flag stays false.
            isInitNative = true;
        }catch (Exception | UnsatisfiedLinkError e){
            e.printStackTrace();
        }

    }

    /**
     * An instance method over a static flag, so a caller needs a VelronorNative instance (the
     * implicit no-argument constructor) to check, before any native call, whether the library
     * loaded.
     */
    public boolean isIsInitNative() {
        return isInitNative;
    }



    private long mJniHandler = 0;

    public static native void setVisionModel(Object vh, String widthFile,String heightFile,String typeFile,String keyFile);

    public static native void visionInput(VisionHelper vh, Image img,VisionConfig visionConfig);


    /**
     * Converts YUV_420_888 planes to NV21 data, written directly into out.
     */
    public static native int Android420ToNV21(ByteBuffer yBuf, ByteBuffer uBuf, ByteBuffer vBuf,
                                              int width, int height,
                                              int yRowStride, int uRowStride, int vRowStride, int pixelStride, int pixelStride2, int stride, ByteBuffer out);
    /**
     * The target Bitmap is supplied by the caller, and both rotation and the front-camera flag are
     * passed as ints rather than an enum or boolean.
     */
    public static native void convertToBitmap(byte[] nv21Data, int srcWidth, int srcHeight, Bitmap destBitmap, int rotation,int isFrontCamera);

    public static native void visionInputBitmap(Object vh,VisionConfig visionConfig, byte[] data);


    /**
     * Takes Y, U and V as three separate arrays, each with its own width and height, whereas
     * visionInputSafeV2 and visionInputBitmap take a single array.
     */
    public static native void visionInputSafe(Object vh,VisionConfig visionConfig, byte[] byteY, int yWidth, int yHeight,  byte[] byteU, int uWidth, int uHeight,  byte[] byteV, int vWidth, int vHeight);
    public static native void visionInputSafeV2(Object vh,VisionConfig visionConfig, byte[] data);
    public static native void imageToARGB(Image image, byte[]argb,int x,int y);
    /**
     * Takes the helper as Object, so either helper type can be passed; callDetectPersons and
     * callDetectGestures below accept only VisionHelper.
     */
    public static native int callDetectFaces(Object vh,VisionConfig visionConfig, ArrayList<FaceInfo> faceArray);

    public static native int callDetectPersons(VisionHelper vh,VisionConfig visionConfig, ArrayList<TrackerInfo> faceArray);
    public static native void callSetFaceLandmark(VisionHelper vh,boolean enable);

    public static native int callDetectGesture(Object vh,VisionConfig visionConfig);

    public static native int callDetectGestures(VisionHelper vh,VisionConfig visionConfig, ArrayList<Integer> faceArray);
    /**
     * callSetTrackMode, callInitTrack, callTrackObject and callStopTrack all accept the helper as
     * Object, while the person-tracking calls below are typed to VisionHelper.
     */
    public static native void callSetTrackMode(Object vh,int mode);
    public static native void callInitTrack(Object vh,VisionConfig visionConfig, TrackerInfo trackerInfo);
    public static native int callTrackObject(Object vh,VisionConfig visionConfig, TrackerInfo trackerInfo);
    public static native void callPersonTrack(VisionHelper vh,VisionConfig visionConfig, TrackerInfo trackerInfo);
    public static native void callStopTrack(Object vh);
    public static native void resetPersonTrack(VisionHelper vh,float preWidth,float preHeight, float curWidth, float curHeight);
    public static native void resetPersonTrackMaxTarget(VisionHelper vh);
    public static native void stopPersonTrack(VisionHelper vh);
    public static native String generateKey(int a);
    public static native String generateType(int a);
    public static native String generateKeyParam(int a);
    public static native void initVisionHelper(Object vh);
    public static native void destroyVisionHelper(Object vh);

    /**
     * Variadic, so files reaches native code as a String array, and count is passed separately
     * from that array's length.
     */
    public static native int setVisionModels(VisionHelper vh, int count, String ...files);


    public static native String getGestureTxt();
    public static native boolean cloneVisualByPath(List<String> tempList,String sRoot,int index);

    /**
     * Each plane array is followed by its own pair of ints (ry and py for uY, ru and pu for uU, rv
     * and pv for uV), then the frame size and the target Surface.
     */
    public static native void yuvToSurface(byte []  uY, int ry, int py,
                                           byte []  uU, int ru, int pu,
                                           byte []  uV, int rv, int pv,
                                           int width, int height, Surface surface);


    public static native void yuvToBitmap(byte []  uY, int ry, int py,
                                          byte []  uU, int ru, int pu,
                                          byte []  uV, int rv, int pv,
                                          int dw, int dh, Bitmap bitmap, int direction, int isFrontCamera);
}
