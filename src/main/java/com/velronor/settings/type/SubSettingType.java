package com.velronor.settings.type;

/**
 * 子设置类型
 */
public enum SubSettingType {

    /**
     * Append new constants at the end; inserting shifts the ordinal of every later constant.
     */
    SUB_PHOTO_SIZE,         //相片大小

    SUB_PHOTO_GRID,         //相片网格

    SUB_GESTURE_MODE,       //手势模式

    SUB_WHITE_BALANCE,      //白平衡

    SUB_GB_WORK_MODE,       //工作模式

    SUB_GB_FOLLOW_MODE,     //跟随模式

    SUB_GB_MOTOR_RESPONSE,  //立即响应

    SUB_GB_JOYSTICK_MODE,   //左右摇杆模式

    SUB_GB_JOYSTICK_LR_SPEED,    //左右摇杆速度

    SUB_GB_JOYSTICK_UD_SPEED,    //上下摇杆速度

    SUB_GB_AB_DURATION,     //提高AB轴时间控制

    SUB_MIC_NOISELESS       //麦克风降噪

}
