package app.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.async.TaskExecutorHolder;
import app.camera4.SyncLock;
import app.video.save.VideoSaveTask;
import com.google.android.exoplayer2.w0_2;
import com.velronor.moment.takesame.FilePathCallback;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;

import com.google.android.exoplayer2.analytics.PlayerId;

import com.google.android.exoplayer2.drm.UnsupportedDrmException;

/**
 * Lazily created singleton. Of the interface methods below, only b and l do anything, and both
 * depend on whether format.m is set.
 */
public final class MediaFileScanner implements x2.n_2 {
    public static volatile MediaFileScanner instance;
    public static MediaFileScanner getInstance() {
        if (instance == null) {
            synchronized (MediaFileScanner.class) {
                instance = new MediaFileScanner();
            }
        }
        return instance;
    }
    /**
     * Paths containing "/files" are handed to a VideoSaveTask on the IO executor. Any other path
     * gets a media-scanner broadcast. Exceptions are printed and swallowed.
     */
    public static void scanFile(AppCompatActivity context, String path, FilePathUtils.Type type, FilePathCallback callback) {
        try {
            File file = new File(path);
            if (path.contains(File.separator + "files")) {
                VideoSaveTask videoSaveTask = new VideoSaveTask(context, file, path, type, callback);
                // Without a callback, the save task is built but never submitted.
                if (callback == null) {
                    synchronized (SyncLock.class) {
                        return;
                    }
                }
                TaskExecutorHolder.instance.submitIo(videoSaveTask);
            } else {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file));
                context.sendBroadcast(scanIntent);
                // The callback runs right after the broadcast is sent, not after the scan
                // finishes.
                if (callback == null) {
                    SyncLock.notifyMediaScanned();
                } else {
                    callback.onFileReady(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void I(Looper applicationLooper, PlayerId listener) {

    }

    @Override
    public x2.m_2 a(x2.j_2 dataSpec, w0_2 format) {
        return x2.m_2.p0;
    }

    /**
     * 1 when format.m is set, otherwise 0.
     */
    @Override
    public int b(w0_2 format) {
        return format.m != null ? 1 : 0;
    }

    /**
     * Returns null when format.m is null; otherwise each call builds a new session object.
     */
    @Override
    public x2.f_2 l(x2.j_2 dataSpec, w0_2 format) {
        if (format.m == null) {
            return null;
        } else {
            x2.f_2 drmSession;
            drmSession = new x2.s_2(new x2.e_2(new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME), 6001));
            return drmSession;
        }
    }

    @Override
    public void o() {

    }

    @Override
    public void release() {

    }
}
