package transformer;

import com.google.android.exoplayer2.MediaItem;

/**
 * Stand-in for the media transformer's edited media item (ExoPlayer transformer 2.19.1, not
 * served here): one clip of the export and the effects applied to it.
 */
public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final Effects effects;

    public EditedMediaItem(MediaItem mediaItem, Effects effects) {
        this.mediaItem = mediaItem;
        this.effects = effects;
    }
}
