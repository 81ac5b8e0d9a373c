// Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served): part of its codec and export internals.
package f4;

import android.view.Surface;

import com.google.android.exoplayer2.SampleFormat;

/**
 * Creates codec adapters for a media format: createDecoder for a decoder (rendering to surface
 * when one is given), createEncoder for an encoder. Both throw ExportException when no codec can be
 * configured.
 */
public interface CodecFactory {

    Codec createDecoder(SampleFormat format, Surface surface, boolean flag) throws ExportException;

    Codec createEncoder(SampleFormat format) throws ExportException;
}
