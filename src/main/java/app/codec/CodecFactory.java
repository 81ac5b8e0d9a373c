package app.codec;

import android.content.Context;

import app.packet.CodecScorer;

/**
 * Picks between codec candidates for a MIME type, and creates, configures and starts the chosen
 * media codec for a playback renderer.
 */
public interface CodecFactory {
    ScoreResult compareCandidates(Context context, String mimeType, CodecScorer scorer);

    OpenedCodec openCodec(CodecConfig config);
}
