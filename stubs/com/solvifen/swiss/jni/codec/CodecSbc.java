package com.solvifen.swiss.jni.codec;

/**
 * Stand-in for the microphone SDK's native SBC codec (libjni-codec-sbc), which is not part of this
 * build and is served by no registry. Init and exit succeed; decoding needs the native library,
 * so SbcDecode reports failure (-1) and no PCM comes out.
 */
public class CodecSbc {
    public static synchronized int SbcInit(int mode) {
        return 0;
    }

    public static synchronized int SbcDecode(byte[] input, int length, byte[] output) {
        // Without the native decoder no frame decodes.
        return -1;
    }

    public static synchronized void SbcExit() {
    }
}
