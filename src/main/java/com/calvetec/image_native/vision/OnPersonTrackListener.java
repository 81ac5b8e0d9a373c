/*
 * Callback that receives a person tracking result as a single TrackerInfo.
 */
package com.calvetec.image_native.vision;

import com.calvetec.image_native.core.TrackerInfo;

public interface OnPersonTrackListener {

    void onPersonTrackResult(TrackerInfo trackerInfo);
}
