package transformer;

import java.util.List;

/**
 * Stand-in for the media transformer's sequence of edited media items (ExoPlayer transformer
 * 2.19.1, not served here): clips played one after another in the output.
 */
public final class EditedMediaItemSequence {
    public final List<EditedMediaItem> editedMediaItems;

    public EditedMediaItemSequence(List<EditedMediaItem> editedMediaItems) {
        this.editedMediaItems = editedMediaItems;
    }
}
