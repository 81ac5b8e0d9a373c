/*
 * Logs in an account made at the back end, walks from the profile tab into the account manager and
 * user info screens, edits each field, and checks what Save leaves at the back end. handles
 * registers activities of other packages for the pick and crop actions so the app finds a handler;
 * the test then plays their part by writing JPEG files and delivering results by hand. The picked
 * image is orange and the cropped one blue, so each check can tell which one arrived. The avatar
 * is checked three ways: its uploaded URL, the colour the image view draws at its centre, and the
 * bytes the back end serves at that URL.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.find;
import static com.calvetec.hohempro.activity.Screens.idle;
import static com.calvetec.hohempro.activity.Screens.open;
import static com.calvetec.hohempro.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.view.CountrySelectDialog;
import com.google.gson.JsonObject;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * Editing the profile from the account manager: name, introduction, gender, country and an
 * avatar picked from the gallery and cropped (the test is the gallery and the crop app), which
 * the app uploads to the back end's upload URL; Save stores the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void editProfile() throws Exception {
        ProfileTest.mailAccount("edit.me@example.com", "edit-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        handles(packages, new ComponentName("system.gallery", "system.gallery.Pick"), Intent.ACTION_PICK);
        handles(packages, new ComponentName("system.crop", "system.crop.Crop"), "com.android.camera.action.CROP");

        HomeProActivity home = Screens.logIn(app, "edit.me@example.com", "edit-secret-1").get();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        idle();
        home.findViewById(R.id.sectionAccountManager).performClick();
        AccountManagerActivity manager = open(app, AccountManagerActivity.class);
        manager.findViewById(R.id.userinfo_layout).performClick();
        UserInfoActivity info = open(app, UserInfoActivity.class);
        // Waits for both the loaded name and the country list, which the country dialog needs
        // later.
        assertTrue("the profile loads", waitFor(() -> info.nameEdit.getText().toString().equals("edit.me")
                && !info.countryAdapter.countries.isEmpty()));

        info.nameEdit.setText("Edited Name");
        // phoneEdit carries the introduction, as the saved "introduction" field shows at the end.
        info.phoneEdit.setText("Shoots travel videos");

        info.findViewById(R.id.user_info_gender_layout).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        NumberPicker wheel = gender.findViewById(R.id.gender_picker_number_picker);
        // setValue does not notify the value-change listener, so the listener is called by hand
        // with old 0 and new 1, as a user's scroll would; confirm then applies the value.
        wheel.setValue(1);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1);
        gender.findViewById(R.id.gender_picker_confirm).performClick();
        // Option 1 is shown on screen and is later saved as sex 1.
        assertEquals(info.genderOptions[1], info.genderText.getText().toString());

        info.findViewById(R.id.user_info_country_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the country row opens the country dialog", dialog instanceof CountrySelectDialog && dialog.isShowing());
        RecyclerView rows = ((CountrySelectDialog) dialog).countryList;
        // The 4000 px height lets the United Kingdom row be laid out without scrolling; the tap
        // goes to the parent of its text view.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        ((View) find(rows, "United Kingdom").getParent()).performClick();
        idle();
        // The picked country shows in nickNameText.
        assertEquals("United Kingdom", info.nickNameText.getText().toString());

        // The avatar: picked from the gallery, then cropped.
        info.findViewById(R.id.user_info_avatar).performClick();
        info.findViewById(R.id.user_info_pick_album).performClick();
        // Choosing the album starts the pick for a result, which Robolectric records instead of
        // running.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg(Color.ORANGE));
        // The picked file's URI is delivered as the gallery's answer; the app then starts the
        // crop.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = jpeg(Color.BLUE);
        // The crop app writes to the file behind the output URI the app granted it.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The blue crop is written to cropFilePath after checking it is the file the EXTRA_OUTPUT
        // URI names.
        File outputFile = new File(info.cropFilePath);
        assertEquals(outputFile.getName(), output.getLastPathSegment());
        Files.write(outputFile.toPath(), cropped);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload is done once avatarUrl points into the back end's /files/avatar/ path.
        assertTrue("the avatar is uploaded", waitFor(() -> info.avatarUrl.contains("/files/avatar/")));
        assertTrue("the avatar view shows the cropped image", waitFor(() -> showsBlue(info.avatarImage)));

        // Save is found in the toolbar by its text.
        find(info.toolBar, info.getString(2131952530)).performClick();
        assertTrue("Save closes the screen", waitFor(info::isFinishing));
        // Every edited field and the avatar URL are read back from user/userInfo with the stored
        // token.
        JsonObject saved = Screens.get("user/userInfo", AppUtil.getStringPref(app, "USER_TOKEN", "")).getAsJsonObject("data");
        assertEquals("Edited Name", saved.get("name").getAsString());
        assertEquals("Shoots travel videos", saved.get("introduction").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals("United Kingdom", saved.get("countryName").getAsString());
        assertEquals(info.avatarUrl, saved.get("avatar").getAsString());
        // Downloading the saved URL must give back exactly the cropped bytes.
        try (InputStream in = new URL(saved.get("avatar").getAsString()).openStream()) {
            assertArrayEquals("the back end holds the cropped image", cropped, in.readAllBytes());
        }
    }

    /** Whether the image view draws the cropped (blue) image at its centre. */
    private static boolean showsBlue(android.widget.ImageView view) {
        android.graphics.drawable.Drawable drawable = view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return false;
        }
        // Draws the drawable into a bitmap at its intrinsic size, then restores its old bounds so
        // the view's own drawing is unchanged.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, shown.getWidth(), shown.getHeight());
        drawable.draw(new android.graphics.Canvas(shown));
        drawable.setBounds(bounds);
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Thresholds, not exact equality, because JPEG shifts colours a little; orange has full
        // red, so it fails the red < 80 test.
        return android.graphics.Color.blue(centre) > 200 && android.graphics.Color.red(centre) < 80;
    }

    /** An activity of another app that handles the action for images. */
    private static void handles(ShadowPackageManager packages, ComponentName component, String action) throws Exception {
        // Adds an activity of another package whose filter takes the action for any image type in
        // the default category.
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }

    private static byte[] jpeg(Color color) throws IOException {
        // A 64×64 solid-colour image encoded as JPEG.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
