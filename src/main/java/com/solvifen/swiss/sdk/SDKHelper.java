/*
 * Checks the app's credentials through a native library once per process and caches the outcome in
 * static fields. Callers fill context, appKey and appValue first; authenticate creates the native
 * handle on first use, runs the native check, and when a network is available passes the keys to
 * AppUtil.
 */
package com.solvifen.swiss.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.util.Objects;

import app.util.AppUtil;

import push.PushAwakeHelper;

import exception.SdkException;

public abstract class SDKHelper {
    public static String appId = "";
    public static String appKey = "";
    public static String appValue = "";
    public static Context context;
    /** Set by the microphone controller at init: the package name and start time of this client. */
    public static String clientId = "";
    /** Set by the microphone controller at init: whether the app is one of the SDK's own packages. */
    public static boolean packageMatch;
    public static boolean initialized;
    public static long nativeHandle = 0L;
    /**
     * 0 means no attempt yet; 1 is set before the native check and kept when the keys go to
     * AppUtil; 2 means no network was available. Any nonzero state makes authenticate return the
     * stored result.
     */
    public static int authState = 0;
    public static boolean authenticated =false;

    private static native long init(Object context, byte[] appKey, byte[] appValue);

    private static native boolean checkAuthenticate(long handle);


    static {
        Objects.toString(Environment.getExternalStorageDirectory());
        System.loadLibrary("jni-authenticate");
    }

    public static synchronized boolean authenticate() {
        if (authState == 2) {
            return authenticated;
        } else if (authState == 1) {
            return authenticated;
        } else if (context != null && !appKey.isEmpty() && !appValue.isEmpty()) {
            authState = 1;
            if (nativeHandle == 0L) {
                nativeHandle = init(context, appKey.getBytes(), appValue.getBytes());
            }
            // A failed check leaves authState at 1 and throws 10003 once; later calls return the
            // stored false instead of throwing.
            authenticated = checkAuthenticate(nativeHandle);
            if (!authenticated) {
                throw new SdkException(10003, "error code =10003 case: authenticate failed, incorrect appKey or appValue");
            } else {
                if (authenticated && context != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        AppUtil.checkSdkAuth(appKey,appValue,new PushAwakeHelper());
                    } else {
                        authState = 2;
                    }
                } else {
                    authState = 2;
                }

                return authenticated;
            }
        } else {
            throw new SdkException(10000, "error initialize");
        }
    }
}
