/*
 * Maps each CameraSettingType ordinal to a fixed case number from 1 to 7, so setting types can be
 * switched on as plain integers; ordinals of constants not listed keep 0, which matches none of
 * these cases.
 */
package com.velronor.moudle.camera.activity;

import com.velronor.settings.type.CameraSettingType;

/**
 * 枚举 switch 使用的序号映射表
 */
public abstract class CameraSettingSwitchMap {
    public static final int[] $SwitchMap$com$velronor$settings$type$CameraSettingType;

    static {
        // The table is sized from values(), so every ordinal indexes in range. Each store is
        // wrapped on its own: if a constant such as GRID_TYPE were missing at runtime, its
        // NoSuchFieldError is caught, only that store is skipped and the rest still fill.
        int[] settingTypes = new int[CameraSettingType.values().length];
        try {
            settingTypes[CameraSettingType.PHOTO_SIZE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.GRID_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.PHOTO_TIMER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.GESTURE_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.CHOOSE_LENS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.PROFESS_MODE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            settingTypes[CameraSettingType.WHITE_BALANCE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$velronor$settings$type$CameraSettingType = settingTypes;
    }
}
