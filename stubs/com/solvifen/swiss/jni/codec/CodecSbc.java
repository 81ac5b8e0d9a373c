package com.solvifen.swiss.jni.codec;

/**
 * Stand-in for the microphone SDK's native SBC codec (libjni-codec-sbc), which is not part of this
 * build and is served by no registry. It keeps the init/exit state the callers rely on; decoding
 * needs the native library, so SbcDecode reports failure (-1) and no PCM comes out.
 */
public class CodecSbc {
    private static boolean initialized;

    public static synchronized int SbcInit(int mode) {
        initialized = true;
        return 0;
    }

    public static synchronized int SbcDecode(byte[] input, int length, byte[] output) {
        // Without the native decoder no frame decodes, initialised or not.
        return -1;
    }

    public static synchronized void SbcExit() {
        initialized = false;
    }
}
