/*
 * A LocationListener that only prints a fixed marker line to standard output on each location
 * update; the provider enable, disable and status callbacks do nothing.
 */
package com.calvetec.hohempro.baselib.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LogLocationListener implements LocationListener {
   @Override
   public final void onLocationChanged(Location location) {
      System.out.println("==onLocationChanged==");
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
      // 当GPS定位关闭时，会出发此函数
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }
}
