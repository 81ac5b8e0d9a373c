package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvetec.hohempro.baselib.base.BaseApplication;

/**
 * Activity lifecycle callbacks of one owner. kind picks the owner; the app uses kind 2, where the
 * owner is the BaseApplication and activeCount follows the number of started activities.
 */
public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    // Selects which owner these callbacks work for
    public final int kind;

    // The object the callbacks act on
    public final Object target;

    public ActivityLifecycleDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * One more visible activity. The count is 0 exactly when the app is in the background.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        ((BaseApplication) target).activeCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * One visible activity fewer; the count never drops below 0.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        BaseApplication application = (BaseApplication) target;
        if (application.activeCount > 0) {
            application.activeCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
