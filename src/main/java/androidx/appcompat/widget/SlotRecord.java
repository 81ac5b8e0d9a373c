package androidx.appcompat.widget;

import android.view.View;

/**
 * A record of six slots filled by its maker; readers cast each slot to what that maker put in it.
 * The export dialog of template shooting uses it as its view binding: l the root layout, I the
 * dialog parent, o the close button, b the left button, a_5 the message and c the right button.
 * The permission checks read a parsed manifest from it (a_5 the application, b the activities, c
 * the services, o the declared permissions).
 */
public final class SlotRecord {

    public final int kind;
    public Object l;
    public Object I;
    public Object o;
    public Object b;
    public Object a_5;
    public Object c;

    public SlotRecord(int kind) {
        this.kind = kind;
    }

    public SlotRecord(View root, View dialogParent, View closeButton, View leftButton, View message, View rightButton) {
        this.kind = 0;
        this.l = root;
        this.I = dialogParent;
        this.o = closeButton;
        this.b = leftButton;
        this.a_5 = message;
        this.c = rightButton;
    }

    /** As the event builder (kind 3): sets the encoded payload, kept in o. */
    public SlotRecord setEncodedPayload(com.google.android.datatransport.runtime.EncodedPayload payload) {
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        this.o = payload;
        return this;
    }

    /**
     * As the event builder (kind 3): builds the event from l (transport name), a_5 (event
     * millis), b (uptime millis), o (payload), I (code, may be null) and c (metadata).
     */
    public com.google.android.datatransport.runtime.EventInternal build() {
        String missing = "";
        if (l == null) {
            missing = missing + " transportName";
        }
        if (o == null) {
            missing = missing + " encodedPayload";
        }
        if (a_5 == null) {
            missing = missing + " eventMillis";
        }
        if (b == null) {
            missing = missing + " uptimeMillis";
        }
        if (c == null) {
            missing = missing + " autoMetadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> metadata = (java.util.Map<String, String>) c;
        return new com.google.android.datatransport.runtime.EventInternal((String) l, (Long) a_5, (Long) b,
                (com.google.android.datatransport.runtime.EncodedPayload) o, (Integer) I, metadata);
    }
}
