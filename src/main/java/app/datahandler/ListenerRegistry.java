package app.datahandler;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.HashMap;

/**
 * A small holder used in several places. The process-wide instance keeps the listeners of the
 * device commands waiting for a reply in a map keyed by command and sequence number. Other
 * instances wrap a value with a kind (the popup of a cascading menu, a chip group), or the
 * OverScroller that paces drag-select auto scrolling.
 */
public final class ListenerRegistry {

    private static volatile ListenerRegistry instance;

    public final Object value;
    public final int kind;
    public final OverScroller overScroller;

    public ListenerRegistry(Object value, int kind) {
        this.value = value;
        this.kind = kind;
        this.overScroller = null;
    }

    public ListenerRegistry(Context context, Interpolator interpolator) {
        this.value = null;
        this.kind = 0;
        this.overScroller = new OverScroller(context, interpolator);
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry(new HashMap<Integer, Object>(), 0);
                }
            }
        }
        return instance;
    }

    /** Map key of a pending command: the command byte above the sequence byte. */
    public static int key(int command, int sequence) {
        return (command & 0xFF) << 8 | (sequence & 0xFF);
    }
}
