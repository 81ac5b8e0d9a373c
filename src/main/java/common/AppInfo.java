package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identity of the installed app (package, version name and code), read once by init when the
 * application starts, and the signature of the SMS-code requests.
 */
public final class AppInfo {

    /** Appended to the signed text; the server holds the same value. */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static final AppInfo instance = new AppInfo();
    /** The same object as instance. */
    public static final AppInfo current = instance;

    public String packageName = "";
    public String versionName = "";
    /** The version code. */
    public long code;

    private AppInfo() {
    }

    public static AppInfo getInfo() {
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName != null ? info.versionName : "";
            code = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppInfo", "init: package not found", e);
        }
    }

    /** Lower-case MD5 hex of the text followed by the shared secret. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text + SIGN_SECRET).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getSign(String text) {
        return sign(text);
    }
}
