/*
 * Shared base for MediaCodec encoders: a subclass supplies the format and says whether it is
 * video, and prepare turns that into a configured, started codec. prepare uses the named codec if
 * one was given and falls back to a lookup by MIME type. It attaches the async callback only when
 * a listener is already set, then configures, runs the onCodecCreated hook and starts. The codec
 * field is assigned only after start succeeds.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.camera4.SyncLock;

import java.io.IOException;

public abstract class BaseEncoder implements MediaEncoder {

    public final EncoderCallback callback;
    public final String codecName;

    public MediaCodec codec;
    public EncoderListener listener;

    public BaseEncoder(String codecName) {
        this.callback = new EncoderCallback(this);
        this.codecName = codecName;
    }

    public abstract boolean isVideo();

    public abstract MediaFormat createFormat();

    /**
     * Called between configure and start; the default does nothing.
     */
    public void onCodecCreated(@NonNull MediaCodec codec) {

    }

    public final void prepare() throws IOException {
        // Must run on a looper thread other than the main one.
        if(Looper.myLooper() == null || Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("should prepare in bg thread");
        if(codec != null)
            throw new IllegalStateException("encoder prepared!");

        final MediaFormat format = createFormat();
        final String mimeType = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec;
        if(codecName != null) {
            try {
                codec = MediaCodec.createByCodecName(codecName);
            } catch(IOException e) {
                SyncLock.log("createEncoder: " +
                        "create encoder by name " + codecName + " failure!");
                codec = MediaCodec.createEncoderByType(mimeType);
            }
        } else {
            codec = MediaCodec.createEncoderByType(mimeType);
        }
        // With no listener at this point no callback is attached, so the listener has to be set
        // before prepare to get async events.
        if(listener != null) codec.setCallback(callback);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            onCodecCreated(codec);
            codec.start();
        } catch(RuntimeException e) {
            // On failure the codec is released and the field stays null, so prepare can be called
            // again.
            codec.release();
            throw e;
        }
        this.codec = codec;
    }
}
