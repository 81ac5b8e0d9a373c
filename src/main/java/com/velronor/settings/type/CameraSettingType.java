package com.velronor.settings.type;

/**
 * 相机设置类型
 */
public enum CameraSettingType {

    /**
     * Constant order defines ordinal values; add new settings at the end so existing ordinals stay
     * the same.
     */
    CHOOSE_LENS,         //选择镜头

    VIDEO_RESOLUTION,   //视频分辨率

    PHOTO_SIZE,         //相片大小

    MIRROR_SELFIE,      //镜像自拍

    PHOTO_TIMER,        //相片定时器

    GRID_TYPE,          //网格类型

    AUTO_CENTER_CAPTURE,    //自动居中拍摄

    GESTURE_TYPE,           //手势类型

    WHITE_BALANCE,          //白平衡

    SPEED_ZOOM,             //倍速变焦

    SHUTTER_TONE,           //快门声音

    SW_COMPATIBILITY,       //兼容性开关

    PROFESS_MODE,           //专业模式

    RECORD_COMPATIBILITY,   //录像兼容性开关

    USE_LEGACY_GESTURE      //使用传统的手势识别

}
