/*
 * Screen that edits a list of clips handed over through SharedObjectCache and exports them as one
 * 1920x1080, 30 fps draft video. onCreate takes the clip paths and project strings from the cache,
 * builds one TemplateItem and one DeleteIndex per clip, and gets the renderer from the GL view.
 * CutVideoState events posted on EventBus then move a clip's start time. An export goes through
 * finishExport, which stops playback, then startExport, which hands pendingItems to the renderer,
 * then startEncoding, which fills RecorderConfig.instance and sends messages to the shared encoder
 * thread. onSaveInstanceState writes the same cache keys back, and the paused flag set in onPause
 * and cleared in onResume gates export.
 */
package com.calvetec.hohempro.activity.videoeditor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.quadanor.FFmpegV1;
import com.google.android.exoplayer2.CallbackDispatcher;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.hohempro.baselib.utils.SharedObjectCache;
import com.calvetec.hohempro.baselib.utils.ToastUtils;

import app.dispatch.DispatchTask;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.videoeditor.egl.MyGLSurfaceView;
import com.calvetec.hohempro.view.ConfirmDialog;
import editor.EditVideoBackgroundTask;
import editor.EditVideoUiTask;
import editor.TemplateItem;
import editor.VideoEditTask;

import app.mediapicker.CutVideoState;
import app.mediapicker.DeleteIndex;

import app.media2.CallbackRegistry;
import app.media2.Dispatcher;
import app.media2.RecorderListener;
import app.media2.SharedState;
import app.media2.ListenerHolder;
import app.media2.RecorderConfig;
import app.media2.RecorderRefs;

import app.video.render.DecodeTask;
import app.video.render.FilterRenderer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityEditVideo extends BaseProgressDlgActivity{
    public static final int DEFAULT_ZERO = 0;

    public int currentIndex;
    public Timer timer;
    public MediaPlayer mediaPlayer;
    public String outputPath;
    /** Album path of the last exported video. */
    public String mSavedPath;
    /**
     * Set to 1 by startEncoding; no other value is assigned in this class.
     */
    public int encodeState;
    /**
     * Self reference assigned in onCreate; startEncoding and onBack use it as the Context, so
     * onCreate must have run before either.
     */
    public ActivityEditVideo activity;
    /**
     * Runs in parallel with overlayItems: index i in both lists belongs to clip i of clipPaths,
     * and onMediaItemTemplate replaces the same index in each.
     */
    public final ArrayList<TemplateItem> templateItems = new ArrayList<>();
    public final ArrayList<DeleteIndex> overlayItems = new ArrayList<>();
    public final ArrayList effectItems = new ArrayList<>();
    public final ArrayList trackItems = new ArrayList<>();
    public final ArrayList stickerItems = new ArrayList<>();
    /**
     * Handed to exportManager.setBitmaps by startExport just before encoding starts.
     */
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * Set by onMediaItemTemplate; while true, onBack asks for confirmation instead of finishing.
     */
    public boolean hasUnsavedChanges = false;
    /**
     * Guards firstRun and the pendingCount check in updateReadyState.
     */
    public final Object lock = new Object();
    public boolean firstRun = true;
    public int pendingCount = 0;
    public List<String> clipPaths;
    public List<Float> clipDurations;
    public String projectName;
    public String projectDir;
    public String projectTag;
    public final int unsetOne = -1;
    public final int unsetTwo = -1;
    public final int unsetThree = -1;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity.
     */
    public final Handler mainHandler = new Handler();
    public boolean isActive = false;
    /**
     * One-shot switch: the first finishExport that is not paused clears it and starts an export,
     * and later calls post UI task 3 instead.
     */
    public boolean shouldExport = true;
    /**
     * Built around this activity and stored in RecorderConfig.instance as editTask by
     * startEncoding.
     */
    public final VideoEditTask progressListener = new VideoEditTask(this);
    public boolean encoding = false;
    /**
     * Export size and rate are fixed at 1920x1080 and 30 fps; startEncoding copies them into
     * RecorderConfig.instance.
     */
    public final int outputWidth = 1920;
    public final int outputHeight = 1080;
    public final int outputFps = 30;
    public boolean busy = false;
    public boolean trimming = false;
    public boolean paused = false;
    public String draftPath;
    public String draftName;
    public String outputTag;
    public FFmpegV1 ffmpeg;
    public FilterRenderer exportManager;
    public DecodeTask renderTask;



    public ActivityEditVideo(){

    }

    public final int getFirstClipDuration() {
        if (clipPaths.size() > 0) {
            clipDurations.get(0).floatValue();
            throw null;
        }
        return 0;
    }

    /**
     * Starts or pauses only when the player's state differs, so repeated calls change nothing.
     * After releasePlayer nulls the player it does nothing, and any exception the player throws,
     * for example in an illegal state, is swallowed.
     */
    public final void setPlaying(boolean playing){
        try {
            if(mediaPlayer!=null){
                if (playing){
                    if(!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                }
                else{
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Cancels any running decode task through its cancelled flag before giving pendingItems to the
     * renderer and starting the encoder.
     */
    public final void startExport() {
        DecodeTask task = renderTask;
        if (task != null) {
            task.cancelled = true;
        }
        exportManager.setBitmaps(pendingItems);
        startEncoding();
    }

    /**
     * Posts UI task 1 the first time pendingCount is at least 2, and UI task 2 on every later such
     * call. Below 2 nothing is posted and firstRun stays true.
     */
    public final void updateReadyState() {
        synchronized (lock) {
            if (pendingCount >= 2) {
                if (firstRun) {
                    runOnUiThread(new EditVideoUiTask(this, 1));
                } else {
                    runOnUiThread(new EditVideoUiTask(this, 2));
                }
                firstRun = false;
            }
        }
    }

    /**
     * Synchronized so two callers cannot both see shouldExport as true and start two exports.
     * While paused it returns before stopping playback, so nothing happens until onResume clears
     * the flag.
     */
    public final synchronized void finishExport() {
        if (paused) {
            return;
        }
        stopPlayback();
        if (shouldExport) {
            shouldExport = false;
            startExport();
        } else {
            runOnUiThread(new EditVideoUiTask(this, 3));
        }
    }

    /**
     * Builds a unique draft file name from the clock, e.g. tmp_glv_<millis>.mp4 in the draft video
     * dir. Fills RecorderConfig.instance, then queues work on the shared encoder thread.
     */
    public final void startEncoding() {
        int width = outputWidth;
        int height = outputHeight;
        encodeState = 1;
        encoding = true;
        FilePathUtils.getSharedInstance();
        // Also stored in outputPath, so the activity keeps the path the encoder writes to.
        String outputFile = outputPath = FilePathUtils.getDraftVideoDir(activity).getAbsolutePath() + File.separator + "tmp_glv_" + System.currentTimeMillis() + ".mp4";
        RecorderRefs refs = RecorderConfig.instance;
        refs.editTask = progressListener;
        refs.outputPath = outputFile;
        int fps = outputFps;
        refs.width = width;
        refs.height = height;
        refs.fps = fps;
        // No view is attached to the recorder; the weak reference holds null.
        refs.viewRef = new WeakReference<>(null);
        ListenerHolder holder = new ListenerHolder();
        holder.listener = new RecorderListener(holder);
        // Copies refs.context, which this method does not set, so it is whatever RecorderConfig
        // already held.
        holder.activity = refs.context;
        refs.listenerHolder = holder;
        refs.editTask = progressListener;
        // The path was just built with a non-empty suffix, and width, height and holder were just
        // set, so these checks pass here; they validate the values read back from the shared
        // config.
        if (TextUtils.isEmpty(refs.outputPath)) {
            throw new IllegalArgumentException("Output file path is empty");
        }
        int encodeWidth = refs.width;
        if (encodeWidth > 0) {
            int encodeHeight = refs.height;
            if (encodeHeight > 0) {
                ListenerHolder currentHolder = refs.listenerHolder;
                if (currentHolder == null) {
                    throw new IllegalStateException("Hardware encoder is not initialization");
                }
                String path = refs.outputPath;
                int frameRate = refs.fps;
                SharedState encoder = CallbackRegistry.sharedState;
                // the encoder thread is created once and reused
                synchronized (encoder.lock) {
                    // waitUntilReady runs inside the lock, so no other caller can read
                    // owner.handler before the new thread is running.
                    if (encoder.owner == null) {
                        (encoder.owner = new Dispatcher(encoder)).start();
                        encoder.owner.waitUntilReady();
                    }
                }
                // Set on the shared encoder state before either message below is sent.
                encoder.path = path;
                Handler prepareHandler = encoder.owner.handler;
                // A null handler skips the message without failing.
                if (prepareHandler != null) {
                    // Message 6 carries Boolean.TRUE as its object. Message 0 follows with width
                    // and height as arg1 and arg2 and the listener as its object, and the handler
                    // takes them in send order.
                    prepareHandler.sendMessage(prepareHandler.obtainMessage(6, Boolean.TRUE));
                }
                RecorderListener callback = currentHolder.listener;
                // frameRate is static and shared by every SharedState; it must be set before
                // the start message is sent.
                SharedState.frameRate = frameRate;
                Handler startHandler = encoder.owner.handler;
                if (startHandler != null) {
                    startHandler.sendMessage(startHandler.obtainMessage(0, encodeWidth, encodeHeight, callback));
                }
                return;
            }
        }
        // Reached only when width or height is 0 or less.
        throw new IllegalArgumentException("Illegal resolution");
    }

    /**
     * Posts DispatchTask code 8 to the UI thread, cancels any decode task and releases the player.
     * It can run repeatedly, as onDestroy does, because each step tolerates a missing task or
     * player.
     */
    public final void stopPlayback() {
        runOnUiThread(new DispatchTask(0, 8, this));
        DecodeTask task = renderTask;
        if (task != null) {
            task.cancelled = true;
        }
        releasePlayer();
    }

    /**
     * Each MediaPlayer call can throw in the wrong state; the catch still lets the field be
     * nulled, so a released player is never used again.
     */
    public final void releasePlayer() {
        try {
            if(mediaPlayer!=null){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
        mediaPlayer = null;
    }

    /**
     * With unsaved cut changes a ConfirmDialog is shown whose button callback is
     * CallbackDispatcher code 20; otherwise the screen closes at once.
     */
    public void onBack(View view) {
        if (hasUnsavedChanges) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity);
            confirmDialog.buttonListener = new CallbackDispatcher(this, 20);
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558453);
        // Window flag 128 is cleared again, with the same value, in onDestroy.
        getWindow().addFlags(128);

        // Lets onMediaItemTemplate receive CutVideoState events on the main thread until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Must be set before startEncoding or onBack, which use it as Context.
        activity = this;

        // clipPaths is null on every new instance, so onCreate always reads the cache; on
        // recreation the values come from onSaveInstanceState's puts.
        if (clipPaths == null) {
            clipPaths = (List<String>) SharedObjectCache.take("KEY1");
            clipDurations = (List<Float>) SharedObjectCache.take("KEY9");
            // KEY10 is taken and its value discarded.
            SharedObjectCache.take("KEY10");
            projectName = (String) SharedObjectCache.take("KEY5");
            projectDir = (String) SharedObjectCache.take("KEY6");
            projectTag = (String) SharedObjectCache.take("KEY6_1");

            try {
                // One template slot per clip: its position as the tag, where its kept part starts
                // (ms, 0 until the cut screen moves it) and its file.
                for (int i = 0; i < clipPaths.size(); i++) {
                    templateItems.add(new TemplateItem(String.valueOf(i), 0, clipPaths.get(i)));
                    overlayItems.add(new DeleteIndex(i, 0));
                }
                // Any failure in this block, such as a null clip list or a failed cast, finishes
                // the activity.
                exportManager = ((MyGLSurfaceView) findViewById(R.id.glv_edit_video)).getRenderer();
            } catch (Exception e) {
                finish();
            }
        }
        // Without clips there is nothing to edit: the file could not be loaded.
        if (clipPaths == null || clipPaths.size() == 0) {
            ToastUtils.showToastResource(this, 2131952247, 0);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // stopPlayback runs both before and after the background task starts; the second call
        // finds the player already null.
        stopPlayback();
        EventBus.getDefault().unregister(this);

        // EditVideoBackgroundTask code 1 runs on its own thread, so onDestroy does not wait for
        // it.
        new Thread(new EditVideoBackgroundTask(this, 1)).start();

        getWindow().clearFlags(128);
        stopPlayback();
        // The timer is not created in this class; it is cancelled only if something assigned it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        isActive = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaItemTemplate(CutVideoState event) {
        int index = event.index;

        for (int i = 0; i < templateItems.size(); ++i) {
            if (templateItems.get(i).tag.equals(event.tag) && index == i) {
                index = i;
                break;
            }
        }

        // The index comes from the event, and one outside templateItems makes get throw
        // IndexOutOfBoundsException. The old tag and source are kept, only the start time changes,
        // and the overlay list gets a matching DeleteIndex.
        TemplateItem old = templateItems.get(index);
        templateItems.set(index, new TemplateItem(old.tag, event.startTime, old.source));
        DeleteIndex replacement = new DeleteIndex(index, event.startTime);
        overlayItems.set(index, replacement);
        hasUnsavedChanges = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Set first, so a finishExport that runs during the pause returns without exporting.
        paused = true;
        stopPlayback();
    }

    @Override
    public final void onResume() {
        super.onResume();

        paused = false;
        // Posts the ready UI task again if pendingCount is already at 2 or more.
        updateReadyState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys onCreate takes, so a recreated activity restores clips, durations and
        // project strings.
        SharedObjectCache.put(clipPaths, "KEY1");
        SharedObjectCache.put(clipDurations, "KEY9");
        // KEY10 is stored as null, so the next onCreate takes null back.
        SharedObjectCache.put(null, "KEY10");
        SharedObjectCache.put(projectName, "KEY5");
        SharedObjectCache.put(projectDir, "KEY6");
        SharedObjectCache.put(projectTag, "KEY6_1");
    }
}
