/*
 * Runs video decoding on a worker thread. run calls startDecode unless the task is cancelled, and
 * startDecode releases earlier decoders and creates a looping VideoDecoder that draws into the
 * renderer's targetC surface texture. pumpFrame advances one decoder by at most one input and one
 * output step, and marks it finished by sample count, time limit or keyframe. waitLock is shared
 * with the adapter's stop callback, which notifies it to wake a waiting thread.
 */
package app.video.render;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.view.Surface;

import math.StringUtils;

import editor.VideoEditTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 视频解码任务
 * 解码线程
 */
public final class DecodeTask implements Runnable {
    public VideoEditTask callback;
    /**
     * Incremented on each startDecode call that gets past the checks; once started is set, any
     * nonzero count makes later calls report completion instead of decoding again.
     */
    public int attempts;
    public VideoDecoder decoder;
    public File outputFile;
    public FilterRenderer renderer;
    /**
     * Extra decoders that releaseDecoders releases and empties; the current decoder is held
     * separately in decoder.
     */
    public ArrayList<VideoDecoder> decoders;

    public ArrayList pathList;
    /**
     * Monitor that the stop callback notifies; any waiter must synchronize on this same object.
     */
    public Object waitLock;
    /**
     * boolValues, boolValues2, intValues, floatValues and objectValues are parallel per-clip
     * lists. startDecode reads only index 0 of each, so each must hold at least one element of the
     * expected boxed type.
     */
    public ArrayList boolValues;

    public ArrayList boolValues2;
    /**
     * Checked by both run and startDecode; once it is set, neither does any work.
     */
    public boolean cancelled;
    public ArrayList intValues;
    public ArrayList floatValues;
    public ArrayList objectValues;

    public ArrayList extras;

    public boolean started;
    public boolean paused;

    /**
     * Each call performs at most one input step and one output step, so the caller must call
     * repeatedly to drive decoding forward.
     */
    public static void pumpFrame(DecodeTask task, VideoDecoder decoder) {
        if (decoder.enabled) {
            MediaCodec codec = decoder.codec;
            // MediaCodec timeouts are in microseconds, so this is 10 ms per dequeue.
            long timeoutUs = 10000;
            int inputIndex = codec.dequeueInputBuffer(timeoutUs);
            if (inputIndex >= 0) {
                ByteBuffer buffer = decoder.inputBuffers[inputIndex];
                int sampleSize = decoder.extractor.readSampleData(buffer, 0);
                // A negative size means the extractor has no samples left, so an empty buffer is
                // queued to close the input.
                if (sampleSize < 0) {
                    // 4: 输入结束标志
                    decoder.codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                } else {
                    long sampleTime = decoder.extractor.getSampleTime();
                    decoder.codec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                    int count = decoder.inputCount + 1;
                    decoder.inputCount = count;
                    // A looping decoder finishes after 11 queued samples. A non-looping one with a
                    // positive limitUs finishes once a sample is at least 100 ms past the limit,
                    // so a limit of 2,000,000 µs finishes at sample time 2,100,000. With no limit
                    // it finishes after 6 samples.
                    if (decoder.looping) {
                        if (count > 10) {
                            decoder.markFinished();
                        }
                    } else {
                        long limit = decoder.limitUs;
                        if (limit > 0L) {
                            if (sampleTime - 100000L >= limit) {
                                decoder.markFinished();
                            }
                        } else if (count > 5) {
                            decoder.markFinished();
                        }
                    }

                    decoder.extractor.advance();                   // 按时间戳逐一解码
                }
            }

            MediaCodec outputCodec = decoder.codec;
            MediaCodec.BufferInfo info = decoder.bufferInfo;
            int outputIndex = outputCodec.dequeueOutputBuffer(info, timeoutUs);
            // -1, -2 and -3 are MediaCodec's try-again, format-changed and buffers-changed codes.
            // Only a real buffer index is released, and passing true renders it to the surface.
            if (outputIndex != -3 && outputIndex != -2 && outputIndex != -1 && outputIndex >= 0) {
                decoder.codec.releaseOutputBuffer(outputIndex, true);
                int flags = info.flags;
                // 4: 输出结束, 1: 关键帧
                if ((flags & 4) != 0 && decoder.looping) {
                    // A looping decoder that reaches end of stream frees its codec, surface and
                    // extractor immediately; non-looping decoders are never finished from the
                    // output side.
                    decoder.release();
                } else if ((flags & 1) != 0 && decoder.looping) {
                    decoder.markFinished();
                }
            }
        } else {
            // A disabled decoder bypasses MediaCodec: each call counts one input and marks the
            // decoder finished.
            decoder.inputCount++;
            decoder.markFinished();
        }
    }

    /**
     * A failure releasing the current decoder propagates, but failures from listed decoders are
     * swallowed so that the rest are still released before the list is emptied.
     */
    public final void releaseDecoders() {
        VideoDecoder current = this.decoder;
        if (current != null) {
            current.release();
            this.decoder = null;
        }
        ArrayList<VideoDecoder> list = decoders;
        Iterator<VideoDecoder> iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                list.clear();
                return;
            }
            try {
                (iterator.next()).release();
            } catch (Exception e) {
            }
        } while (true);
    }

    public final void startDecode() {
        if (this.cancelled) {
            return;
        }
        // A repeat call after a started run tells the edit task it is complete with true and
        // builds no new decoder.
        if (this.started && this.attempts > 0) {
            VideoEditTask editTask = this.callback;
            if (editTask != null) {
                editTask.onComplete(true);
            }
            return;
        }
        ++this.attempts;
        // Earlier decoders are released before the new one is created, so their codecs and
        // surfaces are not held alongside it.
        this.releaseDecoders();

        FilterRenderer renderer = this.renderer;
        // looping is set so that pumpFrame applies the 11-sample and keyframe rules to this
        // decoder.
        VideoDecoder videoDecoder = new VideoDecoder(this.outputFile, renderer.targetC.surfaceTexture);
        this.decoder = videoDecoder;
        videoDecoder.looping = true;
        new File((String) this.pathList.get(0));
        boolean frameAvailable = (Boolean) this.boolValues.get(0);
        ((Boolean) this.boolValues2.get(0)).booleanValue();
        // Flips the renderer's A/B input targets and tags the chosen one with the first clip's
        // frame-available flag.
        SurfaceTexture surfaceTexture = renderer.getNextRenderTarget(frameAvailable, true).surfaceTexture;
        boolean useExtractor = (Boolean) this.boolValues2.get(0);
        ((Integer) this.intValues.get(0)).intValue();
        new MediaCodec.BufferInfo();
        new Surface(surfaceTexture);
        if (useExtractor) {
            new MediaExtractor();
        }
        ((Float) this.floatValues.get(0)).floatValue();
        StringUtils.checkNotNull(this.objectValues.get(0));
        throw null;
    }

    @Override
    public final void run() {
        // Checking here as well means a task cancelled before its thread runs does nothing.
        if (!cancelled) {
            this.startDecode();
        }
    }

    /** The clip (clip.ClipInfo) of each decoder, by decoder id: where its decoding starts. */
    public ArrayList pathsA;
}
