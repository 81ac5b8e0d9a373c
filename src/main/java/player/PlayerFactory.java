package player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Builds the app's video players (home feed, tutorials, take-same-style playback, full-screen
 * player): a default ExoPlayer bound to the looper of the calling thread.
 */
public final class PlayerFactory {
    private PlayerFactory() {
    }

    public static ExoPlayer createPlayer(Context context) {
        return new ExoPlayer.Builder(context).build();
    }
}
