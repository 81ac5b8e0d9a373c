package com.calvetec.camera2.bean;

/**
 * What the gesture/subject tracking does once a subject is found. The ordinal is stored under
 * KEY_GESTURE_TYPE and read back with values()[index]: 0 follow and shoot, 1 shoot only,
 * 2 follow only.
 */
public enum TrackType {
    TRACK_AND_CAPTURE,  // 跟随并拍摄
    CAPTURE_ONLY,       // 仅拍摄
    TRACK_ONLY          // 仅跟随
}
