// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.AssemblePushType;

import java.util.HashMap;

/**
 * Builds the extras of a third-party token upload: the push channel and the token that channel
 * last reported, as kept in the "mipush_extra" preferences.
 */
public final class PushExtras {

    private PushExtras() {
    }

    public static HashMap<String, String> buildExtras(Context context, AssemblePushType type) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("assemble_push_type", type.name());
        String token = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
                .getString("token_" + type.name(), "");
        extras.put("token", token);
        return extras;
    }
}
