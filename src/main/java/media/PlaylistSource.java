package media;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist as it is handed to the player setup: its entries in order and its header (null when
 * it has none).
 */
public final class PlaylistSource {
    public final List<PlaylistEntry> entries = new ArrayList<>();
    public PlaylistHeader header;
}
