package com.calvetec.image_native;

import com.calvetec.image_native.core.TrackStatus;
import com.calvetec.image_native.core.TrackerInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the object tracker of the native vision library (libjni-velronor), which cannot
 * load on the JVM. It follows the box the user picked: initTrack keeps the box for the vision
 * helper that asked, each track call reports that box as running, and stopTrack drops it (the
 * next call reports the target lost). It looks at no pixels. The JVM cannot bind VelronorNative's
 * native methods to it; under Robolectric the tests' vision.NativeVision does.
 */
public final class ObjectTracker {

    private static final Map<Object, float[]> boxes = new WeakHashMap<>();

    private ObjectTracker() {
    }

    /** The picked box (fractions of the frame) becomes the helper's target. */
    public static synchronized void initTrack(Object helper, TrackerInfo picked) {
        boxes.put(helper, new float[] {picked.x1, picked.y1, picked.x2, picked.y2});
    }

    /** Fills info with the helper's target and returns its TrackStatus code. */
    public static synchronized int trackObject(Object helper, TrackerInfo info) {
        float[] box = boxes.get(helper);
        if (box == null) {
            info.status = TrackStatus.TRACKER_LOST;
        } else {
            info.x1 = box[0];
            info.y1 = box[1];
            info.x2 = box[2];
            info.y2 = box[3];
            info.status = TrackStatus.TRACKER_RUNNING;
        }
        return info.status;
    }

    public static synchronized void stopTrack(Object helper) {
        boxes.remove(helper);
    }
}
