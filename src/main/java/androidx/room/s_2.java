package androidx.room;

/**
 * The application entry of the app's manifest, as the permission checks read it: whether it asks
 * for legacy external storage.
 */
public final class s_2 {
    public final boolean requestLegacyExternalStorage;

    public s_2(boolean requestLegacyExternalStorage) {
        this.requestLegacyExternalStorage = requestLegacyExternalStorage;
    }
}
