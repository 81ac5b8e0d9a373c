package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO push SDK's message base (the vendor SDK is not served and cannot run
 * here): every message parsed from a push intent reports its type code.
 */
public abstract class BaseMode {

    /** The message type: 4103 a data message, 4105 a command result. */
    public abstract int getType();
}
