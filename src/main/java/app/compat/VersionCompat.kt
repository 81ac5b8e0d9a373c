package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Checks for API level 33, counting API 32 preview builds whose codename sorts at or after "Tiramisu".
 */
object VersionCompat {

    init {
        // Reads the SDK extension versions once when the class is loaded; the results are not kept.
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    @JvmStatic
    fun isTiramisuOrLater(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        // Preview builds still report the previous SDK_INT, so API 32 with a non-REL codename is
        // compared by name: "TIRAMISU" passes, "S" does not.
        return if (sdkInt >= 33) {
            true
        } else if (sdkInt >= 32 && Build.VERSION.CODENAME != "REL") {
            // Locale.ROOT keeps the uppercasing independent of the device locale.
            Build.VERSION.CODENAME.uppercase(Locale.ROOT) >=
                "Tiramisu".uppercase(Locale.ROOT)
        } else {
            false
        }
    }
}
