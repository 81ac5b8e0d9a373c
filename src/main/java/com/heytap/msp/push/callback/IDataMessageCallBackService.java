package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Stand-in for the OPPO push SDK's callback that receives each data message.
 */
public interface IDataMessageCallBackService {

    void processMessage(Context context, DataMessage message);
}
