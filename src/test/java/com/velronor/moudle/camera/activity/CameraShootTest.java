/*
 * Drives the camera screen end to end under Robolectric and checks that photos and videos reach a
 * fake media store and then appear in the album. MediaStoreIndex answers the media provider's
 * calls: inserts append rows to one static list and send each item's writes to a file on shared
 * storage, and queries read that same list back, so the camera's saves and the album's listing
 * meet in one place. openCamera registers permissions, a back lens, the provider and storage
 * folders before launching the screen, then hands the preview its surface and waits for the lens
 * to open. Tests then pick a pattern, tap the shutter and poll with waitFor or frames, and the
 * other camera tests reuse these static helpers and the shared rows.
 */
package com.velronor.moudle.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.camera2.camera.CameraController;
import com.calvetec.hohempro.view.PermissionManager;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.LeftViewHolder;
import com.velronor.moudle.photo.ui.GalleryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.AppProcess;
import start.Backend;

/**
 * From the home screen the user opens the camera and taps the shutter: in Photo mode a photo, in
 * Video mode a recording between two taps, lands in the phone's media store, and the album lists
 * it. The test plays the phone's part: a back lens (Camera2 shadows), the preview surface the
 * system hands the screen, the media store, and the file the recorder writes.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShootTest {

    /** The phone's media store: inserted rows, their files under the shared storage, and queries. */
    public static class MediaStoreIndex extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and by the assertions; a row's
         * position plus one is its _id and the id in its item Uri, which update relies on. Nothing
         * here empties it, so teardown must clear it or the next test sees old rows.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        /**
         * There is nothing to open, as all state lives in the static list; returning true marks
         * the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Path is external storage, then relative_path, then _display_name; for example
         * relative_path "DCIM/Camera/" and name "IMG_1.jpg" give storage/DCIM/Camera/IMG_1.jpg.
         * Both keys must be in the row.
         */
        static File fileOf(ContentValues row) {
            return new File(new File(Environment.getExternalStorageDirectory(), row.getAsString("relative_path")),
                    row.getAsString("_display_name"));
        }

        /**
         * Sorts by string prefix, so the video collection Uri and any item Uri under it
         * (collection plus /id) count as video, and every other Uri counts as image.
         */
        private static boolean isVideo(Uri uri) {
            return uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copying the values keeps the stored row apart from the caller's ContentValues
            // object.
            ContentValues row = new ContentValues(values);
            // _id is the 1-based position the row is about to take: with two rows stored, the new
            // row gets 3, matching the id appended to the item Uri below.
            row.put("_id", rows.size() + 1);
            // Stores the collection so that queries on the image Uri skip videos and queries on
            // the video Uri skip images.
            row.put("video", isVideo(uri));
            // relative_path must be present; the slash is appended so rows keep one form whichever
            // the app sent, while fileOf builds the same file either way.
            if (!row.getAsString("relative_path").endsWith("/")) {
                row.put("relative_path", row.getAsString("relative_path") + "/");
            }
            File file = fileOf(row);
            // The folder is made now so that the FileOutputStream opened when the app writes does
            // not fail for a missing directory.
            file.getParentFile().mkdirs();
            rows.add(row);
            // After the add, rows.size() equals the new row's _id, so the item Uri and the row
            // agree.
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            // What the app writes to the item goes into the item's file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    // A new stream is opened each time the app opens the item for writing, and
                    // FileOutputStream truncates the file.
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw checked exceptions, so the file error is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Finds the row by the 1-based id in the Uri and merges the new values; this is how
            // the app's final is_pending of 0 reaches the row the tests poll. Selection and args
            // are not used, and an id outside the list throws.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            // Reports one row changed whatever was passed.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null projection gets these four default columns.
            if (projection == null) {
                projection = new String[] {"_id", "_data", "_display_name", "_size"};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // Keeps only rows of the queried collection; selection, args and sort are not
                // used, so rows come back in insert order.
                if (row.getAsBoolean("video") != isVideo(uri)) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // _data and _size are read from the file when queried, so a file written
                        // after the insert reports its final length.
                        case "_data": values[i] = fileOf(row).getAbsolutePath(); break;
                        case "_size": values[i] = fileOf(row).length(); break;
                        // Every row reports 8 for both width and height, whatever the file holds.
                        case "width": case "height": values[i] = 8; break;
                        // Other columns come from the row, and any column the row lacks reads as
                        // 0.
                        default: values[i] = row.containsKey(projection[i]) ? row.get(projection[i]) : 0;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type follows the collection only: every video item is MP4 and every other item
            // JPEG.
            return isVideo(uri) ? "video/mp4" : "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes are refused, so any delete the app sends fails with this exception.
            throw new UnsupportedOperationException();
        }
    }

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        // Rows are cleared first so the next test's store starts empty.
        MediaStoreIndex.rows.clear();
        AppProcess.end();
    }

    @Test
    public void shutterInPhotoModeTakesPhotoIntoAlbum() throws Exception {
        CameraActivity camera = openCamera();
        choosePattern(camera, com.velronor.moudle.camera.R.string.photograph);
        assertEquals(PatternType.PICTURE, camera.patternType);

        camera.bottomView.operationButton.performClick();
        // Waits for the first row to exist and read is_pending 0, so the file is complete before
        // the name and bytes are checked.
        waitFor(() -> !MediaStoreIndex.rows.isEmpty() && MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues photo = MediaStoreIndex.rows.get(0);
        String name = photo.getAsString("_display_name");
        assertTrue(name, name.startsWith("IMG_") && name.endsWith(".jpg"));
        assertTrue("the photo is a JPEG", isJpeg(MediaStoreIndex.fileOf(photo)));

        // albumList goes through home, so it needs the home screen that openCamera kept.
        assertEquals("the album lists the photo", List.of(name), albumList("Photos"));
        // The user leaves the camera screen.
        cameraScreen.pause().stop().destroy();
    }

    @Test
    public void timedPhotoCountsDownThenLandsInAlbum() throws Exception {
        CameraActivity camera = openCamera();
        choosePattern(camera, com.velronor.moudle.camera.R.string.photograph);
        // The left bar's countdown item offers the timer; the user picks 3 s.
        int countdown = -1;
        // Scans every item and keeps the last index whose type is 7; -1 means none matched.
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            if (camera.leftView.items.get(i).type == 7) {
                countdown = i;
            }
        }
        assertTrue("the left bar offers the countdown", countdown >= 0);
        // findViewHolderForAdapterPosition gives null for an item not laid out, hence the null
        // check.
        LeftViewHolder item = (LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(countdown);
        assertNotNull("the countdown item is on screen", item);
        item.imageView.performClick();
        frames();
        assertTrue("the timer options show", camera.getSecondaryPopup() != null && camera.getSecondaryPopup().isShowing());
        // The second timer option is picked; the countdown checked below must then read 3.
        camera.getSecondaryPopup().getSecondOption().performClick();

        camera.bottomView.operationButton.performClick();
        frames();
        assertEquals("the countdown shows", "3", camera.getCountdownText().getText().toString());
        assertTrue("no photo before the countdown ends", MediaStoreIndex.rows.isEmpty());
        // Six half-second frames move the main looper three seconds, past the countdown; the save
        // then finishes while waitFor polls.
        for (int i = 0; i < 6; i++) {
            frames();
        }
        waitFor(() -> !MediaStoreIndex.rows.isEmpty() && MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        String name = MediaStoreIndex.rows.get(0).getAsString("_display_name");
        assertEquals("the album lists the photo", List.of(name), albumList("Photos"));
        cameraScreen.pause().stop().destroy();
    }

    @Test
    public void twoShutterTapsInVideoModeRecordIntoAlbum() throws Exception {
        CameraActivity camera = openCamera();
        choosePattern(camera, com.velronor.moudle.camera.R.string.video);
        assertEquals(PatternType.VIDEO, camera.patternType);

        camera.bottomView.operationButton.performClick();
        // Recording must have begun before the recorder's output path is read.
        waitFor(() -> camera.getCameraPresenter().isRecording());
        // The phone's recorder writes the video file; Robolectric's writes none.
        String output = shadowOf(camera.getCameraPresenter().mediaRecorder).getOutputPath();
        // Replaces whatever is at the path, so the saved file has content and the length check
        // below holds.
        Files.copy(Paths.get("stubs/backend/data/sample.mp4"), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
        frames();

        // The second tap stops recording and starts the save.
        camera.bottomView.operationButton.performClick();
        waitFor(() -> !MediaStoreIndex.rows.isEmpty() && MediaStoreIndex.rows.get(0).getAsInteger("is_pending") == 0);
        ContentValues video = MediaStoreIndex.rows.get(0);
        String name = video.getAsString("_display_name");
        assertTrue(name, name.startsWith("VID_") && name.endsWith(".mp4"));
        // The store's display name must match the recorder's own file name.
        assertEquals("the recording is in the store", new File(output).getName(), name);
        assertTrue(MediaStoreIndex.fileOf(video).length() > 0);
        assertFalse("the recorder stopped", camera.getCameraPresenter().isRecording());

        assertEquals("the album lists the video", List.of(name), albumList("Videos"));
        // The user leaves the camera screen.
        cameraScreen.pause().stop().destroy();
    }

    @Test
    public void toolButtonsOpenSettingsFlashAndFilterPanels() throws Exception {
        CameraActivity camera = openCamera();

        // The left bar's settings item opens the settings panel.
        int settings = -1;
        for (int i = 0; i < camera.leftView.items.size(); i++) {
            // Same scan as for the countdown, keeping the last item of type 3.
            if (camera.leftView.items.get(i).type == 3) {
                settings = i;
            }
        }
        assertTrue("the left bar offers settings", settings >= 0);
        LeftViewHolder item = (LeftViewHolder) camera.leftView.recyclerView.findViewHolderForAdapterPosition(settings);
        assertNotNull("the settings item is on screen", item);
        item.imageView.performClick();
        frames();
        assertEquals(View.VISIBLE, camera.getSettingsView().getVisibility());
        // Hidden directly so the next steps start with the settings panel closed.
        camera.getSettingsView().setVisibility(View.GONE);

        // The flash button opens the flash modes.
        camera.methodBarBinding.getFlashButton().performClick();
        frames();
        assertTrue("the flash modes show", camera.getPopupWindow1() != null && camera.getPopupWindow1().isShowing());
        // Tapped again before the beauty button; its effect is not checked.
        camera.methodBarBinding.getFlashButton().performClick();

        // The beauty button opens the beauty and filter panel.
        camera.bottomView.beautyLayout.performClick();
        frames();
        assertTrue("the filter panel shows", camera.popupWindow != null && camera.popupWindow.isShowing());
        assertEquals(View.VISIBLE, camera.getBeautifulFaceView().getVisibility());
    }

    // ---- the phone's part, and the user's way to the screens ----

    private Activity home;
    /**
     * Set by openCamera; tests drive the screen's lifecycle through it, such as pause, stop and
     * destroy when leaving.
     */
    ActivityController<CameraActivity> cameraScreen;

    CameraActivity openCamera() throws Exception {
        // With null, openCamera builds a fresh home screen from its intent.
        return openCamera(null);
    }

    /** The camera opened from the given home screen (home opened by its intent when null). */
    CameraActivity openCamera(Activity from) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so no permission prompt stops the camera start.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // The lens is registered before the screen starts and reads the camera list.
        addBackLens(app);
        // The phone keeps an app's own files under Android/data/PACKAGE/files.
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(Environment.getExternalStorageDirectory().getPath(),
                "Android", "data", app.getPackageName(), "files"));
        // Registers MediaStoreIndex under the media authority, so the app's inserts and queries
        // land in it.
        Robolectric.setupContentProvider(MediaStoreIndex.class, MediaStore.AUTHORITY);

        home = from != null ? from : open(new Intent(app, Class.forName("com.velronor.pro.activity.HomeProActivity")));
        // Asks home to start the camera; idle then runs the queued start.
        PermissionManager.getInstance().showCameraPermissionDialog(home);
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // A supplied home may already have started other screens, so those intents are skipped
        // until the camera's; a fresh home takes only the first started intent, which must be the
        // camera's.
        while (from != null && next != null && !CameraActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the home screen starts the camera", next);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

        // The screen's hint animations repeat forever; frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through create, start, resume and visible.
        cameraScreen = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity camera = cameraScreen.get();
        // The system hands the preview its surface once the TextureView is on screen.
        TextureView preview = null;
        // Keeps the last TextureView among the container's children.
        for (int i = 0; i < camera.getSurfaceContainer().getChildCount(); i++) {
            if (camera.getSurfaceContainer().getChildAt(i) instanceof TextureView) {
                preview = (TextureView) camera.getSurfaceContainer().getChildAt(i);
            }
        }
        assertNotNull("the preview is in the surface container", preview);
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        // Calls the listener directly in place of the system, handing over a 640 by 480 surface.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // Polls until the controller exists and reports opened, since the lens opens off the main
        // thread.
        waitFor(() -> {
            CameraController lens = camera.getCameraPresenter().cameraController;
            return lens != null && lens.isOpened();
        });
        frames();
        return camera;
    }

    /** What a back lens with a preview and recording pipeline reports (no still JPEG stream). */
    private static void addBackLens(Application app) {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics lens = shadowOf(back);
        lens.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        lens.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        lens.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        lens.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        lens.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.17f, 4.55f));
        lens.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        lens.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.38f});
        lens.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
                new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AE_MODE_ON});
        lens.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        lens.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new android.util.Rational(1, 6));
        lens.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        // Two sizes, 1920 by 1080 and 1280 by 720, for each of the YUV and private formats.
        lens.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1280, 720))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1280, 720))
                .build());
        // Applied after the keys above, so a test's extras can override them; as a static it keeps
        // its value until reset.
        lensExtras.accept(back);
        // Registered under camera id "0".
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera("0", back);
    }

    /** What another phone's back lens adds to this one (set before openCamera). */
    static java.util.function.Consumer<CameraCharacteristics> lensExtras = lens -> { };

    static void choosePattern(CameraActivity camera, int label) {
        // Finds the TextView showing the label's text in the picker, then climbs to the first
        // clickable ancestor, as the label itself may not take clicks.
        View row = find(camera.cameraPatternView, camera.getString(label));
        assertNotNull("the pattern picker lists " + camera.getString(label), row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the pattern switch run before the caller checks the new pattern.
        frames();
    }

    /** The names the album's tab (Photos or Videos) lists, from the home screen's device tab. */
    List<String> albumList(String tab) throws Exception {
        // The album is reached from home's device tab, so openCamera must have set home.
        home.findViewById(com.calvetec.hohempro.R.id.id_tab_device_entrance).performClick();
        idle();
        // The next started intent must be the gallery's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the device tab opens the album", next);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        GalleryActivity gallery = (GalleryActivity) open(next);
        View tabView = find(gallery.galleryFragment.selectorView, tab);
        assertNotNull("the album offers a " + tab + " tab", tabView);
        tabView.performClick();
        List<String> shown = new ArrayList<>();
        // Up to 100 rounds of 50 ms real sleep and 50 ms looper time, stopping at the first round
        // that finds names; on timeout it returns an empty list, which the callers' equality
        // checks reject.
        for (int tries = 0; tries < 100 && shown.isEmpty(); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Only GalleryItem entries carry names; other entries are skipped.
            for (Object row : gallery.galleryFragment.adapter.list) {
                if (row instanceof com.velronor.moudle.photo.bean.GalleryItem) {
                    shown.add(((com.velronor.moudle.photo.bean.GalleryItem) row).name);
                }
            }
        }
        return shown;
    }

    private static boolean isJpeg(File file) throws IOException {
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            // A JPEG starts with the bytes FF D8; a file shorter than two bytes counts as not
            // JPEG.
            return in.read(head) == 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
        }
    }

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main thread while the camera's and the album's background threads work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each sleeping 25 ms so background threads run and moving the looper
        // 25 ms; after about 5 s the final check fails with "timed out".
        for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the frames of the next half second. */
    static void frames() {
        // Moves the main looper's clock 500 ms and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void idle() {
        // Runs only tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // Depth-first in child order: the first TextView whose text equals the string wins, and
        // null comes back if none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
