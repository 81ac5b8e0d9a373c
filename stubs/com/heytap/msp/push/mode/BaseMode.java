package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's base of parsed push intents (the SDK is a vendor push
 * service and cannot run here). type tells them apart: 4103 is a data message, 4105 a command
 * result.
 */
public abstract class BaseMode {

    public final int type;

    protected BaseMode(int type) {
        this.type = type;
    }
}
