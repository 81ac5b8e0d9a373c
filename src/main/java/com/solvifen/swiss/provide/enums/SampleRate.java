package com.solvifen.swiss.provide.enums;

/**
 * Sample rate of the wireless microphone's stream as the microphone controller keeps it
 * (MicController.sampleRate).
 */
public enum SampleRate {
    SAMPLE_RATE_48K
}
