// Stand-in for the push SDK (com.umeng.message), which cannot run here: its notification click, registration result and message.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the click on a push notification that a phone maker's channel delivered: the activity the
 * notification opens passes its intents here, and the message JSON in the intent's "body" extra
 * goes to onMessage. Intents without a body are ignored.
 */
public abstract class UmengNotifyClick {

    public void onCreate(Activity activity, Intent intent) {
        handle(intent);
    }

    public void onNewIntent(Intent intent) {
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            Log.e("UmengNotifyClick", "bad message body", e);
        }
    }

    public abstract void onMessage(UMessage message);
}
