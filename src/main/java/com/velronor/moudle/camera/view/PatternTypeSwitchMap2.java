/*
 * Maps each PatternType ordinal to a fixed case number from 1 to 6 so a switch can use an int
 * array lookup, and ordinals with no entry stay 0. Each assignment sits in its own try, so a
 * NoSuchFieldError from one constant skips only that entry.
 */
package com.velronor.moudle.camera.view;

import com.velronor.moudle.camera.bean.PatternType;

public abstract class PatternTypeSwitchMap2 {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    public static final int[] patternTypeSwitchMap2 = new int[PatternType.values().length];

    static {
        try {
            patternTypeSwitchMap2[PatternType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            patternTypeSwitchMap2[PatternType.TIME_LAPSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            patternTypeSwitchMap2[PatternType.SLOW_MOTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            patternTypeSwitchMap2[PatternType.PICTURE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            patternTypeSwitchMap2[PatternType.PANORAMA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            patternTypeSwitchMap2[PatternType.MOMENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
