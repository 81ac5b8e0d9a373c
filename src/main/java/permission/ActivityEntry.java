package permission;

/**
 * An activity entry of the app's manifest, as the permission checks read it.
 */
public final class ActivityEntry {
    public final String name;
    public final boolean supportsPictureInPicture;

    public ActivityEntry(String name, boolean supportsPictureInPicture) {
        this.name = name;
        this.supportsPictureInPicture = supportsPictureInPicture;
    }
}
