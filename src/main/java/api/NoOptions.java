package api;

import com.google.android.gms.common.api.l_2;

/**
 * The options of an API that takes none; the single instance is shared by every client.
 */
public final class NoOptions implements l_2 {
    public static final NoOptions INSTANCE = new NoOptions();

    private NoOptions() {
    }
}
