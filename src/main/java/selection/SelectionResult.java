package selection;

/**
 * What a modules.VersionPolicy chose: the local and remote versions it compared and the
 * selection, -1 for the local module, 1 for the remote one and 0 for neither.
 */
public final class SelectionResult {
    /** How many versions are compared: the local and the remote one. */
    public final int versionCount;
    public int localVersion;
    public int remoteVersion;
    public int selection;

    public SelectionResult(int versionCount) {
        this.versionCount = versionCount;
    }
}
