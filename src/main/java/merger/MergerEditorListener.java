/*
 * Adds a discard event carrying a string list, and a save event, to the playback callbacks.
 */
package merger;

import java.util.List;

public interface MergerEditorListener extends MergerPlaybackCallback {
    void onDiscard(List<String> list);

    void onSave();
}
