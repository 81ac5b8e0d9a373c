package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's callback for transparent data messages (the SDK is a
 * vendor push service and cannot run here): the app's receiver gets each message that is not a
 * revoke command.
 */
public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
