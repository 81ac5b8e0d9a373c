package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's action type of a message sent to the push service (the SDK is a
 * vendor push service and cannot run here). The app sends its commands as notifications.
 */
public enum in {
    Notification
}
