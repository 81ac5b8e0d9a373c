/*
 * Builds and runs the H.264 encoder for the editor's hardware recording. It is fed through a codec
 * input surface rather than input buffers. prepare configures the codec, exposes its surface and
 * hands the encoder to the listener. The base class's drain thread moves the output into the
 * shared muxer. Ending input and releasing are adapted to surface input.
 */
package app.media2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 encoder fed through its input surface: the editor's frames are drawn into surface on the
 * dispatcher's GL thread, and the end of input is signalled to the codec.
 */
public final class VideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    /** Bits per pixel per frame used for the bit rate. */
    private static final float BPP = 0.25f;

    public final int width;
    public final int height;
    public final int frameRate;
    public Surface surface;

    /**
     * The base constructor registers this encoder with the muxer and starts its drain thread
     * before width, height and frameRate are set; they are read only later, by prepare.
     */
    public VideoEncoder(int type, MuxerWrapper muxer, RecorderListener listener, int width, int height, int frameRate) {
        super(type, muxer, listener);
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override
    public final void prepare() throws IOException {
        Log.i("MediaVideoEncoder", "prepare: " + width + "x" + height);
        // Resets the per-recording state so the first output format change adds a fresh muxer
        // track.
        this.trackIndex = -1;
        this.endOfStream = false;
        this.started = false;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Example: 0.25 × 30 fps × 1280 × 720 gives 6,912,000 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * frameRate * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Requests one key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.codec = MediaCodec.createEncoderByType(MIME_TYPE);
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        this.surface = this.codec.createInputSurface();
        this.codec.start();
        // A failing listener is only logged, so prepare still returns with the codec running.
        if (listener != null) {
            try {
                listener.attachEncoder(this);
            } catch (Exception e) {
                Log.e("MediaVideoEncoder", "prepare:", e);
            }
        }
    }

    @Override
    protected void signalEndOfInputStream() {
        // A surface-fed codec cannot take an end-of-stream input buffer, so the base encode path
        // is bypassed. Setting endOfStream makes drain keep waiting past its idle limit for the
        // final buffer.
        this.codec.signalEndOfInputStream();
        this.endOfStream = true;
    }

    @Override
    public void release() {
        // The input surface is released before the base class stops the codec and notifies the
        // listener.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        super.release();
    }
}
