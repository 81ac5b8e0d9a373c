package com.solvifen.swiss.jni;

/**
 * The QCELT codec variants a wireless-mic recording is set up with: SMARTQCELT for firmware 0.4.26
 * and newer, QCELT before that (AudioEngine.sendCommand).
 */
public enum QcelType {
    QCELT,
    SMARTQCELT
}
