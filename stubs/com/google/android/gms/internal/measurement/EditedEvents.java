// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * What the event-editing engine made of one event: the original event as it came in, its current
 * (possibly edited) version and the extra events the rules created.
 */
public final class EditedEvents {

    public EditableEvent original;
    public EditableEvent current;
    public final List<EditableEvent> created = new ArrayList<>();

    void start(EditableEvent event) {
        original = event;
        current = event.clone();
        created.clear();
    }
}
