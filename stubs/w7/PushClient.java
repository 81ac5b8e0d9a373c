// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package w7;

import android.content.Context;

import java.util.ArrayList;

/**
 * The push client: l the application context (null until set up), o the parsers a push intent
 * goes through, I the processors that hear the parsed messages.
 */
public final class PushClient {

    public volatile Context l;
    public final ArrayList<b8.PushMessageParser> o = new ArrayList<>();
    public final ArrayList<c8.PushMessageObserver> I = new ArrayList<>();
}
