// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * What the event-editing engine made of one event: I the event as it came in, o its current
 * (possibly edited) version and a_5 the extra events the rules created.
 */
public final class EditedEvents {

    public EditableEvent I;
    public EditableEvent o;
    public final List<EditableEvent> a_5 = new ArrayList<>();

    void start(EditableEvent event) {
        I = event;
        o = event.clone();
        a_5.clear();
    }
}
