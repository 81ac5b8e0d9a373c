package com.calvetec.common.test;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.e3_2;
import com.google.android.exoplayer2.g2_2;
import com.google.android.exoplayer2.g3_2;
import com.google.android.exoplayer2.j2_2;
import com.google.android.exoplayer2.k2_2;
import com.google.android.exoplayer2.l2_2;
import com.google.android.exoplayer2.m0_2;
import com.google.android.exoplayer2.m2_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.p1_2;
import com.google.android.exoplayer2.s_2;
import com.google.android.exoplayer2.t_2;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.y_2;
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
public class TestExoPlayerActivity extends AppCompatActivity implements l2_2 {
    public m0_2 player;
    /**
     * Holds File objects only, because playSelectedFile casts each element to File.
     */
    public ArrayList clipFiles;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_player_test);

        CustomBar customBar = findViewById(R.id.toolbar);
        customBar.setOnLeftImageClickListener(() -> finish());


        clipFiles = new ArrayList();

        // If this folder cannot be read, listFiles returns null and the list stays empty.
        String clipPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/ClipVideos";
        File clipDir = new File(clipPath);
        if(clipDir.exists() && clipDir.isDirectory()){
            File[] files = clipDir.listFiles();
            if(files != null){
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // The suffix match is case-sensitive, so ".MP4" files are skipped.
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

        // Must run before setPlayer and playSelectedFile, because both use player.
        initPlayer();

        StyledPlayerView playerView = findViewById(R.id.player);
        playerView.setPlayer(player);

        // listFiles gives no guaranteed order, so which clip plays first can vary.
        playSelectedFile(clipFiles, INITIAL_INDEX);


    }

    /**
     * Index of the clip played on start.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * An empty list plays nothing. A non-empty list must contain index, or get throws.
     */
    private void playSelectedFile(ArrayList list, int index){
        if(list.size() > 0){
            File inputFile = (File) clipFiles.get(index);
            MediaItem mediaItem = MediaItem.fromUri(inputFile.getAbsolutePath());
            player.n(mediaItem);
            player.O();
        }
    }


    private void initPlayer(){
        player = new y_2(this).l();
        player.i.a(this);
    }





    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initPlayer ran.
        if (player != null) {
            if (player.c()) {
                player.f0();
            }
            player.P();
        }
    }

    /**
     * These are the callbacks l2_2 requires. All of them are empty, so player events are ignored.
     */
    @Override
    public final void C0(int value) {

    }

    @Override
    public final void E(int value) {

    }

    @Override
    public final void I1(k2_2 info) {

    }

    @Override
    public final void K(t_2 info) {

    }

    @Override
    public final void M(g3_2 info) {

    }

    @Override
    public final void N1(TrackSelectionParameters info) {

    }

    @Override
    public final void O(boolean flag) {

    }

    @Override
    public final void P() {

    }

    @Override
    public final void R(MediaItem mediaItem, int value) {

    }

    @Override
    public final void R1(int value, boolean flag) {

    }

    @Override
    public final void S0(s_2 info) {

    }

    @Override
    public final void S1(boolean flag) {

    }

    @Override
    public final void T0(int value, m2_2 first, m2_2 second) {

    }

    @Override
    public final void U(j2_2 info) {

    }

    @Override
    public final void V(boolean flag) {

    }

    @Override
    public final void W0(p1_2 info) {

    }

    @Override
    public final void Y0(boolean flag) {

    }

    @Override
    public final void Z0(int width, int height) {

    }

    @Override
    public final void a0(List list) {

    }

    @Override
    public final void a1(g2_2 info) {

    }

    @Override
    public final void e1(Metadata metadata) {

    }

    @Override
    public final void f0(int value, boolean flag) {

    }

    @Override
    public final void f1(CueGroup info) {

    }

    @Override
    public final void j0(int value, boolean flag) {

    }

    @Override
    public final void k0(e3_2 info, int value) {

    }

    @Override
    public final void l(int value) {

    }

    @Override
    public final void m0(float volume) {

    }

    @Override
    public final void o0(t_2 info) {

    }

    @Override
    public final void t() {

    }

    @Override
    public final void t0() {

    }

    @Override
    public final void u(VideoSize info) {

    }
}
