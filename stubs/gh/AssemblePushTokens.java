// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package gh;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.common2.AppContextHolder;
import com.xiaomi.mipush.sdk.AssemblePushType;

/**
 * Third-party push tokens kept in the "mipush_extra" preferences: the key of each channel's
 * token, the version a token was stored with, and marking stored tokens for upload.
 */
public final class AssemblePushTokens {

    private AssemblePushTokens() {
    }

    /** The preference key of the channel's token ("token_" + channel name); null for no channel. */
    public static String getTokenKey(AssemblePushType type) {
        return type == null ? null : "token_" + type.name();
    }

    /** The app's version code, stored with FTOS and FCM tokens; 0 when it cannot be read. */
    public static int getAppVersionCode() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Marks the upload of every channel that has a stored token as due ("syncing"), so the next
     * sync message sends it.
     */
    public static void markTokensForUpload(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (AssemblePushType type : AssemblePushType.values()) {
            String token = prefs.getString(getTokenKey(type), "");
            if (!token.isEmpty()) {
                String channel = type.name().substring("ASSEMBLE_PUSH_".length());
                editor.putString("sync_status_UPLOAD_" + channel + "_TOKEN", "syncing");
            }
        }
        com.xiaomi.push.PreferenceUtils.apply(editor);
    }
}
