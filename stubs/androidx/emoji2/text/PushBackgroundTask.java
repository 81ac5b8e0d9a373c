// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package androidx.emoji2.text;

import android.content.SharedPreferences;
import android.util.Log;

import app.common2.CommonUtils;

/**
 * Background task of the push SDK's network layer, run on the cookie monitor thread.
 * 1: right after the cookie store is set up, reads back the target cookie name that
 * CommonUtils.saveTargetCookieName stored and reports which cookie is being watched.
 * 4: once after push registration, sends the hashed device id to the push service as a client
 * info update.
 */
public final class PushBackgroundTask implements Runnable {

    public final int kind;

    public PushBackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SharedPreferences preferences = CommonUtils.preferences;
            if (preferences == null) {
                return;
            }
            String name = preferences.getString("networksdk_target_cookie_name", null);
            if (name != null && !name.isEmpty()) {
                Log.i("anet.CookieManager", "target cookie name: " + name);
            }
        } else if (kind == 4) {
            android.content.Context context = app.utils.PushContext.context;
            String deviceId = context == null ? null : com.xiaomi.push.DeviceInfoUtils.getAndroidId(context);
            if (deviceId == null || deviceId.isEmpty()) {
                return;
            }
            com.xiaomi.push.jm update = new com.xiaomi.push.jm();
            update.b(app.utils.PushConfig.getInstance(context).getAppId());
            update.c(com.xiaomi.push.ix.ClientInfoUpdate.a_6);
            update.a(com.xiaomi.push.service.MessageIds.a());
            update.a_11.put("deviceid", com.xiaomi.push.bp.a(deviceId));
            app.utils.DeviceInfo2.getInstance(context).sendMessage(update, com.xiaomi.push.in.Notification, false,
                    null);
        }
    }
}
