package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's callback for reading whether the app's notifications
 * are on: told the response code and the switch state.
 */
public interface IGetAppNotificationCallBackService {
    void onGetAppNotificationSwitch(int responseCode, int status);
}
