package com.calvetec.image_native;

import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.VisionConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the face detector of the native vision library (libjni-velronor), which cannot
 * load on the JVM. It keeps the last frame a vision helper was given (an ARGB_8888 bitmap's bytes,
 * the config's size, in the byte order the platform's Bitmap keeps: R, G, B, A on a phone, B, G,
 * R, A where Skia runs on a desktop, as under Robolectric) and finds faces in it by skin colour: pixels on a coarse grid that pass the usual RGB skin
 * rule are joined into connected regions, and each region large enough and about face-shaped is
 * one face, its box as fractions of the frame, the largest first. It finds no landmarks. Under
 * Robolectric the tests' vision.NativeVision binds VelronorNative's native methods to it.
 */
public final class FaceFinder {

    /** Grid cells across the frame's shorter side. */
    private static final int GRID = 64;
    /** A region of fewer cells is noise, not a face. */
    private static final int MIN_CELLS = 12;

    private static final Map<Object, Frame> frames = new WeakHashMap<>();

    private static final class Frame {
        final int width;
        final int height;
        final byte[] pixels;

        Frame(int width, int height, byte[] pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }

    private FaceFinder() {
    }

    /** Where red lies in a pixel's four bytes, read off a red pixel of the platform's Bitmap. */
    private static int redByte = -1;

    /** The helper's next frame: the config's size, four bytes a pixel. */
    public static synchronized void input(Object helper, VisionConfig config, byte[] pixels) {
        if (pixels != null && config.getWidth() > 0 && config.getHeight() > 0
                && pixels.length >= config.getWidth() * config.getHeight() * 4) {
            frames.put(helper, new Frame(config.getWidth(), config.getHeight(), pixels.clone()));
        }
    }

    /** Fills faces with the faces of the helper's last frame and returns how many there are. */
    public static synchronized int detect(Object helper, ArrayList<FaceInfo> faces) {
        faces.clear();
        Frame frame = frames.get(helper);
        if (frame == null) {
            return 0;
        }
        int step = Math.max(1, Math.min(frame.width, frame.height) / GRID);
        int cols = frame.width / step;
        int rows = frame.height / step;
        if (redByte < 0) {
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.RED);
            java.nio.ByteBuffer pixel = java.nio.ByteBuffer.allocate(4);
            red.copyPixelsToBuffer(pixel);
            redByte = (pixel.get(0) & 0xFF) == 0xFF ? 0 : 2;
        }
        int blueByte = 2 - redByte;
        boolean[] skin = new boolean[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int i = ((r * step + step / 2) * frame.width + c * step + step / 2) * 4;
                skin[r * cols + c] = isSkin(frame.pixels[i + redByte] & 0xFF, frame.pixels[i + 1] & 0xFF, frame.pixels[i + blueByte] & 0xFF);
            }
        }
        boolean[] seen = new boolean[skin.length];
        int[] stack = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int minC = cols, minR = rows, maxC = -1, maxR = -1, cells = 0, top = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int cell = stack[--top];
                int r = cell / cols;
                int c = cell % cols;
                cells++;
                minC = Math.min(minC, c);
                maxC = Math.max(maxC, c);
                minR = Math.min(minR, r);
                maxR = Math.max(maxR, r);
                int[] next = {c > 0 ? cell - 1 : -1, c < cols - 1 ? cell + 1 : -1, r > 0 ? cell - cols : -1, r < rows - 1 ? cell + cols : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        stack[top++] = n;
                    }
                }
            }
            float aspect = (maxC - minC + 1f) / (maxR - minR + 1f);
            if (cells >= MIN_CELLS && aspect > 0.4f && aspect < 1.6f) {
                FaceInfo face = new FaceInfo();
                face.x1 = (float) minC / cols;
                face.y1 = (float) minR / rows;
                face.x2 = (maxC + 1f) / cols;
                face.y2 = (maxR + 1f) / rows;
                int at = 0;
                while (at < faces.size() && area(faces.get(at)) >= area(face)) {
                    at++;
                }
                faces.add(at, face);
            }
        }
        return faces.size();
    }

    /** The common RGB skin rule for daylight pictures. */
    private static boolean isSkin(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    private static float area(FaceInfo face) {
        return (face.x2 - face.x1) * (face.y2 - face.y1);
    }
}
