package com.calvetec.hohempro.activity;

import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.e3_2;
import com.google.android.exoplayer2.g2_2;
import com.google.android.exoplayer2.g3_2;
import com.google.android.exoplayer2.j2_2;
import com.google.android.exoplayer2.k2_2;
import com.google.android.exoplayer2.l2_2;
import com.google.android.exoplayer2.m0_2;
import com.google.android.exoplayer2.m2_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.n1_2;
import com.google.android.exoplayer2.p1_2;
import com.google.android.exoplayer2.s_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.view.CustomBar;
import com.calvetec.hohempro.activity.CustomBarVisibilityListener;

import java.util.List;

import player.PlayerFactory;

public class ExoPlayerActivity extends AppCompatActivity implements l2_2 {

    /**
     * Fallback for the "position" extra when the intent does not carry one.
     */
    public static final int DEFAULT_VALUE = 0;
    public String videoAddress;
    public m0_2 player;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        Intent intent = getIntent();
        // Early returns leave player null, so onResume, onDestroy and pausePlayer each check it
        // before use.
        if (intent == null) {
            return;
        }
        videoAddress = intent.getStringExtra("address");
        if (videoAddress == null) {
            return;
        }
        intent.getLongExtra("position", DEFAULT_VALUE);

        CustomBar customBar = findViewById(R.id.custom_bar);
        // The left image of the custom bar goes through the normal back handling, so onPause and
        // onDestroy still run.
        customBar.setOnLeftImageClickListener(() -> {
            onBackPressed();
        });
        player = PlayerFactory.createPlayer(this);
        player.i.a(this);

        StyledPlayerView playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setControllerVisibilityListener(new CustomBarVisibilityListener(customBar));
        // The controller hides after 1000 ms without interaction, and auto-show brings it back on
        // its own.
        playerView.setControllerShowTimeoutMs(1000);
        playerView.setControllerAutoShow(true);
        n1_2 mediaItem = n1_2.I(videoAddress);
        this.player.n(mediaItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The player exists only when the intent carried a non-null "address".
        if (player != null) {
            this.player.O();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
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
            // Pause comes first. pausePlayer logs any exception instead of throwing, so P() is
            // still reached.
            pausePlayer();
            player.P();
        }
    }

    /**
     * This is called from both onPause and onDestroy, so it can run twice. A null player is
     * skipped, f0() runs only when c() is true, and exceptions are printed rather than rethrown.
     */
    public final void pausePlayer() {
        try {
            if (player != null) {
                if (player.c()) {
                    player.f0();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All player listener callbacks below are empty. The activity registers itself but reacts to
     * no playback, error or track events. Add behaviour in the matching method.
     */
    @Override
    public final void t() {

    }

    @Override
    public final void P() {

    }

    @Override
    public final void K(t_2 error) {

    }

    @Override
    public final void t0() {

    }

    @Override
    public final void N1(TrackSelectionParameters parameters) {

    }

    @Override
    public final void S1(boolean isLoading) {

    }

    @Override
    public final void I1(k2_2 commands) {

    }

    @Override
    public final void T0(int reason, m2_2 oldPosition, m2_2 newPosition) {

    }

    @Override
    public final void k0(e3_2 timeline, int reason) {

    }

    @Override
    public final void R(n1_2 mediaItem, int reason) {

    }

    @Override
    public final void V(boolean isTracksDisabled) {

    }

    @Override
    public final void Y0(boolean isTransformed) {

    }

    @Override
    public final void m0(float volume) {

    }

    @Override
    public final void S0(s_2 deviceInfo) {

    }

    @Override
    public final void j0(int deviceVolume, boolean muted) {

    }

    @Override
    public final void R1(int streamType, boolean muted) {

    }

    @Override
    public final void a0(List cues) {

    }

    @Override
    public final void f1(CueGroup cueGroup) {

    }

    @Override
    public final void u(VideoSize videoSize) {

    }

    @Override
    public final void Z0(int width, int height) {

    }

    @Override
    public final void o0(t_2 error) {

    }

    @Override
    public final void f0(int state, boolean isPlaying) {

    }

    @Override
    public final void C0(int playbackState) {

    }

    @Override
    public final void W0(p1_2 mediaMetadata) {

    }

    @Override
    public final void U(j2_2 error) {

    }

    @Override
    public final void O(boolean isSpeed) {

    }

    @Override
    public final void e1(Metadata metadata) {

    }

    @Override
    public final void a1(g2_2 playbackParameters) {

    }

    @Override
    public final void M(g3_2 trackGroups) {

    }

    @Override
    public final void l(int reason) {

    }

    @Override
    public final void E(int status) {

    }
}
