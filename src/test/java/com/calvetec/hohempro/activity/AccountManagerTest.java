/*
 * Walks the account manager screens under Robolectric against the shared back end: log in, open
 * the manager from the profile tab, then log out or close the account. Screens helpers idle the
 * looper, poll conditions and build each activity from its recorded start intent. Closing the
 * account needs the verification code the back end recorded for the mail. The back end is stopped
 * once so the confirm fails before it succeeds.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.find;
import static com.calvetec.hohempro.activity.Screens.idle;
import static com.calvetec.hohempro.activity.Screens.open;
import static com.calvetec.hohempro.activity.Screens.post;
import static com.calvetec.hohempro.activity.Screens.waitFor;
import static com.calvetec.hohempro.activity.Screens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.fragment.AccountDeleteStep1Fragment;
import com.calvetec.hohempro.fragment.AccountDeleteStep2Fragment;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * The account manager of the profile tab: log out; close the account with the code the back end
 * sent (a confirm that fails while the back end is unreachable can be tapped again).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Called for its effect only, before any test.
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void logOut() throws Exception {
        // The account is created through ProfileTest's helper before logging in.
        ProfileTest.mailAccount("log.out@example.com", "out-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        AccountManagerActivity manager = accountManager(app, "log.out@example.com", "out-secret-1");

        manager.findViewById(R.id.logout_layout).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("log out asks first", dialog);
        // Tapping submit in the dialog logs out: the token preference is emptied, the manager
        // finishes and the home screen is started.
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("", AppUtil.getStringPref(app, "USER_TOKEN", ""));
        assertTrue(manager.isFinishing());
        Intent home = Screens.nextScreen(app);
        assertEquals(HomeProActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void deleteAccount() throws Exception {
        String mail = "delete.me@example.com";
        ProfileTest.mailAccount(mail, "delete-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        AccountManagerActivity manager = accountManager(app, mail, "delete-secret-1");
        manager.findViewById(R.id.deleteaccount_layout).performClick();
        // open builds the delete screen from the start that the tap recorded.
        DeleteAccountActivity delete = open(app, DeleteAccountActivity.class);

        AccountDeleteStep1Fragment step1 = delete.step1Fragment;
        // Send code is tapped only once its button is enabled.
        assertTrue("the closing request is opened", waitFor(() -> step1.sendCodeButton.isEnabled()));
        step1.sendCodeButton.performClick();
        backend.BackendServer server = Backend.get();
        // Both the fragment's verifyId and the code stored by the back end must be set before the
        // code can be typed.
        assertTrue("the code is sent", waitFor(() -> step1.verifyId != null && server.lastCodeFor(mail) != null));
        // The code typed is the one the back end recorded for this mail.
        step1.codeInput.setText(Backend.get().lastCodeFor(mail));
        step1.nextButton.performClick();
        assertTrue("the code opens the confirm step", waitFor(() -> delete.step2Fragment != null
                && delete.step2Fragment.isResumed()));
        AccountDeleteStep2Fragment step2 = delete.step2Fragment;
        assertEquals(mail, step2.accountView.getText().toString());

        // The back end cannot be reached: the confirm fails and is offered again.
        Backend.get().stop();
        try {
            // With the back end down, the hint shows the consent text and confirm stays visible
            // for another tap.
            step2.confirmView.performClick();
            assertTrue("the failure is shown", waitFor(() -> step2.hintView.getVisibility() == View.VISIBLE
                    && step2.confirmView.getVisibility() == View.VISIBLE));
            assertEquals(delete.getString(R.string.consent), step2.hintView.getText().toString());
        } finally {
            // finally restarts the back end even if the wait fails, so later steps and tests reach
            // it.
            Backend.get().start();
        }
        step2.confirmView.performClick();
        // isLoading being set marks the confirm that went through, and the button then reads the
        // closed-account text.
        assertTrue("the account is closed", waitFor(() -> step2.isLoading));
        assertEquals(delete.getString(R.string.closed_account_home), step2.confirmView.getText().toString());
        // A login with the old password now fails with account does not exist.
        assertEquals("the account is gone from the back end", "account does not exist",
                post("user/login", "account=" + mail + "&password=delete-secret-1", null).get("message").getAsString());
    }

    /** Logs in and opens the account manager from the profile tab. */
    private static AccountManagerActivity accountManager(Application app, String mail, String password) throws Exception {
        // Screens.logIn hands back the home screen through get(), and then the profile tab and its
        // account manager section are tapped in turn.
        HomeProActivity home = Screens.logIn(app, mail, password).get();
        home.findViewById(R.id.id_tab_settings_entrance).performClick();
        idle();
        home.findViewById(R.id.sectionAccountManager).performClick();
        return open(app, AccountManagerActivity.class);
    }
}
