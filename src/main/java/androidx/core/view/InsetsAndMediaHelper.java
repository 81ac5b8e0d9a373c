package androidx.core.view;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowInsetsController;

/**
 * Static helpers of the window-insets and media code: the swipe behaviour of hidden system bars,
 * and the content URIs of one image or video row.
 */
public final class InsetsAndMediaHelper {
    private InsetsAndMediaHelper() {
    }

    /** Hidden bars come back only transiently when the user swipes from the screen edge. */
    public static void showBarsBySwipe(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Content URI of the image row with this id. */
    public static Uri imageUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** Content URI of the video row with this id. */
    public static Uri videoUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
