package androidx.appcompat.app;

import android.os.Build;

import com.google.common.collect.ImmutableList;
import com.quadanor.FFmpegExecTask;
import com.quadanor.FFmpegStatusListener;
import com.quadanor.FFmpegV1;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * One holder with several roles, picked by kind: kind 14 is the completion callback of an FFmpeg
 * command started by com.quadanor.FFmpegExecTask (I is the task); kind 18 is the export muxer
 * factory, which tells the sample formats the platform MP4 muxer takes; other kinds only hold I
 * (a typeface request callback for android.support.v4.media.DispatchTask).
 */
public final class s_2 {

    public final int l;
    public Object I;

    public s_2(Object target, int kind) {
        this.l = kind;
        this.I = target;
    }

    public s_2(int kind) {
        this(null, kind);
    }

    /**
     * The sample MIME types of trackType that android.media.MediaMuxer writes into MP4: H.263,
     * H.264, MPEG-4 part 2, and H.265 from API 24 for video; AAC and AMR for audio; none for any
     * other track type.
     */
    public ImmutableList<String> I(int trackType) {
        if (trackType == C.TRACK_TYPE_VIDEO) {
            ImmutableList.Builder<String> types = ImmutableList.<String>builder()
                    .add(MimeTypes.VIDEO_H263, MimeTypes.VIDEO_H264, MimeTypes.VIDEO_MP4V);
            if (Build.VERSION.SDK_INT >= 24) {
                types.add(MimeTypes.VIDEO_H265);
            }
            return types.build();
        }
        if (trackType == C.TRACK_TYPE_AUDIO) {
            return ImmutableList.of(MimeTypes.AUDIO_AAC, MimeTypes.AUDIO_AMR_NB, MimeTypes.AUDIO_AMR_WB);
        }
        return ImmutableList.of();
    }

    /**
     * The FFmpeg command of execution executionId ended with returnCode (0 on success): the
     * progress checker stops, the FFmpeg instance is free again and its listener is told.
     */
    public void apply(long executionId, int returnCode) {
        FFmpegV1 ffmpeg = ((FFmpegExecTask) this.I).ffmpeg;
        ffmpeg.stopProgressChecker();
        FFmpegV1.setFinishFlag(ffmpeg, true);
        FFmpegV1.setBusy(false);
        FFmpegStatusListener listener = FFmpegV1.getStatusUpdate(ffmpeg);
        if (listener != null) {
            listener.onFinished(returnCode == 0);
        }
    }
}
