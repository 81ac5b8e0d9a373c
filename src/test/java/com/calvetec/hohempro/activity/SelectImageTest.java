package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.calvetec.hohempro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import start.AppProcess;

/**
 * The image picker screen, which nothing in the app opens (started by its intent): an image
 * picked from the gallery goes to the crop app (the test plays both) and the cropped image is
 * previewed; a photo taken by the camera app goes to the crop app too.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void pickedImageIsCroppedAndPreviewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelectImageActivity screen = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(app, SelectImageActivity.class)).setup().get();

        screen.findViewById(R.id.tvAlbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        ImageIO.write(image(120, 80, Color.GREEN), "jpg", picked);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop app writes the square crop to the file behind the output URI it was given.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File outputFile = new File(screen.currentPhotoPath);
        assertEquals(outputFile.getName(), output.getLastPathSegment());
        ImageIO.write(image(80, 80, Color.GREEN), "jpg", outputFile);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertTrue(screen.ivPreview.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) screen.ivPreview.getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth());
        assertEquals(80, shown.getHeight());

        // A photo the camera app takes goes to the crop app as well.
        ComponentName camera = new ComponentName("system.camera", "system.camera.Capture");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        screen.findViewById(R.id.tvTakePhoto).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo to the output URI and answers with an empty intent.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
    }

    private static BufferedImage image(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }
}
