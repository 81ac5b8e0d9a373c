/*
 * Callback that receives a face detection result as a list of FaceInfo.
 */
package com.calvetec.image_native.vision;

import com.calvetec.image_native.core.FaceInfo;

import java.util.List;

public interface OnFaceDetectListener {

    void onFaceDetectResult(List<FaceInfo> faceInfos);
}
