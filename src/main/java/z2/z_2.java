package z2;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.w0_2;

/**
 * Output of one extracted track: b announces the track format, l appends length bytes of sample
 * data from data, and a commits the sample (time in microseconds, flags, size, offset from the
 * end of the data written, and the crypto data or null).
 */
public interface z_2 {

    void b(w0_2 format);

    void l(int length, ParsableByteArray data);

    void a(long timeUs, int flags, int size, int offset, Object cryptoData);
}
