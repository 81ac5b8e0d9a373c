package manifest;

/**
 * The uses-sdk entry of the app's manifest, as the permission checks read it.
 */
public final class UsesSdkInfo {
    public int minSdkVersion;

    public UsesSdkInfo(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }
}
