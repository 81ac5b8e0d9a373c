package com.velronor.moudle.camera.view;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

/**
 * Told each time the device turns to another screen orientation.
 */
public interface OrientationListener {
    void onOrientationChanged(OrientationType orientationType);
}
