package kotlin.collections.unsigned;

import android.content.Context;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.settings.SettingBean;

/**
 * Small shared helpers that the minifier pulled out of many call sites: joining three strings,
 * logging a message with a number, and adding a titled section row to a settings list. It logs
 * through java.util.logging, which Android hands to logcat.
 */
public final class CallSiteHelpers {

    private CallSiteHelpers() {
    }

    /** Joins the three parts, e.g. ("/TEMP_", "20240101_120000", ".mp4"). */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Adds a section row titled with the string resource to the list. */
    public static void addSection(Context context, int titleRes, List<SettingBean> list) {
        list.add(SettingBean.createSection(context.getString(titleRes)));
    }

    /** Logs message and number at debug level under tag, e.g. "onTick: 150". */
    public static void logDebug(String message, int number, String tag) {
        Logger.getLogger(tag).log(Level.FINE, message + number);
    }

    /** Logs message and number as a warning under tag. */
    public static void v(String message, int number, String tag) {
        Logger.getLogger(tag).log(Level.WARNING, message + number);
    }
}
