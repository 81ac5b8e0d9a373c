package mediacodec;

import android.media.MediaCodecInfo;

/**
 * The device's media codec list, as a codec selector reads it.
 */
public interface CodecListCompat {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    /** Whether the codec supports secure playback for the MIME type. */
    boolean isSecurePlaybackSupported(String mimeType, String codecName, MediaCodecInfo.CodecCapabilities capabilities);

    /** Whether a non-secure codec may stand in for a secure one. */
    boolean isFallbackAllowed();

    /** Whether the codec supports adaptive playback for the MIME type. */
    boolean isAdaptiveSupported(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
