package androidx.room;

/**
 * The application entry of the app's manifest, as the permission checks read it: whether it asks
 * for legacy external storage.
 */
public final class ManifestApplication {
    public final boolean requestLegacyExternalStorage;

    public ManifestApplication(boolean requestLegacyExternalStorage) {
        this.requestLegacyExternalStorage = requestLegacyExternalStorage;
    }
}
