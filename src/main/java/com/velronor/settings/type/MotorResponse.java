package com.velronor.settings.type;

/**
 * Rows of the per-axis motor force list. Tilt, roll and pan each hold two bits of the motor
 * response byte (bits 0-1, 2-3 and 4-5); MOTOR_AUTO is the row that lets the gimbal choose.
 */
public enum MotorResponse {
    MOTOR_TILT,
    MOTOR_ROLL,
    MOTOR_PAN,
    MOTOR_AUTO
}
