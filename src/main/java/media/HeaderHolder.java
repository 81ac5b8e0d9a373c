package media;

/**
 * Holds the header of the playlist the player was set up with.
 */
public final class HeaderHolder {
    public final PlaylistHeader header;

    public HeaderHolder(PlaylistHeader header) {
        this.header = header;
    }
}
