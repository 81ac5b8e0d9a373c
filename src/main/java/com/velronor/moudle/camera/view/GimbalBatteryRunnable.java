/*
 * Applies a gimbal battery reading to a StatusLayout when run: the charging flag goes to
 * setPowerConnected first, then the compensation value to setGimbalBatteryComp.
 */
package com.velronor.moudle.camera.view;

public final class GimbalBatteryRunnable implements Runnable {
    public final boolean isCharging;
    public final float batteryCompensation;
    public final StatusLayout layout;

    public GimbalBatteryRunnable(StatusLayout layout, boolean isCharging, float batteryCompensation) {
        this.layout = layout;
        this.isCharging = isCharging;
        this.batteryCompensation = batteryCompensation;
    }

    @Override
    public void run() {
        layout.setPowerConnected(isCharging);
        layout.setGimbalBatteryComp(batteryCompensation);
    }
}
