package com.velronor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvetec.hohempro.baselib.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppProcess;

/**
 * The push message screen, which a phone maker's push notification opens by its intent (nothing
 * in the app starts it; the push SDKs are stand-ins): it shows the message of the "body" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void notificationIntentShowsTheMessage() throws Exception {
        String body = "{\"title\":\"Firmware 2.1\",\"text\":\"A new gimbal firmware is out.\"}";
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body);
        MfrMessageActivity screen = Robolectric.buildActivity(MfrMessageActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ((TextView) screen.findViewById(R.id.mfr_tv_message)).getText().toString();
        JSONObject message = new JSONObject(shown);
        assertEquals("Firmware 2.1", message.getString("title"));
        assertEquals("A new gimbal firmware is out.", message.getString("text"));
    }
}
