/*
 * Drives the camera screen under Robolectric with a simulated gimbal link, tapping real views and
 * then reading the activity's fields to check the result. Every test starts from cameraWithGimbal,
 * which registers an H.264 encoder and connects a gimbal before the camera opens. The helpers
 * tapLeftItem and tapRow find a view by item type or label, click it, and then call
 * CameraShootTest.frames so the main thread runs the work the click posted. Media-store rows live
 * in a static list on CameraShootTest, so the list is cleared after each test.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.calvetec.camera2.bean.TrackType;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.ExampleVideoProLayout;
import com.velronor.moudle.camera.view.GestureSelectionPopupView;
import com.velronor.moudle.camera.view.LeftViewHolder;
import com.velronor.moudle.camera.view.ResolutionFpsView;
import com.velronor.settings.type.GridType;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.VideoTextureController;
import gimbal.GimbalDevice;
import gimbal.GimbalLink;
import start.AppProcess;
import start.Backend;

/**
 * The camera screen's controls, opened from home with the gimbal connected: the bottom bar's
 * gesture toggle; the method bar's gesture panel; the left bar's resolution/fps panel; the settings
 * panel's grid; a moment's example clip in its preview and in the left bar's Help.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

    /**
     * Runs once for the class, so the back end is up before any test opens the camera.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        // The rows sit in a static list, so without this clear they would carry into the next
        // test; the process is ended afterwards so each test starts a fresh app.
        CameraShootTest.MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void gestureToggleTurnsDetectionOnOffAndOnAgain() throws Exception {
        CameraActivity camera = cameraWithGimbal();
        // One slot per click. The assertion below expects the first click to turn detection on,
        // the second to turn it off and the third to turn it on again.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < seen.length; i++) {
            camera.bottomView.gestureLayout.performClick();
            // The click's effects are posted, so the state is read only after the frames have run.
            CameraShootTest.frames();
            seen[i] = camera.cameraState.gestureEnabled;
            assertEquals("the toggle's icon follows", seen[i], camera.bottomView.gestureImage.isSelected());
        }
        assertTrue("on, off, on", seen[0] && !seen[1] && seen[2]);
    }

    @Test
    public void gestureButtonShowsPanelWhosePickReachesScreen() throws Exception {
        CameraActivity camera = cameraWithGimbal();
        camera.methodBarBinding.getGestureButton().performClick();
        CameraShootTest.frames();
        GestureSelectionPopupView panel = camera.getGestureSelectionPopupView();
        assertNotNull("the gesture panel is there", panel);
        assertEquals("the gesture panel shows", View.VISIBLE, camera.getOverlayLayout().getVisibility());
        // Its switch turns gestures on and its options with them; the user picks follow only.
        panel.getSwitcher().performClick();
        CameraShootTest.frames();
        // The switch turns gestures on; the follow button then narrows tracking to TRACK_ONLY,
        // which is checked straight after the click with no frames run.
        assertTrue("gesture detection is on", camera.cameraState.gestureEnabled);
        panel.findViewById(R.id.v_popup_gesture_sel_btn_follow).performClick();
        assertEquals(TrackType.TRACK_ONLY, camera.cameraState.trackType);
    }

    @Test
    public void pickedGridShowsOverPreviewAndNoneHidesIt() throws Exception {
        CameraActivity camera = cameraWithGimbal();
        // The left bar's settings item, its camera page's icon (type 0), the grid row.
        tapLeftItem(camera, 3);
        RecyclerView icons = CameraLooksTest.find(camera.getSettingsView(), RecyclerView.class);
        // Waits until the icon row has one child per settings item, because the loop below treats
        // child i as item i.
        CameraShootTest.waitFor(() -> icons.getChildCount() == camera.getSettingsView().items.size());
        for (int i = 0; i < camera.getSettingsView().items.size(); i++) {
            // Type 0 is the camera page's icon; every icon with that type is clicked.
            if (camera.getSettingsView().items.get(i).type == 0) {
                icons.getChildAt(i).performClick();
            }
        }
        tapRow(camera, camera.getString(R.string.gide_line));
        // The grid's choices replace the list.
        tapRow(camera, camera.getString(R.string.gide_line));
        assertEquals("the grid shows over the preview", View.VISIBLE, camera.gridLineLayout.getVisibility());
        assertEquals(GridType.GRIDLINE, camera.gridLineLayout.gridLineView.gridType);
        // The "none" choice from the same list must remove the grid view entirely (GONE), not just
        // leave it unchanged.
        tapRow(camera, camera.getString(R.string.cross_no));
        assertEquals("none hides the grid", View.GONE, camera.gridLineLayout.getVisibility());
    }

    @Test
    public void resolutionPanelListsLensSizesAndPickSizesNextRecording() throws Exception {
        // The lens records 1920x1080 and 1280x720 at up to 30 fps (the phone's encoder takes both).
        CameraActivity camera = cameraWithGimbal();
        // Video mode is chosen first; item type 2 in the left bar then opens the resolution/fps
        // panel.
        CameraShootTest.choosePattern(camera, R.string.video);
        tapLeftItem(camera, 2);
        ResolutionFpsView panel = (ResolutionFpsView) camera.mResolutionFpsView;
        assertEquals("the resolution panel shows", View.VISIBLE, panel.getVisibility());
        // Both lists fill only after layout, so the test waits until each has at least one child
        // before reading their texts.
        CameraShootTest.waitFor(() -> panel.screenPhoneList.getChildCount() > 0 && panel.screenFrameList.getChildCount() > 0);
        assertEquals(List.of("1080P", "720P"), texts(panel.screenPhoneList));
        assertEquals(List.of("24FPS", "25FPS", "30FPS"), texts(panel.screenFrameList));

        View row = CameraShootTest.find(panel.screenPhoneList, "1080P");
        // find returns the label's text view, so the loop climbs to the first ancestor that takes
        // clicks, which is the row itself.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        CameraShootTest.frames();
        camera.bottomView.operationButton.performClick();
        CameraShootTest.waitFor(() -> camera.getCameraPresenter().isRecording());
        ShadowMediaRecorder recorder = shadowOf(camera.getCameraPresenter().mediaRecorder);
        // The 1080P pick must reach the recorder as 1920x1080 on the next recording.
        assertEquals("the recording's size", "1920x1080", recorder.getVideoWidth() + "x" + recorder.getVideoHeight());
        // The phone's recorder writes the file; the user stops.
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(recorder.getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        camera.bottomView.operationButton.performClick();
        // Waits for the presenter to report that recording stopped, so the test ends with the file
        // closed before the process is ended.
        CameraShootTest.waitFor(() -> !camera.getCameraPresenter().isRecording());
    }

    @Test
    public void momentPreviewAndHelpPlayTheExampleClip() throws Exception {
        // The phone's media framework reads the shipped clips (64x36, as ffmpeg made them); an
        // asset is known by its place in the app's package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<DataSource, String> clips = new HashMap<>();
        // Both folders are scanned and only .mp4 entries are registered.
        for (String folder : List.of("moment_v1", "moment/demo")) {
            for (String name : assets.list(folder)) {
                if (name.endsWith(".mp4")) {
                    try (AssetFileDescriptor clip = assets.openFd(folder + "/" + name)) {
                        DataSource source = DataSource.toDataSource(clip.getFileDescriptor(), clip.getStartOffset(), clip.getDeclaredLength());
                        // Each clip is given size 64x36 and rotation 0, so code that reads the
                        // clip's dimensions gets these values.
                        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
                        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
                        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                        // Maps each source to its asset path, so playing() can name the clip a
                        // player was given.
                        clips.put(source, folder + "/" + name);
                    }
                }
            }
        }
        // Known clips report a 1000 ms duration with no preparation delay; any other source gets
        // null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> clips.containsKey(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);

        CameraActivity camera = cameraWithGimbal();
        CameraShootTest.choosePattern(camera, R.string.moment);
        // The preview's texture view gets a surface before the preset is scrolled to, so the
        // player has somewhere to draw when the clip starts.
        giveSurface(camera.momentView.textureView);
        CameraModesTest.scrollToPreset(camera, PatternType.MOMENT_HITCHCOCK);
        assertEquals("the moment's preview plays its clip", "moment_v1/dollyzoomvideo.mp4", playing(clips, camera.momentView.player));

        // Started, the moment's left bar offers Help.
        CameraModesTest.startPreset(camera, PatternType.MOMENT_HITCHCOCK);
        // Type 4 in the started moment's left bar is Help.
        tapLeftItem(camera, 4);
        ExampleVideoProLayout help = camera.getExampleVideoLayout();
        assertEquals("Help shows the example", View.VISIBLE, help.getVisibility());
        // The Help layout has its own texture view, which needs its own surface before its player
        // starts.
        giveSurface(help.textureView);
        assertEquals("Help plays the moment's clip", "moment_v1/dollyzoomvideo.mp4", playing(clips, help.videoPlayer));
    }

    /** The system hands a texture view its surface once it is on screen. */
    private static void giveSurface(TextureView view) {
        // Robolectric never creates a surface for a texture view, so one is made here, set on the
        // view, and announced to the view's listener with a 320x180 size; the view must already
        // have a listener.
        SurfaceTexture surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 180);
        CameraShootTest.frames();
    }

    /** The clip the player plays, once started. */
    private static String playing(Map<DataSource, String> clips, VideoTextureController player) throws Exception {
        // Waits until the player has created its MediaPlayer and started it. The data source is
        // then looked up in the clips map, which gives null for any source it does not hold.
        CameraShootTest.waitFor(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        return clips.get(shadowOf(player.mediaPlayer).getDataSource());
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the children already laid out are read, each through the text view that
        // CameraLooksTest.find returns for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(CameraLooksTest.find(list.getChildAt(i), TextView.class).getText().toString());
        }
        return texts;
    }

    private static void tapLeftItem(CameraActivity camera, int type) {
        // Positions in leftView.items are used as adapter positions, and every item of the given
        // type is clicked.
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            if (camera.leftView.items.get(i).type == type) {
                ((LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(i)).imageView.performClick();
            }
        }
        CameraShootTest.frames();
    }

    private static View row(CameraActivity camera, String label) {
        // Searches only the settings panel's container and returns null while no view there shows
        // the label.
        return CameraShootTest.find(camera.getSettingsView().findViewById(R.id.view_hs_fl_container), label);
    }

    /** Taps the row once the list shows it: a list that is put in place is laid out in the frames after. */
    private static void tapRow(CameraActivity camera, String label) throws InterruptedException {
        CameraShootTest.waitFor(() -> row(camera, label) != null);
        // Looked up again because the wait keeps no result; the same climb as in the resolution
        // test reaches the clickable row.
        View row = row(camera, label);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        CameraShootTest.frames();
    }

    /** The camera from home with the gimbal connected, on a phone with an H.264 encoder up to 1920x1080. */
    private static CameraActivity cameraWithGimbal() throws Exception {
        // The app reads the phone's codecs once a process, at its first camera start.
        CameraDraftsTest.addEncoder(1920, 1080);
        // A fresh CameraShootTest instance opens the camera, and the gimbal is attached over a new
        // link to the test application.
        GimbalDevice gimbal = GimbalDevice.s2Pro();
        return CameraInceptionTest.cameraWithGimbal(new CameraShootTest(), gimbal,
                GimbalLink.attach(RuntimeEnvironment.getApplication(), gimbal));
    }
}
