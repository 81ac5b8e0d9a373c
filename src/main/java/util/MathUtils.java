package util;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

/** Reads a typed Parcelable extra on every API level. */
public final class MathUtils {

    private MathUtils() {
    }

    /** The extra under name as a clazz, or null when it is missing or of another type. */
    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getParcelableExtra(name, clazz);
        }
        Parcelable extra = intent.getParcelableExtra(name);
        return clazz.isInstance(extra) ? clazz.cast(extra) : null;
    }
}
