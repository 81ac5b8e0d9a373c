package com.calvetec.camera2.camera;

/**
 * Progress of one video recording, as reported to RecordStatusListener.
 */
public enum RecordStatus {
    PREPARE,    // 准备
    START,      // 开始录制
    RECORDING,  // 录制中
    FAILED      // 录制失败
}
