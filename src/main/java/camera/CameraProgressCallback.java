package camera;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

/**
 * Told by the phone orientation listener (AudioDisplayUtils.enableOrientationListener) each time
 * the phone settles in one of the four orientations.
 */
public interface CameraProgressCallback {
    void onOrientationChanged(OrientationType orientationType);
}
