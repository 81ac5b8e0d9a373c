package device.control;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash hook given to the crash reporter: it logs each crash and hands back the crash's kind and
 * type as extra data for the report.
 */
public final class CrashCallback extends CrashReport.CrashHandleCallback {

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
            String errorMessage, String errorStack) {
        Log.e("CrashCallback", "crash " + crashType + " " + errorType + ": " + errorMessage + "\n" + errorStack);
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("crashType", String.valueOf(crashType));
        extras.put("errorType", String.valueOf(errorType));
        return extras;
    }
}
