package kd;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone's system (ROM) from its brand and manufacturer: one name list per ROM maker
 * (the first name is the ROM's name), the system property that holds a version, and the ROM
 * record found once (romInfo).
 */
public final class RomUtils {
    public static final String[] ROM_HUAWEI = {"huawei"};
    public static final String[] ROM_VIVO = {"vivo"};
    public static final String[] ROM_XIAOMI = {"xiaomi"};
    public static final String[] ROM_OPPO = {"oppo"};
    public static final String[] ROM_LEECO = {"leeco", "letv"};
    public static final String[] ROM_360 = {"360", "qiku"};
    public static final String[] ROM_ZTE = {"zte"};
    public static final String[] ROM_ONEPLUS = {"oneplus"};
    public static final String[] ROM_NUBIA = {"nubia"};
    public static final String[] ROM_COOLPAD = {"coolpad", "yulong"};
    public static final String[] ROM_LG = {"lg", "lge"};
    public static final String[] ROM_GOOGLE = {"google"};
    public static final String[] ROM_SAMSUNG = {"samsung"};
    public static final String[] ROM_MEIZU = {"meizu"};
    public static final String[] ROM_LENOVO = {"lenovo"};
    public static final String[] ROM_SMARTISAN = {"smartisan", "deltainno"};
    public static final String[] ROM_HTC = {"htc"};
    public static final String[] ROM_SONY = {"sony"};
    public static final String[] ROM_GIONEE = {"gionee", "amigo"};
    public static final String[] ROM_MOTOROLA = {"motorola"};

    /** The ROM found on this phone; null until the device-info screen has looked. */
    public static n8.RomInfo romInfo;

    private RomUtils() {
    }

    /** Whether the (lower-case) brand or manufacturer is one of names. */
    public static boolean isRom(String brand, String manufacturer, String[] names) {
        for (String name : names) {
            if (name.equals(brand) || name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /** The system property of that key, or "" when it is unset or cannot be read. */
    public static String getSystemProperty(String key) {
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
