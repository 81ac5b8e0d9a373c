package media;

/**
 * The header of a playlist, handed on as a whole to its HeaderHolder.
 */
public final class PlaylistHeader {
}
