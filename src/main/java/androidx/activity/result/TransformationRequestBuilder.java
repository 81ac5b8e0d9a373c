package androidx.activity.result;

/**
 * Builder whose kind says what it builds.
 * 5: the export request of the take-same export: the sample MIME types the output video and
 * audio tracks are encoded to, and the HDR mode (0, keep HDR, unless changed).
 */
public final class TransformationRequestBuilder {

    public final int kind;
    private String videoMimeType;
    private String audioMimeType;
    private int hdrMode;

    public TransformationRequestBuilder(int kind) {
        this.kind = kind;
    }

    /** Sets the video sample MIME type of the output, for example "video/avc". */
    public TransformationRequestBuilder setVideoMimeType(String mimeType) {
        this.videoMimeType = mimeType;
        return this;
    }

    /** Sets the audio sample MIME type of the output, for example "audio/mp4a-latm". */
    public TransformationRequestBuilder setAudioMimeType(String mimeType) {
        this.audioMimeType = mimeType;
        return this;
    }

    /** Builds the request from the values set so far; later changes to this builder do not reach it. */
    public Request build() {
        return new Request(videoMimeType, audioMimeType, hdrMode);
    }

    /** An export request as built by kind 5. */
    public static final class Request {
        public final String videoMimeType;
        public final String audioMimeType;
        public final int hdrMode;

        Request(String videoMimeType, String audioMimeType, int hdrMode) {
            this.videoMimeType = videoMimeType;
            this.audioMimeType = audioMimeType;
            this.hdrMode = hdrMode;
        }
    }
}
