package transformer;

import android.content.Context;

import com.google.android.exoplayer2.util.Clock;

/**
 * Stand-in for the media transformer's default asset loader factory (ExoPlayer transformer
 * 2.19.1, not served here): what the export would read its clips with.
 */
public final class AssetLoaderFactory {
    public final Context context;
    public final CancelSignal decoderFactory;
    public final boolean forceInterpretHdrAsSdr;
    public final Clock clock;

    public AssetLoaderFactory(Context context, CancelSignal decoderFactory,
            boolean forceInterpretHdrAsSdr, Clock clock) {
        this.context = context;
        this.decoderFactory = decoderFactory;
        this.forceInterpretHdrAsSdr = forceInterpretHdrAsSdr;
        this.clock = clock;
    }
}
