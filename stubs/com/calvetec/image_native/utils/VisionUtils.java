package com.calvetec.image_native.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the file helper of the native vision library (image_native), which is not in the
 * build. Only the member the app calls: copying a model file out of the assets.
 */
public final class VisionUtils {
    private VisionUtils() {
    }

    /**
     * Copies the asset at assetPath to the same relative path under parentDir (once: an existing
     * non-empty copy is kept) and returns the copy, so native code can open it by path.
     */
    public static File getAssetsFile(Context context, File parentDir, String assetPath) throws IOException {
        File target = new File(parentDir, assetPath);
        if (target.isFile() && target.length() > 0) {
            return target;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File partial = new File(target.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!partial.renameTo(target)) {
            partial.delete();
            throw new IOException("cannot write " + target);
        }
        return target;
    }
}
