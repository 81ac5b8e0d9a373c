/*
 * Click listener for the privacy page whose mode picks the action. Mode 0 closes the activity,
 * mode 1 offers the current url for sharing as plain text, and any other mode reloads the content.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.view.View;

public final class PrivacyClickListener implements View.OnClickListener {
    public final int mode;
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int resultNone = PrivacyActivity.RESULT_NONE;
                activity.finish();
                break;
            case 1:
                int resultNone1 = PrivacyActivity.RESULT_NONE;
                PrivacyActivity privacyActivity = activity;
                privacyActivity.getClass();
                // Wrapping the send intent in createChooser shows the system picker each time
                // instead of using a default app. The url travels as EXTRA_TEXT and a fixed title
                // as EXTRA_TITLE.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TITLE", "分享该内容");
                intent.putExtra("android.intent.extra.TEXT", privacyActivity.currentUrl);
                privacyActivity.startActivity(Intent.createChooser(intent, "分享到"));
                break;
            default:
                int resultNone2 = PrivacyActivity.RESULT_NONE;
                activity.loadContent();
                break;
        }
    }
}
