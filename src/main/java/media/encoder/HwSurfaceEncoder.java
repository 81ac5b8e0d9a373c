/*
 * H.264 encoder fed through an input Surface instead of byte buffers. The format takes size and
 * bit rate from the config, uses the surface color format and a one-second key frame interval, and
 * picks the frame rate by mode and by device model. The input surface is created in the hook
 * between configure and start, so it exists only after prepare has run.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.calvetec.hohempro.baselib.utils.DeviceChecks;

import java.util.Objects;

public final class HwSurfaceEncoder extends BaseEncoder {

    public final EncodeConfig config;
    public Surface inputSurface;

    public HwSurfaceEncoder(@NonNull EncodeConfig config) {
        // A null codec name makes prepare pick an encoder by MIME type.
        super(null);
        this.config = Objects.requireNonNull(config);
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    /**
     * Each resource is released and nulled, so a second release does nothing; stop leaves the
     * codec set, so release is still needed after it.
     */
    public final void release() {
        if(inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if(codec != null) {
            codec.release();
            codec = null;
        }
    }

    public final void stop() {
        if(codec != null) codec.stop();
    }

    @Override
    public MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // mode 130 plays back at 30 fps while capturing at the configured frame rate
        if(config.mode == 130) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_CAPTURE_RATE, config.frameRate);
        } else if(DeviceChecks.isPcamModel()) {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        } else {
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        }
        return format;
    }

    @Override
    public void onCodecCreated(@NonNull MediaCodec codec) {
        inputSurface = codec.createInputSurface();
    }
}
