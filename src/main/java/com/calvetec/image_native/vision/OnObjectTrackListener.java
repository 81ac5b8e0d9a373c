/*
 * Callback that receives an object tracking result as one TrackerInfo.
 */
package com.calvetec.image_native.vision;

import com.calvetec.image_native.core.TrackerInfo;

public interface OnObjectTrackListener {

    void onObjectTrackResult(TrackerInfo trackerInfo);
}
