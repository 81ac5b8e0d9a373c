/*
 * Callback that receives a person detection result as a list of TrackerInfo entries.
 */
package com.calvetec.image_native.vision;

import com.calvetec.image_native.core.TrackerInfo;

import java.util.List;

public interface OnPersonDetectListener {

    public void onPersonDetectResult(List<TrackerInfo> trackerInfos);
}
