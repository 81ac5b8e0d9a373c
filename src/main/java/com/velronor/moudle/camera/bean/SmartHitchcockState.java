package com.velronor.moudle.camera.bean;

/**
 * Steps of the smart Hitchcock moment: pick a subject, count down, record, and the two warnings
 * shown when the phone moves the wrong way while recording.
 */
public enum SmartHitchcockState {
    NORMAL,
    PREVIEW,
    UN_SELECT_TARGET,       // 未选择目标
    START_SELECT_TARGET,    // 正在框选目标
    FINISH_SELECT_TARGET,   // 已选择目标
    START_COUNT,            // 倒计时
    START_RECORD,           // 录制中
    MOVING_ERROR_FROWARD,   // 应向前移动
    MOVING_ERROR_BACK_OFF   // 应向后移动
}
