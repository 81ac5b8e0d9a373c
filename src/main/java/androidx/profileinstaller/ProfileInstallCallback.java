package androidx.profileinstaller;

/**
 * Receives what the profile installer reports: onProfileCompressed() for the diagnostic that
 * the profile is compressed, onResultReceived(code, data) for an install result code (1
 * installed ... 11 skip file deleted) with its data, a Throwable for the failure codes.
 */
public interface ProfileInstallCallback {
    void onProfileCompressed();

    void onResultReceived(int code, Object data);
}
