// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.sdk.device.option;

/**
 * One setting of a wireless-microphone record mode. RecordMode packs four of these into the mode
 * byte (see com.google.android.gms.internal.measurement.LegacyApi.recordModeByte), which uses the declaration order as the setting's number: CLOSE 0, OPEN 1,
 * THIRD 2, FOURTH 3.
 */
public enum RecordOption {
    CLOSE,
    OPEN,
    THIRD,
    FOURTH
}
