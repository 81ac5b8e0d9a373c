package com.velronor.moudle.camera.bean;

/**
 * One gimbal point of a moving delay shot: the pan and tilt angles in degrees that PointSender
 * sends to the gimbal (PacketCodec.buildPointPacket).
 */
public class DelayPointInfo {
    private final double panAngle;
    private final double tiltAngle;

    public DelayPointInfo(double panAngle, double tiltAngle) {
        this.panAngle = panAngle;
        this.tiltAngle = tiltAngle;
    }

    public double getPanAngle() {
        return panAngle;
    }

    public double getTiltAngle() {
        return tiltAngle;
    }
}
