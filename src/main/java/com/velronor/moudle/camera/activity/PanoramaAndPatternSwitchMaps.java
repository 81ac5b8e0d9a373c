/*
 * Builds two lookup tables at class load that turn enum ordinals into fixed case numbers: one for
 * PanoramaType (1 to 5) and one for PatternType (1 to 20). Code can then switch on the integer
 * from the table instead of on the enum itself. Ordinals of constants not listed stay 0, so they
 * fall to whatever default such a switch has.
 */
package com.velronor.moudle.camera.activity;

import com.velronor.moudle.camera.bean.PatternType;
import com.calvetec.camera2.bean.PanoramaType;

/**
 * 枚举 switch 使用的序号映射表
 */
public abstract class PanoramaAndPatternSwitchMaps {
    /**
     * Indexed by PanoramaType ordinal; for example, A360 gives 3 and MAGIC_CLONE gives 5.
     */
    public static final int[] $SwitchMap$com$calvetec$camera2$bean$PanoramaType;
    /**
     * Indexed by PatternType ordinal; for example, VIDEO gives 8 and MOMENT_MAGIC_CLONE_VIDEO
     * gives 20.
     */
    public static final int[] $SwitchMap$com$velronor$moudle$camera$bean$PatternType;

    static {
        // The length comes from values(), so each ordinal is a valid index even if constants are
        // added, and a constant not listed here gets 0.
        int[] panoramaTypes = new int[PanoramaType.values().length];
        // Each assignment has its own catch, so a constant missing at runtime (NoSuchFieldError)
        // drops only that entry and leaves the others set.
        try {
            panoramaTypes[PanoramaType.A180.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panoramaTypes[PanoramaType.A240.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panoramaTypes[PanoramaType.A360.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panoramaTypes[PanoramaType.GRID_3X3.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            panoramaTypes[PanoramaType.MAGIC_CLONE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        // The table is published only after every entry is written, so readers never see a partly
        // filled table.
        $SwitchMap$com$calvetec$camera2$bean$PanoramaType = panoramaTypes;
        // Filled the same way. The case numbers are the literals below, not the enum's declaration
        // order, so reordering the enum does not change them.
        int[] patternTypes = new int[PatternType.values().length];
        try {
            patternTypes[PatternType.BILOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.PICTURE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.TIME_LAPSE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.TIME_LAPSE_MOVING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOBILE_DELAY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.SLOW_MOTION.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.PANORAMA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.VIDEO.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_SMART_INCEPTION.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_SMART_HITCHCOCK.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.FANTASY_ROTATE.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.PANORAMIC.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_HITCHCOCK.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_INCEPTION.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_CLASSIC_MOVIE.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_SEASIDE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_CONTROL_RAIN.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_NIGHT_RAIN.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_TRAVEL.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            patternTypes[PatternType.MOMENT_MAGIC_CLONE_VIDEO.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$velronor$moudle$camera$bean$PatternType = patternTypes;
    }
}
