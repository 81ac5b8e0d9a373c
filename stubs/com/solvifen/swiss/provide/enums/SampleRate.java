// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.provide.enums;

/**
 * Sample rate of the wireless microphone's stream as the microphone controller keeps it
 * (MicController.sampleRate).
 */
public enum SampleRate {
    SAMPLE_RATE_48K
}
