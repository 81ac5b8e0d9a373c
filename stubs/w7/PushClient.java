// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package w7;

import android.content.Context;

import java.util.ArrayList;

/**
 * The push client: the application context (null until set up), the parsers a push intent
 * goes through and the observers that hear the parsed messages.
 */
public final class PushClient {

    public volatile Context context;
    public final ArrayList<b8.PushMessageParser> messageParsers = new ArrayList<>();
    public final ArrayList<c8.PushMessageObserver> messageObservers = new ArrayList<>();
}
