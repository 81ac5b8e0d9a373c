package com.velronor.moudle.camera.view;

import com.calvetec.camera2.bean.TrackType;

/**
 * Told which track type the gesture selection panel picked.
 */
public interface GestureSelectionListener {
    void onTrackTypeChanged(TrackType trackType);
}
