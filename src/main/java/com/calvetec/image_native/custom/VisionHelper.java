/*
 * Feeds camera frames into a native layer and runs up to three detectors (face, gesture, object
 * tracking), each on its own worker thread. Frames arrive as Image planes, a Bitmap or one packed
 * YUV array and go to native under imageSyncLock. updateImageSafeAndNotify then hands the
 * VisionConfig to every open detector, which wakes its thread to call native detection and report
 * to its listener on that thread. trackerSyncLock keeps tracker setup calls apart from tracking
 * passes. init and destroy bracket the native side, and destroy stops the detector threads first.
 */
package com.calvetec.image_native.custom;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import com.calvetec.image_native.VelronorNative;
import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.TrackerInfo;
import com.calvetec.image_native.core.VisionConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VisionHelper {
    private static final String TAG = "VisionHelper";
    private long jniHandler = 0;
    // 输入的原始数据，建议使用底层的YUV数据
    private byte[] yByteArray;
    private byte[] uByteArray;
    private byte[] vByteArray;
    /**
     * Reused between updateBitmap calls while the bitmap's byte count stays the same.
     */
    private ByteBuffer argbByteBuffer; //argb_buffer
    private final Object imageSyncLock = new Object(); //输入的视频源的互斥锁
    private final Object trackerSyncLock = new Object(); //跟踪对象的互斥锁
    /**
     * Open flags gate the notify methods: a detector that exists but is closed receives no new
     * configs.
     */
    private boolean isOpenFace = false;
    private boolean isOpenObject = false;
    private boolean isOpenGesture = false;
    /**
     * Each runnable is created on the first setOpen call for its kind and reused across later open
     * and close cycles.
     */
    private FaceDetectRunnable faceDetectRunnable;
    private GestureDetectRunnable gestureDetectRunnable;
    private ObjectTrackRunnable objectTrackRunnable;
    /**
     * Current plane array sizes; a new array is allocated only when a frame's rounded plane size
     * differs from these.
     */
    private int yLength = 0;
    private int uLength = 0;
    private int vLength = 0;
    private OnFaceDetectListener onFaceDetectListener;
    private OnGestureDetectListener onGestureDetectListener;
    private OnObjectTrackListener onObjectTrackListener;

    /**
     * Only detectors that were ever created are stopped, each stop waiting for its thread to leave
     * the loop. The native side is then released under the image lock, so it cannot overlap a
     * frame input call.
     */
    public void destroy() {
        if (faceDetectRunnable != null)
            setOpenFace(false);
        if (gestureDetectRunnable != null)
            setOpenGesture(false);
        if (objectTrackRunnable != null)
            setOpenObject(false);
        synchronized (imageSyncLock) {
            VelronorNative.destroyVisionHelper(this);
        }
    }

    /**
     * Native setup runs under the image lock, so it cannot overlap frame input or model loading.
     */
    public void init() {
        synchronized (imageSyncLock) {
            VelronorNative.initVisionHelper(this);
        }
    }

    /**
     * Shares trackerSyncLock with ObjectTrackRunnable, so tracker setup never runs in the middle
     * of a tracking pass.
     */
    public void initTrack(VisionConfig visionConfig, TrackerInfo trackerInfo) {
        synchronized (trackerSyncLock) {
            VelronorNative.callInitTrack(this, visionConfig, trackerInfo);
        }
    }

    public boolean isOpenFace() {
        return isOpenFace;
    }

    public boolean isOpenGesture() {
        return isOpenGesture;
    }

    public boolean isOpenObject() {
        return isOpenObject;
    }

    /**
     * Offers the same config to all three detectors; each one ignores it unless created and open.
     */
    private void notifyDetections(VisionConfig visionConfig) {
        notifyFaceDetect(visionConfig);
        notifyGestureDetect(visionConfig);
        notifyObjectTrack(visionConfig);
    }

    public void notifyFaceDetect(VisionConfig visionConfig) {
        if (faceDetectRunnable != null && isOpenFace) {
            faceDetectRunnable.setVisionConfig(visionConfig);
        }
    }

    public void notifyGestureDetect(VisionConfig visionConfig) {
        if (gestureDetectRunnable != null && isOpenGesture) {
            gestureDetectRunnable.setVisionConfig(visionConfig);
        }
    }

    public void notifyObjectTrack(VisionConfig visionConfig) {
        if (objectTrackRunnable != null && isOpenObject) {
            objectTrackRunnable.setVisionConfig(visionConfig);
        }
    }

    /**
     * Model paths go to native under the image lock, so a model change cannot interleave with
     * frame input.
     */
    public void setModels(String clsModel,
                          String facePnetModel,
                          String faceRnetModel,
                          String faceOnetModel) {
        synchronized (imageSyncLock) {
            VelronorNative.setVisionModel(this, clsModel, facePnetModel,
                    faceRnetModel, faceOnetModel);
        }
    }

    public void setOnFaceDetectListener(OnFaceDetectListener onFaceDetectListener) {
        this.onFaceDetectListener = onFaceDetectListener;
    }

    public void setOnGestureDetectListener(OnGestureDetectListener onGestureDetectListener) {
        this.onGestureDetectListener = onGestureDetectListener;
    }

    public void setOnObjectTrackListener(OnObjectTrackListener onObjectTrackListener) {
        this.onObjectTrackListener = onObjectTrackListener;
    }

    /**
     * Synchronized on the helper so concurrent calls cannot create two runnables. The flag is set
     * before start or stop. start only warns if a thread already exists, and stop blocks until the
     * worker has left its loop.
     */
    public synchronized void setOpenFace(boolean openFace) {
        if (faceDetectRunnable == null) {
            faceDetectRunnable = new FaceDetectRunnable();
        }
        isOpenFace = openFace;
        if (openFace) {
            faceDetectRunnable.start();
        } else {
            faceDetectRunnable.stop();
        }
    }

    /**
     * Same create-once, set-flag, start-or-stop sequence as setOpenFace, for gestures.
     */
    public synchronized void setOpenGesture(boolean open) {
        if (gestureDetectRunnable == null) {
            gestureDetectRunnable = new GestureDetectRunnable();
        }
        isOpenGesture = open;
        if (open) {
            gestureDetectRunnable.start();
        } else {
            gestureDetectRunnable.stop();
        }
    }

    /**
     * Same sequence as setOpenFace, for object tracking.
     */
    public synchronized void setOpenObject(boolean openObject) {
        if (objectTrackRunnable == null) {
            objectTrackRunnable = new ObjectTrackRunnable();
        }
        isOpenObject = openObject;
        if (openObject) {
            objectTrackRunnable.start();
        } else {
            objectTrackRunnable.stop();
        }
    }

    /**
     * Mode value is passed to native unchanged, under the tracker lock.
     */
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
     * Copies the bitmap's pixels into a reusable heap buffer and passes its backing array to
     * native. For example, a 640x480 ARGB_8888 bitmap gives 640*480*4 = 1,228,800 bytes. Null or
     * recycled bitmaps are ignored, and no detector is woken.
     */
    public void updateBitmap(Bitmap bitmap, VisionConfig visionConfig) {
        try {
            synchronized (imageSyncLock) {
                if (bitmap == null || bitmap.isRecycled())
                    return;
                int byteCount = bitmap.getByteCount();
                if (argbByteBuffer == null || argbByteBuffer.capacity() != byteCount) {
                    argbByteBuffer = ByteBuffer.allocate(byteCount);
                }
                // copyPixelsToBuffer writes from the current position and advances it, so without
                // this rewind a reused buffer would already be full and the copy would throw.
                argbByteBuffer.position(0);
                bitmap.copyPixelsToBuffer(argbByteBuffer);
                VelronorNative.visionInputBitmap(this, visionConfig, argbByteBuffer.array());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the image's first three planes into cached arrays and passes them with each plane's
     * row and pixel stride, so native can index pixels even when rows are padded. Any exception,
     * for example fewer than three planes, is printed and the frame is dropped.
     */
    public void updateImage(Image image, VisionConfig visionConfig) {
        try {
            //加锁的目的是不与其他线程发生冲突
            synchronized (imageSyncLock) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer yBuffer = planes[0].getBuffer();
                int yRowStride = planes[0].getRowStride(); // 行跨距
                int yPixelStride = planes[0].getPixelStride(); // 像素跨距
                //Y、U、V一整行像素的字节数，不一定等于w*h。一般x,y是UV对应的坐标

                ByteBuffer uBuffer = planes[1].getBuffer();
                int uRowStride = planes[1].getRowStride(); // U行跨距
                int uPixelStride = planes[1].getPixelStride(); // U像素跨距

                ByteBuffer vBuffer = planes[2].getBuffer();
                int vRowStride = planes[2].getRowStride(); // V行跨距
                int vPixelStride = planes[2].getPixelStride(); // V像素跨距

                // 缓存提高性能
                int yDataLen = (yBuffer.remaining() % 2 == 0) ? yBuffer.remaining() : (yBuffer.remaining() + 1);
                // Each length is the plane's remaining bytes rounded up to even: 460799 becomes
                // 460800, while 921600 stays. Only the real bytes are copied below.
                if (yLength != yDataLen) {
                    yLength = yDataLen;
                    yByteArray = new byte[yLength];
                }
                int uDataLen = (uBuffer.remaining() % 2 == 0) ? uBuffer.remaining() : (uBuffer.remaining() + 1);
                if (uLength != uDataLen) {
                    uLength = uDataLen;
                    uByteArray = new byte[uLength];
                }
                int vDataLen = (vBuffer.remaining() % 2 == 0) ? vBuffer.remaining() : (vBuffer.remaining() + 1);
                if (vLength != vDataLen) {
                    vLength = vDataLen;
                    vByteArray = new byte[vLength];
                }
                // get moves each plane buffer's position to its limit, so these buffers of the
                // same Image read as empty afterwards.
                yBuffer.get(yByteArray, 0, yBuffer.remaining());
                uBuffer.get(uByteArray, 0, uBuffer.remaining());
                vBuffer.get(vByteArray, 0, vBuffer.remaining());
                VelronorNative.visionInputSafe(this, visionConfig, yByteArray, yRowStride, yPixelStride,
                        uByteArray, uRowStride, uPixelStride, vByteArray, vRowStride, vPixelStride);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Input happens first, then each open detector is woken with this config. Because updateImage
     * catches its own exceptions, detectors are woken even when input failed.
     */
    public void updateImageSafeAndNotify(Image image, VisionConfig visionConfig) {
        updateImage(image, visionConfig);
        notifyDetections(visionConfig);
    }

    /**
     * Takes one packed YUV array instead of separate planes. A null array is skipped, exceptions
     * are not caught, and no detector is woken.
     */
    public void updatePixelBuffer(byte[] yuv, VisionConfig visionConfig) {
        synchronized (imageSyncLock) {
            if (yuv != null)
                VelronorNative.visionInputSafeV2(this, visionConfig, yuv);
        }
    }

    // interfaces
    public interface OnFaceDetectListener {
        /**
         * Listener callbacks run on the detector's worker thread, not on the caller of
         * updateImageSafeAndNotify.
         */
        void onFaceDetectResult(List<FaceInfo> faceInfoList);
    }

    public interface OnGestureDetectListener {
        void onGestureDetectResult(int gestureRes);
    }

    public interface OnObjectTrackListener {
        void onObjectTrackResult(TrackerInfo trackerInfo);
    }

    /**
     * Owns one worker thread that sleeps on updateLock and runs onVisionRunning once per wake-up.
     * threadLock guards the start and stop handshakes and the exit flag. onVisionRunning runs
     * while holding threadLock, so a stop call waits for a detection in progress to finish.
     */
    public abstract static class VisionRunnable implements Runnable {
        public VisionConfig visionConfig;
        private final String threadName;
        private final String TAG;
        private boolean isExitNow = false;
        private boolean isRunning = false;
        private final Object threadLock = new Object();
        private final Object updateLock = new Object();
        private Thread detThread = null;

        public VisionRunnable(String tag) {
            this.threadName = tag;
            this.TAG = tag;
        }

        @Override
        public void run() {
            Log.d(TAG, String.format("run: %s -> running", Thread.currentThread()));
            // start holds threadLock until it waits, so it is already waiting when this notify
            // fires and cannot return before the thread is running.
            synchronized (threadLock) {
                isRunning = true;
                threadLock.notify();
            }

            while (true) {
                // Exit is checked under updateLock before waiting, so a stop whose notify came
                // while the thread was not yet waiting is still seen.
                synchronized (updateLock) {
                    synchronized (threadLock) {
                        if (isExitNow)
                            break;
                    }
                    try {
                        updateLock.wait(); //阻塞，等待图像更新
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A wake-up may come from a new config, from stop, or spuriously. Exit wins, and
                // with no config yet the loop goes back to waiting.
                synchronized (threadLock) {
                    if (isExitNow) {
                        break; //停止
                    }
                    if (visionConfig == null) {
                        continue;
                    }
                    // Configs set while this runs wake nobody, since the thread is not waiting;
                    // the newest is kept but used only after the next wake-up.
                    onVisionRunning(); //检测并notify监听者
                }

            }

            // Clears isRunning and wakes the stop call waiting on threadLock.
            synchronized (threadLock) {
                isRunning = false;
                threadLock.notify();
            }
            Log.d(TAG, String.format("run: %s -> exit", Thread.currentThread()));
        }

        public abstract void onVisionRunning();

        /**
         * Only the latest config is kept, and each call wakes the worker only if it is currently
         * waiting.
         */
        public void setVisionConfig(VisionConfig visionConfig) {
            synchronized (updateLock) {
                this.visionConfig = visionConfig;
                updateLock.notify(); //每更新一次图像，就检测并notify监听者一次
            }
        }

        /**
         * While a thread exists this only logs a warning. Otherwise it clears the exit flag,
         * starts the worker and blocks until run has set isRunning.
         */
        public void start() {
            Log.d(TAG, "start: begin -> " + System.currentTimeMillis());
            synchronized (threadLock) {
                if (detThread != null) {
                    Log.w(TAG, "start: det thread may be started.");
                    return;
                }
                isExitNow = false;
                detThread = new Thread(this, threadName);
                detThread.start();
                try {
                    threadLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "start: end -> " + System.currentTimeMillis());
        }

        /**
         * Sets the exit flag, wakes the worker from its frame wait, then waits on threadLock until
         * run reports exit. It then clears detThread so a later start can make a new thread.
         */
        public void stop() {
            Log.d(TAG, "stop: start -> " + System.currentTimeMillis());
            isExitNow = true;
            synchronized (updateLock) {
                updateLock.notify();
            }
            synchronized (threadLock) {
                if (detThread != null) {
                    // No wait if the thread has already cleared isRunning, or if called from it.
                    if (isRunning && detThread != Thread.currentThread()) {
                        try {
                            threadLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    detThread = null;
                }
            }
            Log.d(TAG, "stop: end -> " + System.currentTimeMillis());
        }
    }

    /**
     * Inner class, so each pass reads the helper's current face listener.
     */
    public class FaceDetectRunnable extends VisionRunnable {

        private static final String TAG = "FaceDetectRunnable";
        private ArrayList<FaceInfo> faceList;

        public FaceDetectRunnable() {
            super(TAG);
        }

        /**
         * One list is created on first use, then passed to native and to the listener on every
         * pass, so the listener receives the same object each time.
         */
        @Override
        public void onVisionRunning() {
            if (faceList == null)
                faceList = new ArrayList<>();
            VelronorNative.callDetectFaces(VisionHelper.this, visionConfig, faceList);
            if (onFaceDetectListener != null)
                onFaceDetectListener.onFaceDetectResult(faceList);
        }

    }

    public class GestureDetectRunnable extends VisionRunnable {

        private static final String TAG = "GestureDetectRunnable";

        public GestureDetectRunnable() {
            super(TAG);
        }

        /**
         * The native int result is passed to the listener unchanged.
         */
        @Override
        public void onVisionRunning() {
            int gestureRes = VelronorNative.callDetectGesture(VisionHelper.this, visionConfig);
            if (onGestureDetectListener != null) {
                onGestureDetectListener.onGestureDetectResult(gestureRes);
            }
        }
    }

    public class ObjectTrackRunnable extends VisionRunnable {

        private static final String TAG = "ObjectTrackRunnable";
        /**
         * A single TrackerInfo is reused for every pass, and the listener receives that same
         * instance.
         */
        private final TrackerInfo trackerInfo;

        public ObjectTrackRunnable() {
            super(TAG);
            trackerInfo = new TrackerInfo();
        }

        @Override
        public void onVisionRunning() {
            // status is reset to 0 and tracking runs under trackerSyncLock, so initTrack,
            // setTrackMode or stopTrack cannot run in between. The listener is called after the
            // lock is released.
            synchronized (trackerSyncLock) {
                trackerInfo.status = 0;
                VelronorNative.callTrackObject(VisionHelper.this, visionConfig, trackerInfo);
            }
            if (onObjectTrackListener != null) {
                onObjectTrackListener.onObjectTrackResult(trackerInfo);
            }
        }
    }



}
