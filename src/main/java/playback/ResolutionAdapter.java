package playback;

import com.google.android.gms.internal.measurement.KindValueHolder;

import buffer.DataBuffer;

/**
 * A stream of samples a renderer reads from: checkError throws a pending error, read fills the
 * buffer (or the format holder) and returns what was read, isReady tells whether data can be read
 * now, skip skips samples up to a time in microseconds and returns how many were skipped.
 */
public interface ResolutionAdapter {
    void checkError();

    int read(KindValueHolder holder, DataBuffer buffer, int flags);

    boolean isReady();

    int skip(long timeUs);
}
