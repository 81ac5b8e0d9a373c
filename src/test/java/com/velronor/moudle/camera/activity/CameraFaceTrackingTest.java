package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.TextureView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.util.List;

import gimbal.GimbalDevice;
import start.AppProcess;
import start.Backend;

/**
 * Face tracking from the camera screen: with the gimbal connected from home, the left bar's track
 * item offers the AI modes and the user picks Face; as the preview's frames come in, the gimbal
 * gets tracking moves (100) toward the face the camera sees. The vision library's face detector
 * is its stand-in, which finds skin-coloured regions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFaceTrackingTest.CameraPicture.class)
public class CameraFaceTrackingTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void faceIsFollowedByGimbal() throws Exception {
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        CameraPicture.face = new RectF(0.65f, 0.35f, 0.85f, 0.65f);
        CameraActivity camera = CameraTrackingTest.openTracking(gimbal, false);
        assertTrue("face tracking is on", camera.cameraState.faceDetectEnabled);
        int[] right = follow(camera, gimbal);
        // The person steps to the other side of the picture.
        CameraPicture.face = new RectF(0.15f, 0.35f, 0.35f, 0.65f);
        int[] left = follow(camera, gimbal);
        assertTrue("the moves follow the face: " + right[0] + "," + right[1] + " then " + left[0] + "," + left[1],
                right[1] != 0 && Integer.signum(left[1]) == -Integer.signum(right[1]));
    }

    /**
     * The camera's picture reaching the preview (the host's part): a plain room with, where the
     * test puts it, a face-coloured oval (fractions of the picture).
     */
    @Implements(TextureView.class)
    public static class CameraPicture extends ShadowView {
        static volatile RectF face;

        @Implementation
        protected Bitmap getBitmap(Bitmap bitmap) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF3C4A5A);
            RectF at = face;
            if (at != null) {
                Paint skin = new Paint();
                skin.setColor(0xFFE0A88A);
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                canvas.drawOval(new RectF(at.left * w, at.top * h, at.right * w, at.bottom * h), skin);
            }
            return bitmap;
        }
    }

    /** The tracking move the gimbal gets a few timer ticks after the face moved, as preview frames come in. */
    private static int[] follow(CameraActivity camera, GimbalDevice gimbal) throws InterruptedException {
        int seen = gimbal.trackMoves().size();
        TextureView frames = CameraTrackingTest.preview(camera);
        CameraShootTest.waitFor(() -> {
            frames.getSurfaceTextureListener().onSurfaceTextureUpdated(frames.getSurfaceTexture());
            List<int[]> moves = gimbal.trackMoves();
            return moves.size() > seen + 3 && (moves.get(moves.size() - 1)[0] != 0 || moves.get(moves.size() - 1)[1] != 0);
        });
        List<int[]> moves = gimbal.trackMoves();
        return moves.get(moves.size() - 1);
    }
}
