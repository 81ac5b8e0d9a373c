package androidx.appcompat.app;

import com.quadanor.FFmpegCallback;
import com.quadanor.FFmpegExecTask;
import com.quadanor.FFmpegStatusListener;
import com.quadanor.FFmpegV1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Callback object whose kind says what it stands for; target is the object it was built with.
 * 14: completion callback of one FFmpeg command started by FFmpegExecTask (target).
 * 18: muxer factory of the take-same export, listing the sample MIME types the platform MP4
 * muxer accepts per track type.
 */
public final class SharedCallback implements FFmpegCallback {

    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_VIDEO = 2;

    public final Object target;
    public final int kind;

    public SharedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public SharedCallback(int kind) {
        this(null, kind);
    }

    /**
     * Kind 14: the command with executionId ended with returnCode (0 is success). The progress
     * checker is stopped, the finish flag set and the busy flag cleared before the listener that
     * execFFmpegCmd was given hears the result; a success first reports 100 %.
     */
    public void apply(long executionId, int returnCode) {
        if (kind != 14) {
            return;
        }
        FFmpegV1 ffmpeg = ((FFmpegExecTask) target).ffmpeg;
        ffmpeg.stopProgressChecker();
        FFmpegV1.setFinishFlag(ffmpeg, true);
        FFmpegV1.setBusy(false);
        FFmpegStatusListener listener = FFmpegV1.getStatusUpdate(ffmpeg);
        if (listener == null) {
            return;
        }
        boolean success = returnCode == 0;
        if (success) {
            listener.onProgress(100);
        }
        listener.onFinished(success);
    }

    /**
     * Kind 18: the sample MIME types the muxer can write for trackType (1 audio, 2 video); other
     * track types get none. HEVC needs API 24.
     */
    public List<String> getSupportedSampleMimeTypes(int trackType) {
        if (kind != 18) {
            return Collections.emptyList();
        }
        if (trackType == TRACK_TYPE_VIDEO) {
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                return Arrays.asList("video/3gpp", "video/avc", "video/mp4v-es", "video/hevc");
            }
            return Arrays.asList("video/3gpp", "video/avc", "video/mp4v-es");
        }
        if (trackType == TRACK_TYPE_AUDIO) {
            return Arrays.asList("audio/mp4a-latm", "audio/3gpp", "audio/amr-wb");
        }
        return Collections.emptyList();
    }
}
