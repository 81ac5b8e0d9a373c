package transformer;

import android.content.Context;

/**
 * Stand-in for the media transformer's default decoder factory (ExoPlayer transformer 2.19.1,
 * not served here); kind 0 is the one the export builds. No decoder is made here.
 */
public final class CancelSignal {
    public final Context context;
    public final int kind;

    public CancelSignal(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
