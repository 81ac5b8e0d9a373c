package com.solvifen.swiss.jni;

/**
 * Audio codecs a wireless-microphone stream can use, as detected from the frame headers.
 */
public enum CodecType {
    SBC,
    OPUS,
    SMARTQCELT
}
