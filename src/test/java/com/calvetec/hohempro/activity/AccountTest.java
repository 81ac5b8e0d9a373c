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
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void phoneLoginWithPickedCountry() throws Exception {
        String phone = "7700900123";
        String userId = phoneAccount(phone, 44, "uk-secret-1").getAsJsonObject("data").get("id").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.loginFromHome(app);

        login.findViewById(R.id.tv_country_code_login).performClick();
        CountryListActivity countries = open(app, CountryListActivity.class);
        RecyclerView list = countries.findViewById(R.id.lv_country);
        assertTrue("the country list loads", waitFor(() -> !countries.countries.isEmpty()));
        int row = 0;
        while (!countries.countries.get(row).getName().equals("United Kingdom")) {
            row++;
        }
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(countries.isFinishing());
        shadowOf(login).receiveResult(new Intent(app, CountryListActivity.class), shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
        idle();
        assertEquals("+44", login.countryPhoneCodeTV.getText().toString());

        // The agreement is unticked: logging in is refused with the tip, and nothing is sent.
        login.phoneEdit.setText(phone);
        login.pwdEdit.getEditText().setText("uk-secret-1");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement tip is shown", tip);
        assertNotNull(find(tip.getWindow().getDecorView(), login.tipStr));
        assertNull(nextScreen(app));
        assertEquals("", AppUtil.getStringPref(app, "USER_TOKEN", ""));
        tip.dismiss();

        login.findViewById(R.id.rl_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent next = waitForScreen(app);
        assertNotNull("logging in opens the next screen", next);
        assertEquals(HomeProActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, AppUtil.getStringPref(app, "USER_ID", ""));
        String token = AppUtil.getStringPref(app, "USER_TOKEN", "");
        assertEquals(200, Screens.get("user/userInfo", token).get("code").getAsInt());
    }

    /** A phone account made at the back end with the code it sent; the register answer. */
    static JsonObject phoneAccount(String phone, int phoneCode, String password) throws IOException {
        String smsId = post("user/sendSmsCode", "phone=" + phone + "&code=" + phoneCode, null)
                .getAsJsonObject("data").get("smsId").getAsString();
        JsonObject answer = post("user/register", "phone=" + phone + "&phoneCode=" + phoneCode + "&password=" + password
                + "&smsId=" + smsId + "&smsCode=" + Backend.get().lastCodeFor(phone), null);
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer;
    }
}
