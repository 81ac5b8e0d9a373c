package com.calvetec.camera2.camera;

/**
 * Self-timer choices before a shot, in the order the countdown popup lists them: none, 3, 5 and
 * 10 seconds.
 */
public enum CountDownDuration {
    NONE,
    SEC_3,
    SEC_5,
    SEC_10
}
