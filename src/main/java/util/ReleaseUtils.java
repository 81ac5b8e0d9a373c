package util;

import com.solvifen.swiss.jni.resample.Resample;

import decoder.AudioDecoder;

/**
 * Releases a part of the audio codec chain whatever its kind: a decoder, a resampler or anything
 * closeable. Null and unknown parts are left alone.
 */
public final class ReleaseUtils {

    private ReleaseUtils() {
    }

    public static void release(Object part) {
        if (part instanceof AudioDecoder) {
            ((AudioDecoder) part).release();
        } else if (part instanceof Resample) {
            ((Resample) part).release();
        } else if (part instanceof AutoCloseable) {
            try {
                ((AutoCloseable) part).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
