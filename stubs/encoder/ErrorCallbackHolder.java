package encoder;

import android.content.Context;

import transformer.VideoEncoderSettings;

/**
 * Stand-in for the media transformer's default encoder factory builder (ExoPlayer transformer
 * 2.19.1, not served here): the context and the requested video encoder settings.
 */
public final class ErrorCallbackHolder {
    public final Context context;
    /** Null asks for the encoder's own defaults. */
    public VideoEncoderSettings videoEncoderSettings;

    public ErrorCallbackHolder(Context context) {
        this.context = context;
    }

    /** The factory with the settings as they are now; later changes to this builder do not reach it. */
    public Factory build() {
        return new Factory(context, videoEncoderSettings);
    }

    /** The built encoder factory. */
    public static final class Factory {
        public final Context context;
        public final VideoEncoderSettings videoEncoderSettings;

        Factory(Context context, VideoEncoderSettings videoEncoderSettings) {
            this.context = context;
            this.videoEncoderSettings = videoEncoderSettings;
        }
    }
}
