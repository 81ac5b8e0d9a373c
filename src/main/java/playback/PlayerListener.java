package playback;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.SampleFormat;

import java.nio.ByteBuffer;

/**
 * The muxer an export writes into: getCapability adds a track for a format and returns its index,
 * writeSample writes one sample of a track (time in microseconds, buffer flags), onMetadata adds
 * metadata, getPosition is the longest allowed gap between samples in milliseconds, and
 * setEnabled releases the muxer (true when the export was cancelled).
 */
public interface PlayerListener {
    void onMetadata(Metadata metadata);

    void setEnabled(boolean forCancellation) throws PlayerException;

    long getPosition();

    void writeSample(int trackIndex, ByteBuffer data, long presentationTimeUs, int flags) throws PlayerException;

    int getCapability(SampleFormat format) throws PlayerException;
}
