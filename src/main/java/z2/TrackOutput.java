package z2;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.SampleFormat;

/**
 * Output of one extracted track: format announces the track format, sampleData appends length
 * bytes of sample data from data, and sampleMetadata commits the sample (time in microseconds,
 * flags, size, offset from the end of the data written, and the crypto data or null).
 */
public interface TrackOutput {

    void format(SampleFormat format);

    void sampleData(int length, ParsableByteArray data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
