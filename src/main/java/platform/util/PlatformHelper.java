/*
 * Static wrappers around three Android calls: building a default-importance notification channel,
 * opening an MPEG-4 muxer on a file descriptor, and fetching a binder from a CompatWorkSource.
 */
package platform.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.MediaMuxer;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.IOException;

import app.gallery5.CompatWorkSource;

public abstract class PlatformHelper {
    /**
     * The argument becomes the channel's visible name while the channel id is a fixed literal, so
     * every call describes the same channel id.
     */
    public static NotificationChannel createChannel(final String channel) {
        return new NotificationChannel("Heytap PUSH", channel, NotificationManager.IMPORTANCE_DEFAULT);
    }
    /**
     * Any IOException from MediaMuxer, such as an unusable descriptor, reaches the caller
     * unchanged.
     */
    public static MediaMuxer createMuxer(FileDescriptor fd) throws IOException {
        return new MediaMuxer(fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }
    public static IBinder getServiceBinder(CompatWorkSource context) {
        return context.getBinder();
    }
}
