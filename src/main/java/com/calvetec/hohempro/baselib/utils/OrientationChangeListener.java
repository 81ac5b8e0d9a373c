package com.calvetec.hohempro.baselib.utils;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

/**
 * Told the new screen orientation when the device is turned.
 */
public interface OrientationChangeListener {
    void onOrientationChanged(OrientationType orientationType);
}
