/*
 * Reacts to encoder events by linking a video recorder to the GL view and by combining tracks once
 * recording ends. For a video encoder, attachEncoder posts the EGL context to the shared state's
 * handler and hands the view the recorder holder. combineTracks removes that view link and, when
 * an edit task exists, starts an FFmpeg job that joins the recorded video with a separate audio
 * file into a new media file. Both methods read the adapter's target as RecorderRefs and do
 * nothing without an adapter, a holder or a live view.
 */
package app.media2;

import android.opengl.EGLContext;
import android.os.Handler;

import com.quadanor.FFmpegV1;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;
import com.calvetec.hohempro.activity.videoeditor.egl.MyGLSurfaceView;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import app.work.SwitchTask;
import app.common2.CommonUtils;
import app.core.AppController;
import editor.VideoEditTask;
import math.StringUtils;

public final class RecorderListener {
    public final ListenerHolder holder;

    public RecorderListener(ListenerHolder holder) {
        this.holder = holder;
    }

    public final void combineTracks(MediaEncoder encoder) {
        ServiceCallbackAdapter adapter = this.holder.activity;
        if (adapter != null && (encoder instanceof VideoEncoder)) {
            // The cast requires the adapter's target to be a RecorderRefs; the view is held
            // through a reference that may no longer point to it.
            RecorderRefs refs = (RecorderRefs) adapter.target;
            if (refs.listenerHolder != null) {
                MyGLSurfaceView view = (MyGLSurfaceView) refs.viewRef.get();
                if (view != null) {
                    // Clear the view's recorder link before the combine starts.
                    view.setHardwareRecorder(null);
                    RecorderRefs currentRefs = (RecorderRefs) adapter.target;
                    VideoEditTask cb = currentRefs.editTask;
                    if (cb != null) {
                        int defaultZero = ActivityEditVideo.DEFAULT_ZERO;
                        ActivityEditVideo aev = cb.editActivity;
                        // Advance the edit activity's index and clear the global edit task, so the
                        // next pass starts without this one.
                        aev.currentIndex++;
                        RecorderConfig.instance.editTask = null;
                        aev.outputTag = aev.outputPath;
                        if (aev.ffmpeg == null) {
                            // Created only when missing and kept on the activity, so later
                            // combines reuse the same instance.
                            aev.ffmpeg = new FFmpegV1(aev.activity);
                        }
                        long duration = CommonUtils.getVideoDurationSeconds(aev.outputTag);
                        // Mux the recorded video with the separate audio track
                        String cmd = StringUtils.concat(StringUtils.concat(StringUtils.appendToString(
                                new StringBuilder("-y -i \"").append(aev.outputTag).append("\" -i \""), aev.draftName, "\""),
                                " -c:v copy -c:a aac -map 0:v:0 -map 1:a:0 "), "-shortest ");
                        // The command overwrites the output. Input 0 is the recorded video and
                        // input 1 is draftName. Video is copied and audio is encoded to AAC,
                        // taking the first video stream of input 0 and the first audio stream of
                        // input 1. -shortest ends the output at the shorter input.
                        String fm = FilePathUtils.getSharedInstance().createMediaFile(true).getAbsolutePath();
                        aev.mSavedPath = fm;
                        int width = aev.outputWidth;
                        if (width == 1920 && aev.outputHeight == 1520) {
                            cmd = SharedHelpers.concat(cmd, " -b:v 48000000 ", fm);
                        } else {
                            cmd = SharedHelpers.concat(cmd, " -b:v 48000000 ", fm);
                        }
                        // The duration in seconds and an AppController bound to the output path
                        // are passed along with the command.
                        aev.ffmpeg.execFFmpegCmd(cmd, FFmpegV1.Type.AV_COMBINE, duration, new AppController(4, aev, fm));
                    }
                }
            }
        }
    }

    public final void attachEncoder(MediaEncoder encoder) {
        ServiceCallbackAdapter activity = this.holder.activity;
        if (activity != null) {
            activity.getClass();
            if (encoder instanceof VideoEncoder) {
                RecorderRefs targetRefs = (RecorderRefs) activity.target;
                if (targetRefs.listenerHolder != null) {
                    MyGLSurfaceView view = (MyGLSurfaceView) targetRefs.viewRef.get();
                    if (view != null) {
                        RecorderRefs refs = (RecorderRefs) activity.target;
                        ListenerHolder recorderHolder = refs.listenerHolder;
                        EGLContext sharedContext = refs.egl.context;
                        recorderHolder.getClass();
                        SharedState sharedState = CallbackRegistry.sharedState;
                        Handler handler = sharedState.owner.handler;
                        // Posts only when the handler exists; the EGL context is handed over on
                        // that handler's thread rather than here.
                        if (handler != null) {
                            handler.post(new SwitchTask(15, sharedState, sharedContext));
                        }
                        // The view gets the recorder holder; combineTracks later sets it back to
                        // null.
                        view.setHardwareRecorder(((RecorderRefs) activity.target).listenerHolder);
                        RecorderRefs r = (RecorderRefs) activity.target;
                        VideoEditTask vTask = r.editTask;
                        if (vTask != null) {
                            vTask.getClass();
                        }
                    }
                }
            }
        }
    }
}
