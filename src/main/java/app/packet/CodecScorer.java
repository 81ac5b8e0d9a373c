package app.packet;

import android.content.Context;

/**
 * Scores the candidates for a MIME type: the base (primary) candidate and the fallback one. A
 * score of 0 means the candidate is not available.
 */
public interface CodecScorer {
    int baseScore(Context context, String mimeType);

    int fallbackScore(Context context, String mimeType, boolean allowUpdate);
}
