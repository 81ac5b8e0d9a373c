package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.velronor.moudle.camera.view.LeftViewHolder;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import jobs.CameraRemoteRouteTest;
import start.AppProcess;
import start.Backend;

/**
 * AI tracking from the camera screen: with the gimbal connected from home, the left bar's track
 * item offers the AI modes, the user picks object tracking and drags a box around a subject on
 * the preview; as the preview's frames come in, the gimbal gets tracking moves (100) toward it.
 * The vision library's tracker is its stand-in, which follows the picked box.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTrackingTest {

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
    public void pickedTargetIsFollowedByGimbal() throws Exception {
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        CameraActivity camera = openObjectTracking(gimbal);

        // The phone's camera delivers preview frames, in each of which the tracker looks for the
        // box the user drags around a subject.
        View area = camera.previewTouchArea;
        int w = area.getWidth();
        int h = area.getHeight();
        // A box smaller than 40 px a side is no pick: no tracking starts and the gimbal stays.
        drag(area, w * 0.7f, h * 0.5f - 15, w * 0.7f + 30, h * 0.5f + 15);
        TextureView preview = preview(camera);
        for (int i = 0; i < 10; i++) {
            preview.getSurfaceTextureListener().onSurfaceTextureUpdated(preview.getSurfaceTexture());
            CameraShootTest.frames();
            // The track timer sends on the wall clock, every 60 ms.
            Thread.sleep(100);
        }
        assertFalse("a small box gives the tracker no target", camera.getCameraPresenter().isObjectTracking);
        assertTrue("the gimbal stands still", gimbal.trackMoves().stream().allMatch(m -> m[0] == 0 && m[1] == 0));
        // A box right of the picture's centre.
        int[] right = follow(camera, gimbal, area, w * 0.65f, h * 0.35f, w * 0.9f, h * 0.65f);
        // Then one left of the centre: the gimbal turns the other way (both lie level with the
        // centre, so the other axis stays near 0).
        int[] left = follow(camera, gimbal, area, w * 0.1f, h * 0.35f, w * 0.35f, h * 0.65f);
        assertTrue("the moves follow the picked box: " + right[0] + "," + right[1] + " then " + left[0] + "," + left[1],
                Math.abs(right[0]) < 50 && Math.abs(left[0]) < 50 && right[1] != 0
                        && Integer.signum(left[1]) == -Integer.signum(right[1]));
    }

    private static CameraActivity openObjectTracking(GimbalDevice gimbal) throws Exception {
        CameraActivity camera = openTracking(gimbal, true);
        assertTrue("object tracking is on", camera.cameraState.objectTrackEnabled);
        return camera;
    }

    /**
     * With the gimbal connected from home, the camera opened from there, the left bar's track item
     * and the AI modes' Object (or Face).
     */
    static CameraActivity openTracking(GimbalDevice gimbal, boolean object) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GimbalLink link = GimbalLink.attach(app, gimbal);
        Activity home = CameraRemoteRouteTest.connectFromHome(app, gimbal, link);
        CameraActivity camera = new CameraShootTest().openCamera(home);

        // The left bar's track item opens the AI modes; the user picks object tracking.
        int track = -1;
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            if (camera.leftView.items.get(i).type == 10) {
                track = i;
            }
        }
        assertTrue("the left bar offers tracking", track >= 0);
        LeftViewHolder item = (LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(track);
        assertNotNull("the track item is on screen", item);
        item.imageView.performClick();
        CameraShootTest.frames();
        assertTrue("the AI modes show", camera.getCameraPopup() != null && camera.getCameraPopup().isShowing());
        (object ? camera.getCameraPopup().objectIcon : camera.getCameraPopup().faceIcon).performClick();
        CameraShootTest.frames();
        return camera;
    }

    static TextureView preview(CameraActivity camera) {
        TextureView preview = null;
        for (int i = 0; i < camera.getSurfaceContainer().getChildCount(); i++) {
            if (camera.getSurfaceContainer().getChildAt(i) instanceof TextureView) {
                preview = (TextureView) camera.getSurfaceContainer().getChildAt(i);
            }
        }
        assertNotNull("the preview is in the surface container", preview);
        return preview;
    }

    /**
     * Picks the box on the preview and returns a tracking move the gimbal gets for it, a few timer
     * ticks on (the first tick after the pick can still carry the move for the box before).
     */
    private static int[] follow(CameraActivity camera, GimbalDevice gimbal, View area, float x0, float y0, float x1, float y1)
            throws InterruptedException {
        drag(area, x0, y0, x1, y1);
        int seen = gimbal.trackMoves().size();
        TextureView frames = preview(camera);
        CameraShootTest.waitFor(() -> {
            frames.getSurfaceTextureListener().onSurfaceTextureUpdated(frames.getSurfaceTexture());
            List<int[]> moves = gimbal.trackMoves();
            return moves.size() > seen + 3 && (moves.get(moves.size() - 1)[0] != 0 || moves.get(moves.size() - 1)[1] != 0);
        });
        List<int[]> moves = gimbal.trackMoves();
        return moves.get(moves.size() - 1);
    }

    /** A finger drag on the view from one point to another. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int step = 1; step <= 5; step++) {
            float x = x0 + (x1 - x0) * step / 5;
            float y = y0 + (y1 - y0) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
