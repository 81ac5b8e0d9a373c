/*
 * Names the recording modes and the integer each carries, computed once at class load from four
 * option settings; getValue returns that stored integer.
 */
package com.solvifen.swiss.provide.enums;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.solvifen.swiss.sdk.device.option.RecordOption;

public enum RecordMode {
    /**
     * Each constant's value is computed by LegacyApi.recordModeByte from four RecordOption settings, in this order.
     */
    NORMAL_CLOSE(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.FOURTH, RecordOption.CLOSE)),
    /**
     * Each _OPEN constant differs from its _CLOSE partner only in the fourth option, which changes
     * from CLOSE to OPEN.
     */
    NORMAL_OPEN(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.FOURTH, RecordOption.OPEN)),
    DRY_CLOSE(LegacyApi.recordModeByte(RecordOption.OPEN, RecordOption.CLOSE, RecordOption.THIRD, RecordOption.CLOSE)),
    DRY_OPEN(LegacyApi.recordModeByte(RecordOption.OPEN, RecordOption.CLOSE, RecordOption.THIRD, RecordOption.OPEN)),
    SING_ALONG_CLOSE(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.CLOSE)),
    SING_ALONG_OPEN(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.OPEN)),
    CANTATA_CLOSE(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.THIRD, RecordOption.CLOSE)),
    CANTATA_OPEN(LegacyApi.recordModeByte(RecordOption.CLOSE, RecordOption.CLOSE, RecordOption.THIRD, RecordOption.OPEN)),
    /**
     * THIRD_MODE is the only constant with OPEN as its second option.
     */
    THIRD_MODE(LegacyApi.recordModeByte(RecordOption.OPEN, RecordOption.OPEN, RecordOption.THIRD, RecordOption.OPEN)),
    /**
     * DEVOCAL_OPEN has no _CLOSE partner and matches DRY_OPEN except for OPEN in place of THIRD as
     * the third option.
     */
    DEVOCAL_OPEN(LegacyApi.recordModeByte(RecordOption.OPEN, RecordOption.CLOSE, RecordOption.OPEN,RecordOption.OPEN)),
    /**
     * REVERT alone uses a fixed literal, 0b1101011 = 107, instead of a LegacyApi.recordModeByte combination.
     */
    REVERT(0b1101011);

    /**
     * Set only in the constructor, so each constant keeps the value it got at class
     * initialization.
     */
    private int value;

    RecordMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
