package com.calvetec.image_native.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the panorama stitcher of the native vision library (image_native), which is not in
 * the build. It lays the frames side by side in their order, each scaled to the height of the
 * first, and writes the strip as a JPEG, without the feature matching and blending of the native
 * stitcher.
 */
public final class PanoramaUtil {
    private PanoramaUtil() {
    }

    /**
     * Stitches the image files in frames into outputPath. Returns 0 on success and -1 when there
     * is no frame, a frame cannot be decoded or the output cannot be written. mode and flags
     * select native stitching options and are not used here.
     */
    public static int createPanorama(List<String> frames, String outputPath, int mode, int flags) {
        if (frames == null || frames.isEmpty() || outputPath == null) {
            return -1;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        try {
            for (String path : frames) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return -1;
                }
                bitmaps.add(bitmap);
            }
            int height = bitmaps.get(0).getHeight();
            int width = 0;
            for (Bitmap bitmap : bitmaps) {
                width += Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight()));
            }
            Bitmap strip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strip);
            int left = 0;
            for (Bitmap bitmap : bitmaps) {
                int scaledWidth = Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight()));
                canvas.drawBitmap(bitmap, null, new Rect(left, 0, left + scaledWidth, height), null);
                left += scaledWidth;
            }
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                boolean written = strip.compress(Bitmap.CompressFormat.JPEG, 95, out);
                strip.recycle();
                return written ? 0 : -1;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return -1;
        } finally {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
    }
}
