package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's reason of a registration (the SDK is a vendor push service and
 * cannot run here); the app registers only at start.
 */
public enum RegistrationReason {
    Init
}
