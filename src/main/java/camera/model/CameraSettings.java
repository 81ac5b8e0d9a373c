package camera.model;

import android.graphics.Rect;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.PanoramaType;
import com.calvetec.camera2.bean.TrackType;
import com.calvetec.camera2.camera.CountDownDuration;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;

public final class CameraSettings {
    public final Rect previewRect;
    public boolean previewEnabled;
    public boolean gridEnabled;
    public boolean levelEnabled;
    public boolean hdrEnabled;
    public boolean burstEnabled;
    public boolean timelapseEnabled;
    public boolean nightEnabled;
    public boolean panoramaEnabled;
    public boolean faceDetectEnabled;
    /** Object (subject) tracking is switched on. */
    public boolean objectTrackEnabled;
    /** The user has asked for tracking, by face or by object. */
    public boolean trackEnabled;
    /** Hand-gesture control is switched on. */
    public boolean gestureEnabled;
    /** Gesture control runs on the faster V1 gesture model instead of V2. */
    public boolean useFastGestureModel;
    /**
     * Tracking moves are held (the gimbal is sent zero moves) once an automatic centre capture has
     * been triggered.
     */
    public boolean shipTracks;
    /** A recording has been asked for and the recorder has not reported its start yet. */
    public boolean isStartingRecord;
    public int photoCount;
    /** Size and upper frame rate of the running preview, set when the preview starts. */
    public int width;
    public int height;
    public int fps;
    /** The current pattern is a normal (non-moment) one. */
    public boolean isNormalPattern;
    public boolean soundEnabled;
    public boolean mirrorEnabled;
    public float zoomLevel;
    public boolean watermarkEnabled;
    public PanoramaType panoramaType;
    public boolean geoTagEnabled;
    public final LensFacing lensFacing;
    public boolean flashEnabled;
    public boolean hdrAuto;
    public boolean stabilizationEnabled;
    public boolean shutterSoundEnabled;
    public CountDownDuration countdownDuration;
    public PreviewScale previewScale;
    public int burstCount;
    public TrackType trackType;
    /** Method bar: the focus distance bar was closed on the last focus-button tap. */
    public boolean shootState;
    public boolean selfieMirror;
    public final float thresholdRatio;

    public boolean lowLightEnabled;

    /** Live copies of the camera switches of the settings panel (stored in prefs as well). */
    public boolean slowMotionCompatible;
    public boolean autoCenterCapture;
    public boolean recordCompatibility;
    public boolean useLegacyGesture;
    public boolean professionalMode;
    /** The camera reported it can capture (message 3071 of the camera handler). */
    public boolean ready;

    public CameraSettings() {
        this.previewRect = new Rect();
        this.previewEnabled = true;
        this.gridEnabled = false;
        this.levelEnabled = false;
        this.hdrEnabled = false;
        this.burstEnabled = false;
        this.timelapseEnabled = false;
        this.nightEnabled = false;
        this.panoramaEnabled = false;
        this.faceDetectEnabled = false;
        this.soundEnabled = true;
        this.mirrorEnabled = false;
        this.watermarkEnabled = false;
        this.panoramaType = PanoramaType.DEFAULT;
        this.geoTagEnabled = false;
        this.lensFacing = LensFacing.BACK;
        CameraMode mode = CameraMode.PHOTO;
        this.flashEnabled = false;
        this.hdrAuto = false;
        this.stabilizationEnabled = false;
        this.shutterSoundEnabled = true;
        this.countdownDuration = CountDownDuration.NONE;
        this.previewScale = PreviewScale.SCALE_43;
        this.burstCount = 0;
        this.trackType = TrackType.TRACK_AND_CAPTURE;
        this.selfieMirror = false;
        this.thresholdRatio = 0.70f;
        this.lowLightEnabled = false;
    }

    /** True while face or object tracking is on. */
    public final boolean isTracking() {
        return this.faceDetectEnabled || this.objectTrackEnabled;
    }

    public final boolean isCaptureModeActive() {
        return this.faceDetectEnabled || this.objectTrackEnabled || this.nightEnabled || this.panoramaEnabled;
    }

    /** Which value a held step key moves: zoom while true, exposure compensation while false. */
    public boolean zoomActive;
}
