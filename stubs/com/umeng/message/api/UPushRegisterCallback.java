// Stand-in for the push SDK (com.umeng.message), which cannot run here: its notification click, registration result and message.
package com.umeng.message.api;

/**
 * Result of the push SDK registration: the device token, or an error code and description.
 */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
