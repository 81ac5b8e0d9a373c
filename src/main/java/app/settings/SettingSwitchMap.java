/*
 * Builds two static int tables indexed by the ordinals of PtzSettingType and SubSettingType
 * constants. Each listed constant maps to a small case number, 1 to 19 in the first table and 1 to
 * 12 in the second. The slots for constants that are not listed keep 0. Each assignment sits in
 * its own try block that catches NoSuchFieldError, so a constant missing from the enum at runtime
 * only leaves its slot at 0 and does not stop the class from initializing.
 */
package app.settings;

import com.velronor.settings.type.PtzSettingType;
import com.velronor.settings.type.SubSettingType;

/**
 * Ordinal lookup tables for switches over the settings enum types.
 */
public abstract class SettingSwitchMap {
    /**
     * Sized from values() so that every ordinal of the enum is a valid index; every slot holds 0
     * until the static block fills it.
     */
    public static final int[] $SwitchMap$com$velronor$settings$type$PtzSettingType = new int[PtzSettingType.values().length];
    /**
     * This field is final but is assigned in the static block below, after the first table has
     * been filled.
     */
    public static final int[] $SwitchMap$com$velronor$settings$type$SubSettingType;

    static {
        // Example: if AUTO_CALIBRATION has ordinal 3, index 3 gets 1, so a lookup by that
        // constant's ordinal yields case 1.
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.AUTO_CALIBRATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.RESTORE_SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.RESTORE_AI_SETTINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.WORKING_MODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.FOLLOW_SPEED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.MOTOR_RESPONSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.ROLL_AUTO_ROTATION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.CTR_AB_DURATION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.CTR_LCP_ROTATION_SPEED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers follow the order of this list, not the enum's order; LEFT_RIGHT_JOYSTICK
            // gets 10 whatever its ordinal is.
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LEFT_RIGHT_JOYSTICK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LR_JOYSTICK_REVERSE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LR_JOYSTICK_SPEED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.UD_JOYSTICK_REVERSE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.UD_JOYSTICK_SPEED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.TILT_SMALL_ADJUSTMENT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.ROLL_SMALL_ADJUSTMENT.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.PAN_SMALL_ADJUSTMENT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.GIMBAL_BEEP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.AI_MINOR_ADJUSTMENTS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // Allocated here rather than at its declaration; its size still follows the enum's current
        // constant count.
        $SwitchMap$com$velronor$settings$type$SubSettingType = new int[SubSettingType.values().length];
        try {
            // Numbering restarts at 1 for the second table, so the same number stands for
            // different constants in the two tables.
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_PHOTO_SIZE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_PHOTO_GRID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GESTURE_MODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_WHITE_BALANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_WORK_MODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_FOLLOW_MODE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_MOTOR_RESPONSE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_JOYSTICK_MODE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_JOYSTICK_LR_SPEED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_JOYSTICK_UD_SPEED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_GB_AB_DURATION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // SUB_MIC_NOISELESS gets 12, the highest value in this table, so any lookup here
            // returns 0 or a number from 1 to 12.
            $SwitchMap$com$velronor$settings$type$SubSettingType[SubSettingType.SUB_MIC_NOISELESS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
    }
}
