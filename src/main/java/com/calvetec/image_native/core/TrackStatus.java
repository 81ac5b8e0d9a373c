/*
 * Int codes 0 to 5 for a tracker's state, stored in ObjectRect.workStatus, whose default is
 * TRACKER_NONE.
 */
package com.calvetec.image_native.core;

public class TrackStatus {
    public final static int TRACKER_NONE = 0x00;
    public final static int TRACKER_INIT  = 0x01;
    public final static int TRACKER_START = 0x02;
    public final static int TRACKER_RUNNING = 0x03;
    public final static int TRACKER_LOST = 0x04;
    public final static int TRACKER_DESTROY = 0x05;
}
