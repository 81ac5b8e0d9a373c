/*
 * When the observed value changes, posts a SplashActivity task to its handler so that the task
 * runs no earlier than 2500 ms after startTime.
 */
package app.home;

import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.firebase.messaging.TargetRunnable;
import com.calvetec.hohempro.activity.SplashActivity;

/**
 * Observer of the splash screen's token refresh: the activity must be a SplashActivity, whatever
 * the kind. The observed Boolean is cast but never read.
 */
public final class SplashObserver implements Observer {
    public final int kind;
    public final AppCompatActivity activity;
    /**
     * Must come from SystemClock.elapsedRealtime, because onChanged subtracts it from that clock.
     */
    public final long startTime;

    public SplashObserver(AppCompatActivity appCompatActivity, long j, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
        this.startTime = j;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        long j = this.startTime;
        AppCompatActivity appCompatActivity = this.activity;
        // The switch has only a default branch, so every kind takes the same path.
        switch (i) {
            default:
                SplashActivity splashActivity = (SplashActivity) appCompatActivity;
                Boolean splashValue = (Boolean) obj;
                int i3 = SplashActivity.ZERO_CODE;
                splashActivity.getClass();
                // Remaining wait: with a start at 1000 and now at 1800, the delay is 2500 − 800 =
                // 1700 ms. After 3000 ms have passed, the negative value is clamped to 0 and the
                // task runs at once.
                long elapsedRealtime2 = 2500 - (SystemClock.elapsedRealtime() - j);
                if (elapsedRealtime2 < 0) {
                    elapsedRealtime2 = 0;
                }
                TargetRunnable runnable = new TargetRunnable(splashActivity, 19);
                splashActivity.handler.postDelayed(runnable, elapsedRealtime2);
                return;
        }
    }
}
