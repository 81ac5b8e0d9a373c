package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's callback for switching the app's notifications on or
 * off: told the response code of the request.
 */
public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
