/*
 * Test screen that plays MP4 clips from the DCIM/ClipVideos folder on external storage with
 * ExoPlayer. onCreate collects the matching files into clipFiles, builds the player with the
 * activity as its listener, binds it to the StyledPlayerView and loads the first clip. onDestroy
 * stops and releases the player. The player is prepared but playWhenReady keeps its default of
 * false, so playback starts only when the user presses play in the player view. The toolbar's left
 * image closes the screen.
 */
package com.calvetec.common.test;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calvetec.common.R;
import com.calvetec.hohempro.baselib.view.CustomBar;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.video.VideoSize;

import com.google.android.exoplayer2.text.CueGroup;

import app.camera4.SyncLock;

/**
 * @noinspection ALL
 */
public class TestExoPlayerActivity extends AppCompatActivity implements Player.Listener {
    public ExoPlayer player;
    /**
     * Raw list of File objects for the clips found in onCreate; it is empty when the folder is
     * missing or holds no MP4 files.
     */
    public ArrayList clipFiles;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_player_test);

        CustomBar customBar = findViewById(R.id.toolbar);
        customBar.setOnLeftImageClickListener(() -> finish());


        clipFiles = new ArrayList();

        String clipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/ClipVideos";
        File clipDir = new File(clipPath);
        if(clipDir.exists() && clipDir.isDirectory()){
            File[] files = clipDir.listFiles();
            // listFiles returns null on an I/O error; this check then leaves the list empty.
            if(files != null){
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // The suffix test is case-sensitive, so files ending in .MP4 are skipped.
                    if(file != null && file.getName().endsWith(".mp4")){
                        file.getName();
                        // only acquires and releases the SyncLock monitor
                        synchronized (SyncLock.class) {}
                        clipFiles.add(file);
                    }
                }
            }
        }

        clipFiles.size();
        SyncLock.log();

        // The player must exist before playSelectedFile runs, because that method calls methods on
        // it.
        initPlayer();

        StyledPlayerView playerView = findViewById(R.id.player);
        playerView.setPlayer(player);

        // File.listFiles gives no fixed order, so the clip at index 0 can differ between runs or
        // devices.
        playSelectedFile(clipFiles, INITIAL_INDEX);


    }

    public static final int INITIAL_INDEX = 0;

    /**
     * Does nothing for an empty list, and index must be below the list size. The size check uses
     * list, but the file is taken from clipFiles; onCreate passes clipFiles, so both are the same
     * list.
     */
    private void playSelectedFile(ArrayList list, int index){
        if(list.size() > 0){
            File inputFile = (File) clipFiles.get(index);
            MediaItem mediaItem = MediaItem.fromUri(inputFile.getAbsolutePath());
            player.setMediaItem(mediaItem);
            player.prepare();
        }
    }


    private void initPlayer(){
        // Built with default settings; because the activity is the listener, player events arrive
        // at the callbacks below.
        player = new ExoPlayer.Builder(this).build();
        player.addListener(this);
    }





    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // stop is called only while the player is playing, but release runs in every case; the
            // player must not be used after release.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    /**
     * These are the Player.Listener callbacks. All of them are empty, so player events are ignored.
     */
    @Override
    public final void onPlaybackStateChanged(int value) {

    }

    @Override
    public final void onRepeatModeChanged(int value) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands info) {

    }

    @Override
    public final void onPlayerError(PlaybackException info) {

    }

    @Override
    public final void onTracksChanged(Tracks info) {

    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters info) {

    }

    @Override
    public final void onIsLoadingChanged(boolean flag) {

    }

    public final void P() {

    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int value) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {

    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {

    }

    @Override
    public final void onIsPlayingChanged(boolean flag) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {

    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata info) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata info) {

    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public final void onCues(List<Cue> list) {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters info) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    @Override
    public final void onPlayerStateChanged(boolean flag, int value) {

    }

    @Override
    public final void onCues(CueGroup info) {

    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {

    }

    @Override
    public final void onTimelineChanged(Timeline info, int value) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {

    }

    @Override
    public final void onVolumeChanged(float volume) {

    }

    @Override
    public final void onPlayerErrorChanged(@Nullable PlaybackException info) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    public final void t0() {

    }

    @Override
    public final void onVideoSizeChanged(VideoSize info) {

    }
}
