/*
 * Hands on a saved photo or video file and picks a route from its path. A path that contains a
 * files directory segment gets a VideoSaveTask built for it, which is submitted to the IO executor
 * when a callback is given. Any other path is announced to the media scanner by broadcast and then
 * reported either to the callback or through SyncLock. scanFile is static and uses no instance
 * state, so it does not depend on the singleton.
 */
package app.camera;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.async.TaskExecutorHolder;
import app.camera4.SyncLock;
import app.video.save.VideoSaveTask;
import com.velronor.moment.takesame.FilePathCallback;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;

/**
 * Lazily created singleton that hands saved photos and videos to the media store.
 */
public final class MediaFileScanner {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile MediaFileScanner instance;
    public static MediaFileScanner getInstance() {
        if (instance == null) {
            synchronized (MediaFileScanner.class) {
                if (instance == null) {
                    instance = new MediaFileScanner();
                }
            }
        }
        return instance;
    }
    public static void scanFile(AppCompatActivity context, String path, FilePathUtils.Type type, FilePathCallback callback) {
        try {
            File file = new File(path);
            // This is a plain substring match, so a path with /files/ or /filesX anywhere in it
            // takes the save-task route.
            if (path.contains(File.separator + "files")) {
                VideoSaveTask videoSaveTask = new VideoSaveTask(context, file, path, type, callback);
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
                if (callback == null) {
                    SyncLock.notifyMediaScanned();
                } else {
                    callback.onFilePath(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any failure, including the NullPointerException from a null path, is printed and
            // swallowed, so the caller gets no error.
            e.printStackTrace();
        }
    }
}
