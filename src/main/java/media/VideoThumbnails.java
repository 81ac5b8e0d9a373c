package media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Size;

import java.io.File;
import java.io.IOException;

/**
 * The size-aware video thumbnail of API 29 and later.
 */
public final class VideoThumbnails {

    private VideoThumbnails() {
    }

    /** A frame of the video at most size large; IOException when it cannot be read. */
    public static Bitmap create(File file, Size size) throws IOException {
        return ThumbnailUtils.createVideoThumbnail(file, size, null);
    }
}
