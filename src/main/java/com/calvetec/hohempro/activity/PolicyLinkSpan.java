/*
 * Clickable span for the private policy screen, where mode 0 is the privacy link and any other
 * mode the service link. A click opens PrivacyActivity with a url taken from DialogUtils and a
 * title from the string resources. Both modes draw the link in the same fixed color with no
 * underline.
 */
package com.calvetec.hohempro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.device.DialogUtils;
import app.nav.GlideUtils;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;

public final class PolicyLinkSpan extends ClickableSpan {
    public final int mode;
    public final PrivatePolicyActivity activity;

    public PolicyLinkSpan(PrivatePolicyActivity privatePolicyActivity, int i) {
        this.mode = i;
        this.activity = privatePolicyActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int i = R.string.privacy_content;
                PrivatePolicyActivity policyActivity = activity;
                // Mode 0 pairs the privacy_content title with the brand name url, and the default
                // branch pairs service_content with the service name url.
                String title = policyActivity.currentActivity.getResources().getString(i);

                Intent intent = new Intent(policyActivity.currentActivity, PrivacyActivity.class);
                DialogUtils.getInstance().getClass();
                intent.putExtra("url", DialogUtils.getBrandName());
                intent.putExtra("title", title);
                // The launch goes through SharedHelpers.startActivity with the same intent given
                // twice, a fixed flag value and the current activity. Both branches launch the
                // same way.
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, policyActivity.currentActivity, intent);
                break;
            }
            default: {
                int i2 = R.string.service_content;
                PrivatePolicyActivity policyActivity = activity;
                String title = policyActivity.currentActivity.getResources().getString(i2);

                Intent intent = new Intent(policyActivity.currentActivity, PrivacyActivity.class);
                DialogUtils.getInstance().getClass();
                intent.putExtra("url", DialogUtils.getServiceName());
                intent.putExtra("title", title);
                SharedHelpers.startActivity(GlideUtils.getInstanceUnsafe(), intent, 67108864, policyActivity.currentActivity, intent);
                break;
            }
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Both branches set identical paint, so the mode changes only which page a click opens,
        // not how the link looks.
        switch (mode) {
            case 0:
                ds.setColor(Color.parseColor("#FF4D00"));
                ds.setUnderlineText(false);
                break;
            default:
                ds.setColor(Color.parseColor("#FF4D00"));
                ds.setUnderlineText(false);
                break;
        }
    }
}
