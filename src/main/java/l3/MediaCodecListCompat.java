package l3;

import android.media.MediaCodecInfo;

/**
 * A view of the device's media codec list: how many codecs there are, each codec's info, and
 * whether a codec feature is supported or required.
 */
public interface MediaCodecListCompat {

    /** Number of codecs in the list. */
    int getCodecCount();

    /** The codec at index, 0 until getCodecCount(). */
    MediaCodecInfo getCodecInfoAt(int index);

    /** True when the codec capabilities support the named feature for mimeType. */
    boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    /** True when the codec capabilities require the named feature. */
    boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    /** True when secure decoders are listed explicitly. */
    boolean secureDecodersExplicit();
}
