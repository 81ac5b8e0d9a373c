package com.xiaomi.mipush.sdk;

import android.app.Activity;

/**
 * Stand-in for the vendor push SDK's activity that a tapped notification opens (the SDK cannot
 * run here): an activity the app's receiver finishes.
 */
public class NotificationClickedActivity extends Activity {
}
