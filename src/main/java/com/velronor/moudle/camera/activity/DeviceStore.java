package com.velronor.moudle.camera.activity;

import android.util.Log;

import java.util.List;

import app.util.AppUtil;
import permission.PermissionCallback;

/**
 * Answer to the permission request the test camera screen makes on its first start. Whatever the
 * answer, the first start is over: later starts show the permission prompts instead.
 */
public final class DeviceStore implements PermissionCallback {
    public final TestCameraActivity activity;

    public DeviceStore(TestCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List permissions, boolean allGranted) {
        Log.i("PermissionLog", "onGranted " + permissions + ", all : " + allGranted);
        AppUtil.setBooleanPref(activity, "FIRST_HOME_HINT_PERMISSION", false);
    }

    public void onDenied(List permissions, boolean doNotAskAgain) {
        Log.i("PermissionLog", "onDenied " + permissions + ", never ask again : " + doNotAskAgain);
        AppUtil.setBooleanPref(activity, "FIRST_HOME_HINT_PERMISSION", false);
    }
}
