// Stand-in for the wireless-microphone audio SDK (native, not served): one of its enums, with the codes the app sends.
package com.solvifen.swiss.jni;

/**
 * Audio codecs a wireless-microphone stream can use, as detected from the frame headers.
 */
public enum CodecType {
    SBC,
    OPUS,
    SMARTQCELT
}
