package callback;

import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * End-of-iteration hook of a ListenerSet, chosen by kind. Kind 20 serves an export's listener set,
 * whose listeners each get their own calls, so nothing is batched at the end of an iteration.
 */
public final class EventCallback implements ListenerSet.IterationFinishedEvent<Object> {
    public final int kind;

    public EventCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener, FlagSet eventFlags) {
        // Export listeners have no onEvents-style summary call, so the iteration ends here.
    }
}
