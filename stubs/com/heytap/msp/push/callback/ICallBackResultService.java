package com.heytap.msp.push.callback;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's result callback (the SDK is a vendor push service and
 * cannot run here): the app is told the outcome of each push command it sent, with the response
 * code (0 on success).
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId, String packageName, String miniProgramPkg);

    void onUnRegister(int responseCode, String packageName, String miniProgramPkg);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int errorCode, String message, String packageName, String miniProgramPkg);
}
