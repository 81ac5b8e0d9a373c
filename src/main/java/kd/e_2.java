package kd;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone's system (ROM) from its brand and manufacturer: one name list per ROM maker
 * (the first name is the ROM's name), the system property that holds a version, and the ROM
 * record found once (t).
 */
public final class e_2 {
    public static final String[] l = {"huawei"};
    public static final String[] I = {"vivo"};
    public static final String[] o = {"xiaomi"};
    public static final String[] a_5 = {"oppo"};
    public static final String[] b = {"leeco", "letv"};
    public static final String[] c = {"360", "qiku"};
    public static final String[] d = {"zte"};
    public static final String[] e = {"oneplus"};
    public static final String[] f = {"nubia"};
    public static final String[] g = {"coolpad", "yulong"};
    public static final String[] h = {"lg", "lge"};
    public static final String[] i = {"google"};
    public static final String[] j = {"samsung"};
    public static final String[] k = {"meizu"};
    public static final String[] m = {"lenovo"};
    public static final String[] n = {"smartisan", "deltainno"};
    public static final String[] p = {"htc"};
    public static final String[] q_3 = {"sony"};
    public static final String[] r = {"gionee", "amigo"};
    public static final String[] s = {"motorola"};

    /** The ROM found on this phone; null until the device-info screen has looked. */
    public static n8.e_2 t;

    private e_2() {
    }

    /** Whether the (lower-case) brand or manufacturer is one of names. */
    public static boolean f(String brand, String manufacturer, String[] names) {
        for (String name : names) {
            if (name.equals(brand) || name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /** The system property of that key, or "" when it is unset or cannot be read. */
    public static String e(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getDeclaredMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return "";
        }
    }
}
