/*
 * Lists the gimbal setting items: work mode, follow speed, motor response, joystick mode,
 * direction and speed, small tilt, roll and pan adjustments, beep, calibration, and the restore
 * actions.
 */
package com.velronor.settings.type;

/**
 * 云台设置类型
 */
public enum PtzSettingType {

    //工作模式
    WORKING_MODE,
    //跟随速度
    FOLLOW_SPEED,
    //立即响应
    MOTOR_RESPONSE,
    //翻滚角自动旋转
    ROLL_AUTO_ROTATION,
    //提高AB轴时间控制
    CTR_AB_DURATION,
    CTR_LCP_ROTATION_SPEED,
    //左右摇杆模式
    LEFT_RIGHT_JOYSTICK,
    LR_JOYSTICK_REVERSE,
    LR_JOYSTICK_SPEED,
    UD_JOYSTICK_REVERSE,
    UD_JOYSTICK_SPEED,


    //俯仰角微调
    TILT_SMALL_ADJUSTMENT,
    ROLL_SMALL_ADJUSTMENT,
    PAN_SMALL_ADJUSTMENT,
    GIMBAL_BEEP,
    AUTO_CALIBRATION,
    RESTORE_SETTINGS,
    AI_MINOR_ADJUSTMENTS,
    RESTORE_AI_SETTINGS
    ;



}
