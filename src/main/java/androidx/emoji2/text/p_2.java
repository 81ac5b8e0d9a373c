package androidx.emoji2.text;

import android.content.SharedPreferences;
import android.util.Log;

import app.common2.CommonUtils;

/**
 * Background task of the push SDK's network layer, run on the cookie monitor thread.
 * 1: right after the cookie store is set up, reads back the target cookie name that
 * CommonUtils.saveTargetCookieName stored and reports which cookie is being watched.
 */
public final class p_2 implements Runnable {

    public final int kind;

    public p_2(int kind) {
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
        }
    }
}
