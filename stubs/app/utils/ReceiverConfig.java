// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

/**
 * What the manifest must declare for one push service or receiver: the permission it must be
 * guarded by (empty for none) and its android:exported value.
 */
public final class ReceiverConfig {
    public final String permission;
    public final boolean exportedFlag;

    public ReceiverConfig(String permission, boolean exportedFlag) {
        this.permission = permission;
        this.exportedFlag = exportedFlag;
    }
}
