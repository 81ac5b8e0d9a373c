/*
 * Holds every TrackType constant, in declaration order, as a Kotlin EnumEntries list built once at
 * class load.
 */
package com.velronor.moudle.camera.activity;

import com.calvetec.camera2.bean.TrackType;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 跟踪方式的选择
 */
public abstract class TrackTypes {
    public static final EnumEntries trackTypeEntries = EnumEntriesKt.enumEntries(TrackType.values());
}
