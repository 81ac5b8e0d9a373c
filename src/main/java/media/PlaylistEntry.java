package media;

import java.io.Serializable;

/**
 * One entry of a playlist: the media item, its tag and its name.
 */
public final class PlaylistEntry {
    public final Object mediaItem;
    public final Serializable tag;
    public final Object name;

    public PlaylistEntry(Object mediaItem, Serializable tag, Object name) {
        this.mediaItem = mediaItem;
        this.tag = tag;
        this.name = name;
    }
}
