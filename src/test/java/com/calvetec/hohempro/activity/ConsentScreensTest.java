package com.calvetec.hohempro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.calvetec.hohempro.PermissionsActivity;
import com.calvetec.hohempro.R;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.device.PermissionHintDialog;
import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * The consent screens that nothing in this version opens, started by their intents: the policy
 * screen with its permission hint, the agreement and privacy pages, and the permissions screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentScreensTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    /** Agree shows the permission hint; its OK stores the consent and opens home. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void policyAgreeShowsThePermissionHintThenOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        Activity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        policy.findViewById(R.id.btn_agree).performClick();
        idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue("Agree shows the permission hint", hint instanceof PermissionHintDialog && hint.isShowing());

        hint.findViewById(R.id.tv_agree).performClick();
        idle();
        assertTrue(AppUtil.getBooleanPref(app, "ANGREEN_PROTOCOL", false));
        assertTrue(AppUtil.getBooleanPref(app, "HINT_PERMISSION", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the hint's OK opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(policy.isFinishing());
    }

    /** Outside simplified Chinese, Disagree stores no consent and opens no home screen. */
    @Test
    public void policyDisagreeStoresNoConsent() {
        Application app = RuntimeEnvironment.getApplication();
        Activity policy = Robolectric.buildActivity(PrivatePolicyActivity.class).setup().get();
        policy.findViewById(R.id.btn_disAgree).performClick();
        idle();
        assertFalse(AppUtil.getBooleanPref(app, "ANGREEN_PROTOCOL", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("Disagree opens no home screen", next == null
                || !HomeProActivity.class.getName().equals(next.getComponent().getClassName()));
        AppProcess.end();
    }

    /** The agreement and privacy screens load the page their url extra names. */
    @Test
    public void agreementAndPrivacyLoadTheirPages() throws Exception {
        String agreement = Backend.get().baseUrl() + "page/agreement?lang=en";
        AgreementActivity agreementScreen = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("url", agreement)).setup().get();
        assertEquals(agreement, shadowOf(agreementScreen.webView).getLastLoadedUrl());

        String privacy = Backend.get().baseUrl() + "page/privacy?lang=en";
        PrivacyActivity privacyScreen = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)
                        .putExtra("url", privacy).putExtra("title", "Privacy Policy")).setup().get();
        assertEquals(privacy, shadowOf(privacyScreen.webView).getLastLoadedUrl());
    }

    /** The permissions screen's request button asks for the camera screen's permissions. */
    @Test
    public void permissionsScreenAsksForTheCameraPermissions() throws Exception {
        // A fresh install: the camera permission is not granted yet. (Robolectric's package manager
        // reports every permission the app's manifest requests as granted, so the host's record
        // of the request is taken away.)
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = Arrays.stream(info.requestedPermissions)
                .filter(name -> !Manifest.permission.CAMERA.equals(name)).toArray(String[]::new);
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        screen.findViewById(R.id.request).performClick();
        idle();
        String[] asked = null;
        if (shadowOf(screen).getLastRequestedPermission() != null) {
            asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        }
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null && asked == null;
                intent = shadowOf(app).getNextStartedActivity()) {
            // A fragment's request reaches the system as this intent.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            }
        }
        assertNotNull("the camera permissions are asked", asked);
        assertTrue(Arrays.toString(asked), Arrays.asList(asked).contains(Manifest.permission.CAMERA));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
