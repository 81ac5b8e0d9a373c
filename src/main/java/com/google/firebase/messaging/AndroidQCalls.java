package com.google.firebase.messaging;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;
import java.io.IOException;

/**
 * Calls that exist from Android 10 (API 29) on, kept in one class so that callers check the
 * version once: the notification delegate of the messaging proxy, and image thumbnails.
 */
public final class AndroidQCalls {
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private AndroidQCalls() {
    }

    /** Lets Google Play services post notifications on this app's behalf. */
    public static void setGmsNotificationDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(GMS_PACKAGE);
    }

    /** Takes the notification delegate back from Google Play services. */
    public static void clearNotificationDelegate(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    /** A thumbnail of the image file scaled to fit size. */
    public static Bitmap createImageThumbnail(File file, Size size) throws IOException {
        return ThumbnailUtils.createImageThumbnail(file, size, null);
    }

    /** The older mini-kind (512 x 384) thumbnail of the image at path, or null. */
    @SuppressWarnings("deprecation")
    public static Bitmap createMiniImageThumbnail(String path) {
        return ThumbnailUtils.createImageThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
