/*
 * Activity that shows a fixed layout and passes intents to one MessageClickHandler, which is built
 * with this activity. The launching intent goes to the handler on creation, and every later intent
 * delivered to the running instance goes through onNewIntent.
 */
package com.velronor.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvetec.hohempro.baselib.R;

import push2.MessageClickHandler;

/**
 * Forwards the launching intent and any new intents to the message click handler.
 */

public class MfrMessageActivity extends Activity {
    public final MessageClickHandler messageClickHandler = new MessageClickHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);

        messageClickHandler.onCreate(this, getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        messageClickHandler.onNewIntent(intent);
    }
}
