package permission;

/**
 * A service entry of the app's manifest, with the permission that guards it (null if none).
 */
public final class ServiceEntry {
    public final String name;
    public final String permission;

    public ServiceEntry(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }
}
