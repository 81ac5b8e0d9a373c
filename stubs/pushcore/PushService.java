package pushcore;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

/**
 * Stand-in for the OPPO push SDK's push manager state (the vendor push service cannot run here):
 * the callbacks the app registered for command results and for the notification switch, and the
 * register id the last successful registration returned.
 */
public final class PushService {
    public ICallBackResultService resultCallback;
    public ISetAppNotificationCallBackService setNotificationCallback;
    public IGetAppNotificationCallBackService getNotificationCallback;
    public String registerId;
}
