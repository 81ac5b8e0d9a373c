/*
 * Feeds camera images, bitmaps or raw pixel buffers into a native vision engine and runs face,
 * gesture, object-tracking and person detection on background HandlerThreads, handing results to
 * registered listeners. Frame input and model setup are serialized on imageSyncLock, and frames
 * are copied into arrays that are reused from one frame to the next. A setOpen* call must enable a
 * feature first: it lazily creates that feature's thread and VisionHandler, and until then the
 * matching notify* call does nothing. Each notify* posts at most one message at a time, guarded by
 * the handler's running flag, so frames that arrive while a detection is in progress are skipped
 * rather than queued. release disables the features, quits their threads and destroys native state
 * when jniHandler is nonzero.
 */
package com.calvetec.image_native.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.calvetec.image_native.VelronorNative;
import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.TrackerInfo;
import com.calvetec.image_native.core.VisionConfig;
import com.calvetec.image_native.utils.VisionUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VisionHelper {
    private static final String TAG = "VisionHelper";

    /**
     * Guards every frame push and every model or native-lifecycle call, so a model change or
     * destroy waits for any frame copy in progress, and the reused plane arrays are never
     * overwritten while native code reads them.
     */
    private final Object imageSyncLock = new Object();
    /**
     * Guards the object-track listener, and initTrack, setTrackMode and stopTrack take it too, so
     * none of those calls can run while onObjectTrackResult is being delivered.
     */
    private final Object trackerSyncLock = new Object();
    /**
     * Guards both the face listener and the person-track (SOT) listener; handleMessage takes it
     * before calling either one.
     */
    private final Object faceSyncLock = new Object();
    private final Object gestureSyncLock = new Object();
    private final Object personSyncLock = new Object();
    private OnFaceDetectListener onFaceDetectListener;
    private OnObjectTrackListener onObjectTrackListener;
    private OnPersonTrackListener onPersonTrackListener;
    private OnGestureDetectListener onGestureDetectListener;
    private OnPersonDetectListener onPersonDetectListener;

    private Context context = null;

    private HandlerThread faceDetectThread;
    private HandlerThread objectTrackThread;
    private HandlerThread personTrackThread;
    private HandlerThread gestureDetectThread;
    private VisionHandler faceDetectHandler;
    private VisionHandler objectTrackHandler;
    private VisionHandler personTrackHandler;
    private VisionHandler gestureDetectHandler;

    /**
     * Written under the monitor of this in the setOpen* methods, and read without a lock in
     * notify* and again in handleMessage before a result is delivered.
     */
    private boolean isOpenFace = false;
    private boolean isOpenObject = false;
    private boolean isOpenGesture = false;
    private boolean isOpenPerson = false;
    private boolean isOpenPersonSot = false;

    private long faceDetectTimeSum;
    private long faceDetectCount;
    private long faceDetectTimeSumAvg;

    private static final String MODEL_DIR = "models/";

    /**
     * Mode values are passed to the native setVisionModels call together with model paths;
     * setFaceModel maps each face mode to its model file.
     */
    public static final int VISION_MODE_FACE_V2 = 18;
    public static final int VISION_MODE_FACE_FAST = 19;
    public static final int VISION_MODE_FACE_MEDIUM = 20;
    public static final int VISION_MODE_FACE_FASTEST = 21;
    public static final int VISION_MODE_FACE4_FASTEST = 22;
    public static final int VISION_MODE_PERSON_SOT = 49;

    public static final int VISION_MODE_FACE = 16;              // 人脸检测模式
    public static final int VISION_MODE_T_FACE = 17;
    public static final int VISION_MODE_PERSON = 48;
    public static final int VISION_MODE_GESTURE = 32;           // 手势识别 V1，请使用设置手势模型函数 setGestureModel
    public static final int VISION_MODE_GESTURE_V1 = 33;
    public static final int VISION_MODE_GESTURE_V2 = 34;
    public static final int VISION_MODE_GESTURE_V2_ASSET = 36;

    private static final String GESTURE_MODEL_NAME = "hand_1.model";
    private static final String GESTURE_EXMODEL_NAME = "hand_ex_1.model";
    private static final String GESTURE2_MODEL_NAME = "gd_v2.model";
    private static final String GESTURE2_EXMODEL_NAME = "gd_ex_v2.model";

    /**
     * release calls the native destroy only when this is nonzero.
     */
    private long jniHandler = 0L;

    /**
     * Heap buffer for bitmap pixels, reallocated only when a bitmap's byte count differs from its
     * capacity.
     */
    private ByteBuffer argbByteBuffer;

    /**
     * Per-plane copies reused across frames; the matching *Length fields record their sizes so a
     * new array is allocated only when a plane's size changes.
     */
    private byte[] yByteArray;
    private byte[] uByteArray;
    private byte[] vByteArray;

    private int yLength = 0;
    private int uLength = 0;
    private int vLength = 0;

    public static final boolean DEBUG = false;

    public VisionHelper() {

    }

    /**
     * Returns the face handler's rolling mean detection time in milliseconds, or 0 if face
     * detection has never been opened and no handler exists yet.
     */
    public long getFaceDetectTimeSumAvg(){
        if (faceDetectHandler != null){
            return faceDetectHandler.getRuntimeSumAvg();
        }
        return 0;
    }

    public long getObjectDetectTimeSumAvg(){
        if (objectTrackHandler != null){
            return objectTrackHandler.getRuntimeSumAvg();
        }
        return 0;
    }

    public long getPersonTrackTimeSumAvg(){
        if (personTrackHandler != null){
            return personTrackHandler.getRuntimeSumAvg();
        }
        return 0;
    }

    public long getGestureDetectTimeSumAvg(){
        if (gestureDetectHandler != null){
            return gestureDetectHandler.getRuntimeSumAvg();
        }
        return 0;
    }

    /**
     * Runs under imageSyncLock so native registration cannot overlap a frame being pushed.
     */
    public void init(){
        synchronized (imageSyncLock){
            VelronorNative.initVisionHelper(this);
        }
    }

    /**
     * Takes the same lock as frame input, so it waits for an in-flight updateImage, updateBitmap
     * or updatePixelBuffer to finish.
     */
    public void destroy() {
        synchronized (imageSyncLock) {
            VelronorNative.destroyVisionHelper(this);
        }
    }

    /**
     * Holds trackerSyncLock, which also guards object-track listener delivery in handleMessage, so
     * tracker setup waits for any callback in progress.
     */
    public void initTrack(VisionConfig visionConfig, TrackerInfo trackerInfo) {
        synchronized (trackerSyncLock) {
            VelronorNative.callInitTrack(this, visionConfig, trackerInfo);
        }
    }

    /**
     * Takes no lock, unlike the other tracker calls.
     */
    public void setTrackingMaxTarget() {
        VelronorNative.resetPersonTrackMaxTarget(this);
    }

    /**
     * Only VISION_MODE_PERSON_SOT is accepted; any other mode throws, the catch below prints it,
     * and nothing reaches native code. Both models are resolved from asset paths under the app's
     * files directory.
     */
    public void loadPersonTrackModel(Context context, int mode) {
        try {
            File parentDir = context.getFilesDir();
            String detectModelPath = "";
            String trackModelPath = "";
            if (mode == VisionHelper.VISION_MODE_PERSON_SOT) {
                File mFaceModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "fd_v3_fastest.model");
                File mObjectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "pd_v1.model");
                detectModelPath = mFaceModel.getAbsolutePath();
                trackModelPath = mObjectModel.getAbsolutePath();
            } else {
                throw new RuntimeException("do not support mode " + mode);
            }
            synchronized (imageSyncLock) {
                VelronorNative.setVisionModels(this, mode, detectModelPath, trackModelPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTrackMode(int mode) {
        synchronized (trackerSyncLock) {
            VelronorNative.callSetTrackMode(this, mode);
        }
    }

    public void stopTrack() {
        synchronized (trackerSyncLock) {
            VelronorNative.callStopTrack(this);
        }
    }

    /**
     * The mode picks the detection model, and the pose model is always face_ex_v2. A mode with no
     * branch here, such as VISION_MODE_FACE (16), leaves the face model null, so the method
     * returns without calling native. An exception while resolving assets also leaves a null and
     * ends the same way.
     */
    public void setFaceModel(Context context, int mode) {
        File mFaceDetectModel = null;
        File mPoseDetectModel = null;
        try {
            File parentDir = context.getFilesDir();
            if (mode == VISION_MODE_FACE_V2) {
                mFaceDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "face_v2.model");
            } else if (mode == VISION_MODE_FACE_FAST) {
                mFaceDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "face_fast.model");
            } else if (mode == VISION_MODE_FACE_FASTEST) {
                mFaceDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "fd_v3_fastest.model");
            } else if (mode == VISION_MODE_FACE4_FASTEST) {
                mFaceDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "fd_v4_fastest.model");
            } else if (mode == VISION_MODE_FACE_MEDIUM){
                mFaceDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "fd_v3_medium.model");
            }
            mPoseDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + "face_ex_v2.model");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mFaceDetectModel == null || mPoseDetectModel == null) return;
        synchronized (imageSyncLock) {
            VelronorNative.setVisionModels(this, mode, mFaceDetectModel.getAbsolutePath(), mPoseDetectModel.getAbsolutePath());
        }
    }

    /**
     * Always registers these paths under VISION_MODE_FACE_V2, whatever models they point to.
     */
    public void setFaceModels(String faceModelPath, String mPoseDetectModelPath) {
        synchronized (imageSyncLock) {
            VelronorNative.setVisionModels(this, VISION_MODE_FACE_V2, faceModelPath, mPoseDetectModelPath);
        }
    }

    /**
     * Listener fields are swapped under the lock that handleMessage holds while delivering, so a
     * listener being replaced or cleared is never called halfway through a swap.
     */
    public void setOnPersonDetectListener(OnPersonDetectListener onPersonDetectListener) {
        synchronized (personSyncLock) {
            this.onPersonDetectListener = onPersonDetectListener;
        }
    }

    public void setOnPersonTrackListener(OnPersonTrackListener callback){
        synchronized (faceSyncLock){
            this.onPersonTrackListener = callback;
        }
    }

    public void setOnFaceDetectListener(OnFaceDetectListener onFaceDetectListener) {
        synchronized (faceSyncLock) {
            this.onFaceDetectListener = onFaceDetectListener;
        }
    }

    public void setOnObjectTrackListener(OnObjectTrackListener onObjectTrackListener) {
        synchronized (trackerSyncLock) {
            this.onObjectTrackListener = onObjectTrackListener;
        }
    }

    public void setOnGestureDetectListener(OnGestureDetectListener onGestureDetectListener){
        synchronized (gestureSyncLock){
            this.onGestureDetectListener = onGestureDetectListener;
        }
    }

    /**
     * Routed through imageSyncLock like the model setters, so the change lands between frames.
     */
    public void setFaceLandmark(boolean is) {
        synchronized (imageSyncLock) {
            VelronorNative.callSetFaceLandmark(this, is);
        }
    }

    /**
     * Hands over four paths in one native call with no mode, unlike the setVisionModels calls
     * elsewhere.
     */
    public void setModels(String poseModel, String poseExModel, String faceModel, String faceExModel){
        synchronized (imageSyncLock){
            VelronorNative.setVisionModel(this, poseModel, poseExModel, faceModel, faceExModel);
        }
    }

    /**
     * VISION_MODE_GESTURE_V2 loads the gd_v2 pair. Any other mode, including
     * VISION_MODE_GESTURE_V2_ASSET, loads the hand_1 pair, yet the given mode is still passed to
     * native. If resolving either file throws, a path stays null and the method returns without
     * touching native state.
     */
    public void setGestureModel(Context context, int mode, boolean isAccelerate){
        String gestureModelPath = null;
        String gestureDetectExModelPath = null;
        try {
            File parentDir = context.getFilesDir();
            File mGestureDetectModel = null;
            File mGestureDetectExModel = null;
            if (mode == VISION_MODE_GESTURE_V2) {
                mGestureDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + GESTURE2_MODEL_NAME);
                mGestureDetectExModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + GESTURE2_EXMODEL_NAME);
                gestureModelPath = mGestureDetectModel.getAbsolutePath();
                gestureDetectExModelPath = mGestureDetectExModel.getAbsolutePath();
            } else {
                mGestureDetectModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + GESTURE_MODEL_NAME);
                mGestureDetectExModel = VisionUtils.getAssetsFile(context, parentDir, MODEL_DIR + GESTURE_EXMODEL_NAME);
                gestureModelPath = mGestureDetectModel.getAbsolutePath();
                gestureDetectExModelPath = mGestureDetectExModel.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gestureModelPath == null || gestureDetectExModelPath == null) return;
        synchronized (imageSyncLock) {
            VelronorNative.setVisionModels(this, mode, gestureModelPath, gestureDetectExModelPath);
        }

    }

    /**
     * Person detection (notifyPersonDetect) is not part of this fan-out and has to be triggered
     * separately.
     */
    private void notifyDetections(VisionConfig visionConfig) {
        notifyFaceDetect(visionConfig);
        notifyGestureDetect(visionConfig);
        notifyObjectTrack(visionConfig);
        notifyPersonTrack(visionConfig);
    }

    /**
     * The running flag is set on the caller's thread before posting and cleared by the handler
     * after the listener returns, so at most one face job is outstanding. For example, at 30 fps
     * with a 100 ms detection, frames at 33 and 66 ms are skipped and the next job starts near 100
     * ms, so about one frame in three or four is analysed.
     */
    public void notifyFaceDetect(VisionConfig visionConfig){
        if (faceDetectHandler != null){
            if (!faceDetectHandler.isRunning() && isOpenFace()){
                faceDetectHandler.setRunning(true);
                faceDetectHandler.obtainMessage(VisionHandler.MSG_KEY_FACE, visionConfig).sendToTarget();
            }
        }
    }

    /**
     * Shares personTrackHandler and its single running flag with notifyPersonTrack, so person
     * detection and person tracking never overlap; whichever posts first makes the other skip
     * until it finishes.
     */
    public void notifyPersonDetect(VisionConfig visionConfig){
        if (personTrackHandler != null){
            if (!personTrackHandler.isRunning() && isOpenPerson()){
                personTrackHandler.setRunning(true);
                personTrackHandler.obtainMessage(VisionHandler.MSG_KEY_PERSON_DETECT, visionConfig).sendToTarget();
            }
        }
    }

    public void notifyPersonTrack(VisionConfig visionConfig){
        if (personTrackHandler != null){
            if (!personTrackHandler.isRunning() && isOpenPersonSot()){
                personTrackHandler.setRunning(true);
                personTrackHandler.obtainMessage(VisionHandler.MSG_KEY_PERSON_SOT, visionConfig).sendToTarget();
            }
        }
    }

    public void notifyObjectTrack(VisionConfig visionConfig){
        if (objectTrackHandler != null){
            if (!objectTrackHandler.isRunning() && isOpenObject()){
                objectTrackHandler.setRunning(true);
                objectTrackHandler.obtainMessage(VisionHandler.MSG_KEY_OBJECT, visionConfig).sendToTarget();
            }
        }
    }

    public void notifyGestureDetect(VisionConfig visionConfig){
        if (gestureDetectHandler != null){
            if (!gestureDetectHandler.isRunning() && isOpenGesture()){
                gestureDetectHandler.setRunning(true);
                gestureDetectHandler.obtainMessage(VisionHandler.MSG_KEY_GESTURE, visionConfig).sendToTarget();
            }
        }
    }

    public boolean isOpenFace() {
        return isOpenFace;
    }

    public boolean isOpenObject() {
        return isOpenObject;
    }

    public boolean isOpenGesture() {
        return isOpenGesture;
    }

    public boolean isOpenPerson() {
        return isOpenPerson;
    }

    public boolean isOpenPersonSot() {
        return isOpenPersonSot;
    }

    /**
     * Expects an image with at least three planes; fewer planes throw an index exception, which
     * the catch below prints, dropping the frame. The strides are passed along so native code can
     * walk rows padded beyond the width and chroma samples interleaved with a pixel stride of 2.
     */
    public void updateImage(Image image, VisionConfig visionConfig) {
        try {
            synchronized (imageSyncLock) {
                Image.Plane[] planes = image.getPlanes();

                ByteBuffer y = planes[0].getBuffer();
                int yRowStride = planes[0].getRowStride();
                int yPixelStride = planes[0].getPixelStride();


                ByteBuffer u = planes[1].getBuffer();
                int uRowStride = planes[1].getRowStride();
                int uPixelStride = planes[1].getPixelStride();


                ByteBuffer v = planes[2].getBuffer();
                int vRowStride = planes[2].getRowStride();
                int vPixelStride = planes[2].getPixelStride();

                // plane copies are padded to an even length
                int size = (y.remaining() % 2 == 0) ? y.remaining() : (y.remaining() + 1);

                // Example: a Y plane with 921601 bytes remaining gets a 921602-byte array, and its
                // last byte is never written by the copy. The array is kept as long as later
                // frames round to the same size.
                if (yLength != size) {
                    yLength = size;
                    yByteArray = new byte[size];
                }
                size = (u.remaining() % 2 == 0) ? u.remaining() : (u.remaining() + 1);
                if (uLength != size) {
                    uLength = size;
                    uByteArray = new byte[size];
                }
                size = (v.remaining() % 2 == 0) ? v.remaining() : (v.remaining() + 1);
                if (vLength != size) {
                    vLength = size;
                    vByteArray = new byte[size];
                }
                // Each get reads the remaining() value first and then drains the buffer, so the
                // same Image cannot be fed twice. The copies keep the arrays the same across calls
                // because the next frame waits on imageSyncLock until visionInputSafe returns.
                y.get(yByteArray, 0, y.remaining());
                u.get(uByteArray, 0, u.remaining());
                v.get(vByteArray, 0, v.remaining());
                VelronorNative.visionInputSafe(this, visionConfig, yByteArray, yRowStride, yPixelStride, uByteArray, uRowStride, uPixelStride, vByteArray, vRowStride, vPixelStride);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * A null or recycled bitmap is ignored without an error. The byte count, and so the pixel
     * layout, follows the bitmap's own config, and array() works because allocate returns a heap
     * buffer.
     */
    public void updateBitmap(final Bitmap bitmap, VisionConfig visionConfig){
        try {
            synchronized (imageSyncLock){
                if (bitmap != null && !bitmap.isRecycled()){
                    int byteCount = bitmap.getByteCount();
                    if (argbByteBuffer == null || argbByteBuffer.capacity() != byteCount){
                        argbByteBuffer = ByteBuffer.allocate(byteCount);
                    }
                    // copyPixelsToBuffer writes from the buffer's current position. Without this
                    // rewind, the second frame would start at the end of the buffer from the first
                    // frame and overflow.
                    argbByteBuffer.position(0);
                    bitmap.copyPixelsToBuffer(argbByteBuffer);
                    VelronorNative.visionInputBitmap(this, visionConfig, argbByteBuffer.array());
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes the frame before posting detections, so jobs are queued only after the new image has
     * been handed to native code; a feature whose previous job is still running skips this frame.
     */
    public void updateImageSafeAndNotify(Image image, VisionConfig visionConfig) {
        updateImage(image, visionConfig);
        notifyDetections(visionConfig);
    }

    /**
     * Passes the caller's array directly with no copy, and a null buffer is ignored.
     */
    public void updatePixelBuffer(byte[] pixelBuffer, VisionConfig visionConfig) {
        synchronized (imageSyncLock) {
            if (pixelBuffer != null){
                VelronorNative.visionInputSafeV2(this, visionConfig, pixelBuffer);
            }

        }

    }

    /**
     * Always uses VISION_MODE_GESTURE for the given paths.
     */
    public void setGestureModel(String gestureModelPath, String gestureDetectExModelPath) {
        synchronized (imageSyncLock) {
            VelronorNative.setVisionModels(this, VISION_MODE_GESTURE, gestureModelPath, gestureDetectExModelPath);
        }

    }

    /**
     * One instance runs on each feature thread; the person handler serves both person detection
     * and person tracking. Result containers are created once and refilled on each run, so
     * listeners receive the same list or TrackerInfo object every time, and it is overwritten by
     * the next run.
     */
    public class VisionHandler extends Handler {
        public static final int MSG_KEY_FACE = 1;
        public static final int MSG_KEY_OBJECT = 2;
        public static final int MSG_KEY_GESTURE = 3;
        public static final int MSG_KEY_PERSON_SOT = 4;
        public static final int MSG_KEY_PERSON_DETECT = 5;

        /**
         * Timing state for the rolling average; it is updated only on this handler's thread.
         */
        private long runCount;
        private long runtimeSum;
        private long runtimeSumAvg;
        private ArrayList<FaceInfo> faceList;
        private ArrayList<Integer> gestureList;
        private ArrayList<TrackerInfo> trackerInfoList;
        private final TrackerInfo objectTrackInfo = new TrackerInfo();
        private final TrackerInfo personTrackInfo = new TrackerInfo();
        private boolean isRunning = false;

        public VisionHandler(Looper looper) {
            super(looper);
        }

        private long currentTimestamp() {
            return SystemClock.elapsedRealtime();
        }

        // rolling average of the run time, restarted after 120 runs
        private void updateRuntimeSum(long start) {
            // The window restarts when a run begins with runCount at 121, so an average covers at
            // most 121 runs and then starts again from one sample. Integer division truncates:
            // runs of 10, 11 and 13 ms give 34 / 3 = 11.
            if (runCount > 120) {
                runCount = 0;
                runtimeSum = 0;
            }
            runCount++;
            runtimeSum += (currentTimestamp() - start);
            runtimeSumAvg = runtimeSum / runCount;

        }

        /**
         * Zeroes all three counters under this handler's monitor, so the average restarts from the
         * next run.
         */
        public void resetRuntimeSumAvg(){
            synchronized (this){
                runCount = 0;
                runtimeSum = 0;
                runtimeSumAvg = 0;
            }
        }

        public long getRuntimeSumAvg() {
            return runtimeSumAvg;
        }

        public boolean isRunning() {
            return isRunning;
        }

        public void setRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Timing covers only the native call, because updateRuntimeSum runs before the
            // listener; time spent in the listener still holds the running flag and delays the
            // next job.
            long start = currentTimestamp();
            switch (msg.what) {
                case MSG_KEY_FACE: {
                    // Created on first use and then reused; unlike the gesture and person lists,
                    // it is not cleared here before the native fill.
                    if (faceList == null) {
                        faceList = new ArrayList<>();
                    }
                    VelronorNative.callDetectFaces(VisionHelper.this, (VisionConfig) msg.obj, faceList);
                    updateRuntimeSum(start);
                    synchronized (faceSyncLock) {
                        // The open flag is checked again because closing a feature removes queued
                        // messages but cannot stop a native call already running; in that case the
                        // result is dropped.
                        if (isOpenFace && onFaceDetectListener != null) {
                            onFaceDetectListener.onFaceDetectResult(faceList);
                        }
                    }
                    break;
                }
                case MSG_KEY_OBJECT: {
                    VelronorNative.callTrackObject(VisionHelper.this, (VisionConfig) msg.obj, objectTrackInfo);
                    updateRuntimeSum(start);
                    synchronized (trackerSyncLock) {
                        if (isOpenObject && onObjectTrackListener != null) {
                            onObjectTrackListener.onObjectTrackResult(objectTrackInfo);
                        }
                    }
                    break;
                }
                case MSG_KEY_GESTURE: {
                    if (gestureList == null){
                        gestureList = new ArrayList<>();
                    }
                    // Cleared so the reused list holds only this run's gestures.
                    gestureList.clear();
                    VelronorNative.callDetectGestures(VisionHelper.this, (VisionConfig) msg.obj, gestureList);
                    updateRuntimeSum(start);
                    synchronized (gestureSyncLock){
                        if (isOpenGesture && onGestureDetectListener != null){
                            onGestureDetectListener.onGestureDetectResult(gestureList);
                        }
                    }
                    break;
                }
                case MSG_KEY_PERSON_DETECT: {
                    if (trackerInfoList == null){
                        trackerInfoList = new ArrayList<>();
                    }
                    trackerInfoList.clear();
                    VelronorNative.callDetectPersons(VisionHelper.this, (VisionConfig) msg.obj, trackerInfoList);
                    updateRuntimeSum(start);
                    synchronized (personSyncLock){
                        if (isOpenPerson && onPersonDetectListener != null){
                            onPersonDetectListener.onPersonDetectResult(trackerInfoList);
                        }
                    }
                    break;
                }
                case MSG_KEY_PERSON_SOT: {
                    VelronorNative.callPersonTrack(VisionHelper.this, (VisionConfig) msg.obj, personTrackInfo);
                    updateRuntimeSum(start);
                    synchronized (faceSyncLock){
                        if (isOpenPersonSot && onPersonTrackListener != null){
                            onPersonTrackListener.onPersonTrackResult(personTrackInfo);
                        }
                    }
                    break;
                }

            }
            // Cleared after every message, including an unknown what, so the next notify* for this
            // handler can post again.
            isRunning = false;

        }

    }

    /**
     * The nested synchronized blocks are reentrant and add nothing to the outer lock. The thread
     * is created once and kept after disabling, so reopening reuses it. Disabling removes queued
     * messages and clears the running flag so a later reopen can post at once; a job already
     * running still finishes, but its result is not delivered.
     */
    public void setOpenFace(boolean isOpenFace) {
        synchronized (this) {
            if (isOpenFace) {
                if (faceDetectThread == null) {
                    faceDetectThread = new HandlerThread("FaceDetectThread");
                    faceDetectThread.start();
                    faceDetectHandler = new VisionHandler(faceDetectThread.getLooper());
                }
                synchronized (this) {
                    this.isOpenFace = true;
                }
            } else {
                synchronized (this) {
                    this.isOpenFace = false;
                }
                if (faceDetectHandler != null){
                    faceDetectHandler.removeCallbacksAndMessages(null);
                    faceDetectHandler.setRunning(false);
                }
            }
        }

    }

    /**
     * Same enable and disable pattern as setOpenFace, on the object-tracking thread.
     */
    public synchronized void setOpenObject(boolean isOpenObject) {
        if (isOpenObject) {
            if (objectTrackThread == null) {
                objectTrackThread = new HandlerThread("ObjectTrackThread");
                objectTrackThread.start();
                objectTrackHandler = new VisionHandler(objectTrackThread.getLooper());
            }
            this.isOpenObject = true;
        } else {
            this.isOpenObject = false;
            if (objectTrackHandler != null){
                objectTrackHandler.removeCallbacksAndMessages(null);
                objectTrackHandler.setRunning(false);
            }
        }
    }

    public synchronized void setOpenGesture(boolean isOpenGesture) {
        if (isOpenGesture) {
            if (gestureDetectThread == null) {
                gestureDetectThread = new HandlerThread("GestureDetectThread");
                gestureDetectThread.start();
                gestureDetectHandler = new VisionHandler(gestureDetectThread.getLooper());
            }
            this.isOpenGesture = true;
        } else {
            this.isOpenGesture = false;
            if (gestureDetectHandler != null){
                gestureDetectHandler.removeCallbacksAndMessages(null);
                gestureDetectHandler.setRunning(false);
            }
        }
    }

    /**
     * Shares personTrackThread with setOpenPersonSot, and whichever opens first creates it.
     * Disabling either mode also drops the other mode's queued message and resets the shared
     * running flag.
     */
    public synchronized void setOpenPerson(boolean isOpenPerson) {
        if (isOpenPerson){
            if (personTrackThread == null){
                personTrackThread = new HandlerThread("PersonTrackThread");
                personTrackThread.start();
                personTrackHandler = new VisionHandler(personTrackThread.getLooper());
            }
            this.isOpenPerson = true;
        }else {
            this.isOpenPerson = false;
            if (personTrackHandler != null){
                personTrackHandler.removeCallbacksAndMessages(null);
                personTrackHandler.setRunning(false);
            }
        }
    }

    /**
     * Enables person tracking on the thread it shares with person detection; see setOpenPerson for
     * how closing either mode affects the other.
     */
    public synchronized void setOpenPersonSot(boolean isOpenPersonSot) {
        if (isOpenPersonSot){
            if (personTrackThread == null){
                personTrackThread = new HandlerThread("PersonTrackThread");
                personTrackThread.start();
                personTrackHandler = new VisionHandler(personTrackThread.getLooper());
            }
            this.isOpenPersonSot = true;
        }else {
            this.isOpenPersonSot = false;
            if (personTrackHandler != null){
                personTrackHandler.removeCallbacksAndMessages(null);
                personTrackHandler.setRunning(false);
            }
        }
    }

    /**
     * Features are disabled first so no new jobs are posted and queued ones are removed;
     * quitSafely then lets each looper finish messages already due before it stops. The native
     * destroy holds imageSyncLock, so it waits for any frame push in progress.
     */
    public void release(){
        setOpenFace(false);
        setOpenObject(false);
        setOpenPerson(false);
        setOpenGesture(false);
        if (faceDetectThread != null){
            faceDetectThread.quitSafely();
        }
        if (objectTrackThread != null){
            objectTrackThread.quitSafely();
        }
        if (personTrackThread != null){
            personTrackThread.quitSafely();
        }
        if (gestureDetectThread != null){
            gestureDetectThread.quitSafely();
        }
        synchronized (imageSyncLock) {
            if (jniHandler != 0){
                VelronorNative.destroyVisionHelper(this);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
