/*
 * Builds one of two forms. The first joins the arguments into a string and records a Date. The
 * second holds a frame renderer and an error sink. The listener methods cast payload to
 * FrameRenderer and startDate to ErrorSink, so on the first form they throw ClassCastException.
 * onTimestamp tracks the latest position, and onEnd copies it into the renderer before finishing.
 */
package com.quadanor;

import frames.ErrorSink;
import frames.FrameListener;
import frames.FrameProcessingException;

import media.TagItem;

import videoexport.ExportFailureException;
import videoexport.FrameRenderer;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public final class FrameProcessor implements FrameListener {
    public final Object payload;
    public final Object startDate;
    /**
     * Updated on each timestamp and written to the renderer when processing ends.
     */
    public long position;

    public FrameProcessor(long position, String[] args) {
        this.startDate = new Date();
        this.position = position;
        AtomicLong counter = FFmpegExecution.executionIdCounter;
        String joined;
        // A null array gives "null"; an empty one gives "".
        if (args == null) {
            joined = "null";
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < args.length; ++i) {
                // For {"-i", "a.mp4"} this yields "-i a.mp4", with no trailing space.
                if (i > 0) {
                    builder.append(" ");
                }

                builder.append(args[i]);
            }

            joined = builder.toString();
        }

        this.payload = joined;
    }

    public FrameProcessor(FrameRenderer renderer, ErrorSink callback) {
        this.payload = renderer;
        this.startDate = callback;
    }

    @Override
    public final void onEnd() {
        try {
            FrameRenderer frame = (FrameRenderer) this.payload;
            // The last seen timestamp must be stored before finish runs.
            frame.timestamp = this.position;
            frame.processor.finish();
        } catch (ExportFailureException e) {
            ((ErrorSink) this.startDate).report(e);
        }

    }

    @Override
    public final void onTimestamp(long timestamp) {
        // A zero timestamp sets the renderer's flag; the position is updated either way.
        if (timestamp == 0L) {
            FrameRenderer frame = (FrameRenderer) this.payload;
            frame.zeroTimestampSeen = true;
        }

        this.position = timestamp;
    }

    /**
     * Wraps the error in an export failure and hands it to the sink instead of throwing.
     */
    @Override
    public final void onError(FrameProcessingException error) {
        ((ErrorSink) this.startDate).report(new ExportFailureException("Video frame processing error", error, 5001));
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        try {
            FrameRenderer frame = (FrameRenderer) this.payload;
            TagItem output = frame.output;
            // The resize result goes to the output; a failure goes to the sink.
            output.update(frame.processor.resize(width, height));
        } catch (ExportFailureException e) {
            ((ErrorSink) this.startDate).report(e);
        }

    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
