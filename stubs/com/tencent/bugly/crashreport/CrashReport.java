package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the crash-report SDK's entry point (Bugly reports over the network, which cannot
 * run here). initCrashReport installs an uncaught-exception handler that hands each crash to the
 * strategy's callback, logs it with the extra data the callback returns, and then passes the
 * crash on to the handler that was there before.
 */
public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String userId = "";
    private static volatile boolean developmentDevice;

    private CrashReport() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final CrashHandleCallback callback = strategy != null ? strategy.crashHandleCallback : null;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Map<String, String> extras = null;
            if (callback != null) {
                try {
                    extras = callback.onCrashHandleStart(CrashHandleCallback.CRASHTYPE_JAVA_CRASH,
                            throwable.getClass().getName(), String.valueOf(throwable.getMessage()),
                            Log.getStackTraceString(throwable));
                } catch (Throwable ignored) {
                    // the report goes on without extra data
                }
            }
            Log.e(TAG, "crash of app " + appId + ", user " + userId + (developmentDevice ? " (development)" : "")
                    + (strategy != null ? ", " + strategy.deviceModel + ", " + strategy.appVersion + ", "
                    + strategy.appChannel : "") + ", extras " + extras, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** Report settings: who and what the reports describe, and the crash callback. */
    public static class UserStrategy {
        String deviceModel;
        String appVersion;
        String appPackageName;
        String appChannel;
        boolean enableCatchAnrTrace;
        CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.appPackageName = context.getPackageName();
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setEnableCatchAnrTrace(boolean enableCatchAnrTrace) {
            this.enableCatchAnrTrace = enableCatchAnrTrace;
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
            return this;
        }
    }

    /** Called when a crash is caught; returns extra key-value data for the report. */
    public abstract static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType,
                String errorMessage, String errorStack);
    }
}
