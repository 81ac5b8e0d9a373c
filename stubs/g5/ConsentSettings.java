// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import com.google.android.gms.measurement.internal.zzha;

import java.util.HashSet;
import java.util.Set;

/**
 * The consent the app has given the measurement code: the storage types it has denied.
 */
public final class ConsentSettings {

    private final Set<String> denied = new HashSet<>();

    /** Parses the stored form, the denied type names separated by ','. */
    ConsentSettings(String stored) {
        for (String name : stored.split(",")) {
            if (!name.isEmpty()) {
                denied.add(name);
            }
        }
    }

    /** Whether storage of the given type is allowed. */
    public boolean isAllowed(zzha type) {
        return !denied.contains(type.name());
    }
}
