/*
 * Holds one video decoding session: a MediaExtractor for the source file, a codec field the
 * constructor leaves null (it must be assigned before pumpFrame uses it), an output Surface over
 * the given SurfaceTexture, and counters that DecodeTask.pumpFrame updates. finished is read and
 * written only under lock, so another thread can poll isFinished while decoding runs. release
 * frees the codec, surface and extractor and nulls each one, so repeated calls do nothing.
 */
package app.video.render;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频解码器
 * 基于MediaCodec+MediaExtractor进行实现, 只用于视频解码
 */
public final class VideoDecoder {
    public final File sourceFile;
    public final int id;
    public MediaCodec codec = null;
    public Surface surface;
    public boolean finished;
    public final boolean enabled;      // 为false时不经过解码器, 直接结束
    public MediaExtractor extractor;           // 视频分离器
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();  // 输出缓冲区信息
    public ByteBuffer[] inputBuffers;          // 输入缓冲区

    /**
     * inputCount, looping and limitUs drive pumpFrame's finishing rules.
     */
    public int inputCount = 0;
    public boolean looping = false;
    /**
     * In microseconds, like the extractor's sample times; zero or less means no time limit.
     */
    public long limitUs = 0L;

    public final Object lock = new Object();

    // 初始化视频解码器
    public VideoDecoder(File videoFile, SurfaceTexture target) {
        this.sourceFile = videoFile;
        this.enabled = true;
        this.surface = new Surface(target);
        this.id = 0;
        this.codec = null;
        this.extractor = new MediaExtractor();
        this.finished = false;
    }

    public final void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    public final boolean isFinished() {
        synchronized (lock) {
            return finished;
        }
    }

    public final void markFinished() {
        synchronized (lock) {
            finished = true;
        }
    }
}
