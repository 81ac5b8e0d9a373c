// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.jni;

/**
 * The QCELT codec variants a wireless-mic recording is set up with: SMARTQCELT for firmware 0.4.26
 * and newer, QCELT before that (AudioEngine.sendCommand).
 */
public enum QcelType {
    QCELT,
    SMARTQCELT
}
