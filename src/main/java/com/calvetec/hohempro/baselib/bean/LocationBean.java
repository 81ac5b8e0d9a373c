package com.calvetec.hohempro.baselib.bean;

import android.location.Location;

/**
 * A position fix kept by TaskQueue: coordinates in degrees, altitude in metres and the fix time
 * in milliseconds since the epoch.
 */
public final class LocationBean {

    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final long time;

    public LocationBean(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.time = location.getTime();
    }

    @Override
    public String toString() {
        return "LocationBean{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude
                + ", time=" + time + '}';
    }
}
