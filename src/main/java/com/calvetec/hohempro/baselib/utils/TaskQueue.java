package com.calvetec.hohempro.baselib.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.calvetec.hohempro.baselib.bean.LocationBean;

import java.util.ArrayDeque;

/**
 * Three roles under one name. The process-wide instance tracks the phone's location once start
 * has run (the activation screens and the recorder read the last fix). A TaskQueue also holds a
 * queue of pending tasks that BackgroundTask drains under lock, and it is the response object the
 * HTTP callbacks receive (body, message, payload).
 */
public final class TaskQueue {

    private static final String TAG = "TaskQueue";
    /** Location updates at most every 10 s or 10 m. */
    private static final long MIN_TIME_MS = 10_000L;
    private static final float MIN_DISTANCE_M = 10f;

    private static volatile TaskQueue sharedInstance;

    /** Told of every new fix while set; cleared when a screen that listened goes away. */
    public static LocationListener locationCallback;

    public Context context;
    public Application application;
    public boolean started;
    public LocationManager locationManager;
    public LocationListener locationListener;
    /** The last fix as a bean; null until the first update. */
    public LocationBean lastLocation;
    private Location lastFix;

    public final Object lock = new Object();
    public boolean closed;
    public final ArrayDeque<Object> queue = new ArrayDeque<>();

    public Object body;
    public Object message;
    public Object payload;

    public static TaskQueue getInstance() {
        if (sharedInstance == null) {
            synchronized (TaskQueue.class) {
                if (sharedInstance == null) {
                    sharedInstance = new TaskQueue();
                }
            }
        }
        return sharedInstance;
    }

    public static TaskQueue instance() {
        return getInstance();
    }

    /** The last known fix, or null. */
    public Location lastLocation() {
        return lastFix;
    }

    /**
     * Starts location updates from the GPS and network providers, seeded with their last known
     * fixes. Without location permission or a context nothing is tracked.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        Context ctx = context != null ? context : application;
        if (ctx == null) {
            Log.w(TAG, "start: no context");
            return;
        }
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                updateLocation(location);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) {
                    updateLocation(known);
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w(TAG, "start: no location permission", e);
        }
    }

    private void updateLocation(Location location) {
        lastFix = location;
        lastLocation = new LocationBean(location);
        LocationListener callback = locationCallback;
        if (callback != null) {
            callback.onLocationChanged(location);
        }
    }

    /** A task of the queue failed; the rest stays queued. */
    public void reportError(Exception e) {
        Log.e(TAG, "queued task failed", e);
    }
}
