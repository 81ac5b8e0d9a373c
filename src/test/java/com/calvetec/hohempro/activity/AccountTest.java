/*
 * Drives the login, country list, register and forgot-password screens under Robolectric against
 * the local back end, then checks each outcome twice: in the prefs the app stored and by calling
 * the back end directly. Accounts a test needs beforehand are made straight at the back end by
 * phoneAccount, which reads the code the back end sent through Backend.lastCodeFor, so only the
 * step under test goes through the UI. The Screens helpers (open, waitFor, waitForScreen, idle)
 * run the main looper until the expected screen or state appears. Every test starts from
 * Screens.loginFromHome, and AppProcess.end runs after each one.
 */
package com.calvetec.hohempro.activity;

import static com.calvetec.hohempro.activity.Screens.find;
import static com.calvetec.hohempro.activity.Screens.idle;
import static com.calvetec.hohempro.activity.Screens.nextScreen;
import static com.calvetec.hohempro.activity.Screens.open;
import static com.calvetec.hohempro.activity.Screens.post;
import static com.calvetec.hohempro.activity.Screens.waitFor;
import static com.calvetec.hohempro.activity.Screens.waitForScreen;
import static com.calvetec.hohempro.activity.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.google.gson.JsonObject;
import com.velronor.pro.activity.HomeProActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.util.AppUtil;
import start.AppProcess;
import start.Backend;

/**
 * The account jobs of the login screen: log in by phone with a country picked from the country
 * list (refused while the agreement is unticked), register by e-mail (refused with the address
 * left empty), reset a forgotten password with the code the back end sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // Runs once before any test of the class, and its result is dropped; tests call
        // Backend.get() again wherever they need sent codes.
        Backend.get();
    }

    @After
    public void endProcess() {
        // JUnit runs this after every test, a failed one included.
        AppProcess.end();
    }

    @Test
    public void phoneLoginWithPickedCountry() throws Exception {
        String phone = "7700900123";
        // The account is made at the back end with calling code 44 first; the register answer's
        // data.id is kept to compare with the USER_ID pref once the UI login succeeds.
        String userId = phoneAccount(phone, 44, "uk-secret-1").getAsJsonObject("data").get("id").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.loginFromHome(app);

        login.findViewById(R.id.tv_country_code_login).performClick();
        CountryListActivity countries = open(app, CountryListActivity.class);
        RecyclerView list = countries.findViewById(R.id.lv_country);
        // The list fills after the screen opens, so the row search waits until countries is
        // non-empty.
        assertTrue("the country list loads", waitFor(() -> !countries.countries.isEmpty()));
        int row = 0;
        // Linear search by name; if no entry has that name, get(row) throws
        // IndexOutOfBoundsException and the test fails here.
        while (!countries.countries.get(row).getName().equals("United Kingdom")) {
            row++;
        }
        // The scroll is applied at the next layout and brings the row into the laid-out range, so
        // a view holder exists for it even far down the list.
        list.scrollToPosition(row);
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 1080×1920 size; without this findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(countries.isFinishing());
        // The list's result code and intent are handed to the login screen by hand through its
        // shadow; idle then lets the screen update its code label.
        shadowOf(login).receiveResult(new Intent(app, CountryListActivity.class), shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
        idle();
        assertEquals("+44", login.countryPhoneCodeTV.getText().toString());

        // The agreement is unticked: logging in is refused with the tip, and nothing is sent.
        login.phoneEdit.setText(phone);
        login.pwdEdit.getEditText().setText("uk-secret-1");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // The agreement tip is the last dialog shown; find then looks for the screen's tip text in
        // the dialog's view tree.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement tip is shown", tip);
        assertNotNull(find(tip.getWindow().getDecorView(), login.tipStr));
        // No screen was started and USER_TOKEN is still unset, so no login happened.
        assertNull(nextScreen(app));
        assertEquals("", AppUtil.getStringPref(app, "USER_TOKEN", ""));
        tip.dismiss();

        // Ticking the agreement is the only change before the second try; phone, country and
        // password stay as set.
        login.findViewById(R.id.rl_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForScreen(app);
        assertNotNull("logging in opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, AppUtil.getStringPref(app, "USER_ID", ""));
        String token = AppUtil.getStringPref(app, "USER_TOKEN", "");
        // The stored token is checked by calling user/userInfo with it; code 200 means the back
        // end accepts it.
        assertEquals(200, Screens.get("user/userInfo", token).get("code").getAsInt());
    }

    @Test
    public void emailRegister() throws Exception {
        String mail = "mail.register@example.com";
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.loginFromHome(app);
        login.findViewById(R.id.btn_register_login).performClick();
        RegisterActivity register = open(app, RegisterActivity.class);
        // The register screen can open in either mode, so it is switched only when in phone mode;
        // a blind click could leave it in phone mode.
        if (register.phoneMode) {
            register.findViewById(R.id.switchLayout).performClick();
        }
        // The agreement is ticked first, so on the first submit the address is the only thing
        // missing.
        register.findViewById(R.id.agreeLayout).performClick();

        // The address left empty is refused with the screen's hint; nothing is sent.
        register.passwordEdit.setPwd("mail-secret-1");
        register.confirmPasswordEdit.setPwd("mail-secret-1");
        register.findViewById(R.id.submitButton).performClick();
        // The toast is compared with the screen's own string rather than a fixed text.
        assertEquals(register.getString(2131952220), waitForToast());
        assertFalse(register.isFinishing());

        // The address is typed into phoneEdit.
        register.phoneEdit.setText(mail);
        register.passwordEdit.setPwd("mail-secret-1");
        register.confirmPasswordEdit.setPwd("mail-secret-1");
        register.findViewById(R.id.submitButton).performClick();
        Intent next = waitForScreen(app);
        assertNotNull("registering opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        // Logging in directly at the back end proves the account exists with that password, and
        // its id must match the one the app stored.
        JsonObject answer = post("user/login", "account=" + mail + "&password=mail-secret-1", null);
        assertEquals("the new e-mail account logs in: " + answer, 200, answer.get("code").getAsInt());
        assertEquals(answer.getAsJsonObject("data").get("id").getAsString(), AppUtil.getStringPref(app, "USER_ID", ""));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = "13800001111";
        phoneAccount(phone, 86, "old-secret-1");
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.loginFromHome(app);
        // The number typed on the login screen must reach the forgot-password screen, as checked
        // below.
        login.phoneEdit.setText(phone);
        login.findViewById(R.id.tv_forget_pwd_login).performClick();
        ForgetPwdActivity forget = open(app, ForgetPwdActivity.class);
        assertEquals(phone, forget.phoneInput.getText().toString());

        // The code sent at registration is kept so that a freshly sent code can be told apart from
        // it.
        String sent = Backend.get().lastCodeFor(phone);
        // The layoutCountry view is the one that asks for a code here; smsId fills once the back
        // end answers.
        forget.findViewById(R.id.layoutCountry).performClick();
        assertTrue("a new code is sent", waitFor(() -> !forget.smsId.isEmpty()));
        String code = Backend.get().lastCodeFor(phone);
        assertFalse(code.equals(sent));
        // The code goes into emailInput.
        forget.emailInput.setText(code);
        forget.newPwdInput.setPwd("new-secret-2");
        forget.confirmPwdInput.setPwd("new-secret-2");
        ShadowToast.reset();
        forget.findViewById(R.id.btnSubmit).performClick();
        assertTrue("the reset screen closes", waitFor(forget::isFinishing));
        // The old password now gets 202 instead of 200 from the back end.
        assertEquals(202, post("user/login", "account=" + phone + "&countryCode=86&password=old-secret-1", null)
                .get("code").getAsInt());

        // onResume is called by hand as the login screen comes back; the phone number is not typed
        // again, so it stays from before the reset.
        login.onResume();
        login.pwdEdit.getEditText().setText("new-secret-2");
        login.findViewById(R.id.rl_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForScreen(app);
        assertNotNull("the new password logs in", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(200, Screens.get("user/userInfo", AppUtil.getStringPref(app, "USER_TOKEN", "")).get("code").getAsInt());
    }

    /** 60 s after asking for a code the register screen offers to send it again. */
    @Test
    public void smsCountdownEndsWithResend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.loginFromHome(app);
        login.findViewById(R.id.btn_register_login).performClick();
        RegisterActivity register = open(app, RegisterActivity.class);
        // The opposite check from emailRegister: switch only when the screen is not already in
        // phone mode.
        if (!register.phoneMode) {
            register.findViewById(R.id.switchLayout).performClick();
        }
        register.phoneEdit.setText("13912340000");
        register.findViewById(R.id.smsCodeLayout).performClick();
        assertTrue(waitFor(() -> !register.smsId.isEmpty()));
        // While the countdown runs, the code button cannot be tapped.
        assertFalse(register.smsCodeLayout.isClickable());
        // Moves the main looper's clock 61 s ahead, one second past the 60 s countdown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("Resend", register.hintView.getText().toString());
        assertTrue(register.smsCodeLayout.isClickable());
    }

    /** A phone account made at the back end with the code it sent; the register answer. */
    static JsonObject phoneAccount(String phone, int phoneCode, String password) throws IOException {
        // The back end answers with smsId only; the code itself is read from Backend.lastCodeFor,
        // and register needs both.
        String smsId = post("user/sendSmsCode", "phone=" + phone + "&code=" + phoneCode, null)
                .getAsJsonObject("data").get("smsId").getAsString();
        // Values are joined into the form body without URL-encoding, so phone and password must
        // not contain '&', '=' or spaces.
        JsonObject answer = post("user/register", "phone=" + phone + "&phoneCode=" + phoneCode + "&password=" + password
                + "&smsId=" + smsId + "&smsCode=" + Backend.get().lastCodeFor(phone), null);
        // The whole answer is the failure message, so a refused registration shows the back end's
        // reply.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer;
    }
}
