package vision;

import com.calvetec.image_native.FaceFinder;
import com.calvetec.image_native.ObjectTracker;
import com.calvetec.image_native.VelronorNative;
import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.TrackerInfo;
import com.calvetec.image_native.core.VisionConfig;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Binds the native object-tracking methods of VelronorNative to the vision library's stand-in
 * (com.calvetec.image_native.ObjectTracker), and the frame input and face detection to its face
 * finder (FaceFinder), as the phone's JNI binds them to libjni-velronor.
 * Registered in robolectric.properties; the other native methods keep Robolectric's defaults.
 */
@Implements(VelronorNative.class)
public class NativeVision {

    @Implementation
    protected static void callInitTrack(Object vh, VisionConfig visionConfig, TrackerInfo trackerInfo) {
        ObjectTracker.initTrack(vh, trackerInfo);
    }

    @Implementation
    protected static int callTrackObject(Object vh, VisionConfig visionConfig, TrackerInfo trackerInfo) {
        return ObjectTracker.trackObject(vh, trackerInfo);
    }

    @Implementation
    protected static void callStopTrack(Object vh) {
        ObjectTracker.stopTrack(vh);
    }

    @Implementation
    protected static void visionInputBitmap(Object vh, VisionConfig visionConfig, byte[] data) {
        FaceFinder.input(vh, visionConfig, data);
    }

    @Implementation
    protected static int callDetectFaces(Object vh, VisionConfig visionConfig, ArrayList<FaceInfo> faceArray) {
        return FaceFinder.detect(vh, faceArray);
    }
}
