/*
 * Plays one video whose address comes from the launching Intent, starting at an optional position,
 * through an ExoPlayer built by PlayerFactory and shown in a StyledPlayerView. onCreate reads the
 * extras, creates the player, registers this activity as its listener and binds it to the view.
 * onResume prepares it, onPause stops it, and onDestroy stops and then releases it. The player
 * field is the shared state: it stays null when the Intent or its address extra is missing, so
 * every later lifecycle method checks it first.
 */
package com.calvetec.hohempro.activity;

import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.activity.CustomBarVisibilityListener;

import java.util.List;

import player.PlayerFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.text.CueGroup;

public class ExoPlayerActivity extends AppCompatActivity implements Player.Listener {

    /**
     * Fallback for the "position" extra, so a missing extra starts the media at 0 ms.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled from the "address" extra; when it is null, onCreate returns before any player is
     * created.
     */
    public String videoAddress;
    /**
     * Created once in onCreate and released in onDestroy; null if onCreate returned early.
     */
    public ExoPlayer player;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        Intent intent = getIntent();
        // The early returns leave the layout on screen with no player and no click handler on the
        // bar.
        if (intent == null) {
            return;
        }
        videoAddress = intent.getStringExtra("address");
        if (videoAddress == null) {
            return;
        }
        // Used as the start position in milliseconds by setMediaItem below; for example, 5000
        // starts five seconds in.
        long position = intent.getLongExtra("position", DEFAULT_VALUE);

        CustomBar customBar = findViewById(R.id.custom_bar);
        // The bar's left image behaves like the system back button.
        customBar.setOnLeftImageClickListener(() -> {
            onBackPressed();
        });
        player = PlayerFactory.createPlayer(this);
        // Registering this activity sends every player event to the listener methods below.
        player.addListener(this);

        StyledPlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new CustomBarVisibilityListener(customBar));
        // The controls hide 1000 ms after the last interaction, and auto-show brings them back on
        // its own, for example when playback ends or fails.
        playerView.setControllerShowTimeoutMs(1000);
        playerView.setControllerAutoShow(true);
        // The address string is parsed as a Uri; setMediaItem with a position replaces any current
        // item and seeks to that start.
        MediaItem mediaItem = MediaItem.fromUri(videoAddress);
        this.player.setMediaItem(mediaItem, position);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. After pausePlayer has called stop(), the
        // player is idle and must be prepared again before it can play.
        if (player != null) {
            this.player.prepare();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops rather than pauses, which is why onResume prepares again.
        pausePlayer();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Pause comes first. pausePlayer logs any exception instead of throwing, so release()
            // is still reached.
            pausePlayer();
            player.release();
        }
    }

    /**
     * This is called from both onPause and onDestroy, so it can run twice. A null player is
     * skipped, stop() runs only while playing, and exceptions are printed rather than rethrown.
     */
    public final void pausePlayer() {
        try {
            if (player != null) {
                // A player that is paused, buffering or ended reports false here and is left
                // untouched.
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            // Swallowing the exception lets onPause and onDestroy carry on with their own steps.
            e.printStackTrace();
        }
    }

    /**
     * From here down, each Player.Listener callback has an empty body, so registering the listener
     * changes no behaviour.
     */
    @Override
    public final void onRenderedFirstFrame() {

    }

    public final void P() {

    }

    @Override
    public final void onPlayerError(PlaybackException error) {

    }

    /**
     * Also empty and not an override.
     */
    public final void t0() {

    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    @Override
    public final void onIsPlayingChanged(boolean isLoading) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean isTracksDisabled) {

    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean isTransformed) {

    }

    @Override
    public final void onVolumeChanged(float volume) {

    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public final void onDeviceVolumeChanged(int deviceVolume, boolean muted) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean muted, int streamType) {

    }

    @Override
    public final void onCues(List<Cue> cues) {

    }

    @Override
    public final void onCues(CueGroup cueGroup) {

    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public final void onPlayerErrorChanged(@Nullable PlaybackException error) {

    }

    /**
     * Receives the older combined play-when-ready and state callback; like onPlaybackStateChanged
     * below, it does nothing.
     */
    @Override
    public final void onPlayerStateChanged(boolean isPlaying, int state) {

    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata error) {

    }

    @Override
    public final void onIsLoadingChanged(boolean isSpeed) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public final void onTracksChanged(Tracks trackGroups) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public final void onRepeatModeChanged(int status) {

    }
}
