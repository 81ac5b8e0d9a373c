// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The push settings the push server last sent, kept in the "mipush_extra" preferences: the
 * accept-time window and the sets of aliases, topics and user accounts.
 */
public final class PushInfoStore {

    private static final String ALIASES = "aliases";
    private static final String TOPICS = "topics";
    private static final String ACCOUNTS = "user_accounts";

    private PushInfoStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    private static synchronized void add(Context context, String key, String value) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        values.add(value);
        prefs(context).edit().putStringSet(key, values).commit();
    }

    private static synchronized void remove(Context context, String key, String value) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        values.remove(value);
        prefs(context).edit().putStringSet(key, values).commit();
    }

    private static synchronized void clear(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void setAcceptTime(Context context, String start, String end) {
        prefs(context).edit().putString("accept_time", start + "," + end).commit();
    }

    public static void clearAcceptTime(Context context) {
        prefs(context).edit().remove("accept_time").commit();
    }

    /** A copy of the stored aliases, so the caller may remove aliases while it iterates. */
    public static synchronized List<String> getAliases(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(ALIASES, Collections.<String>emptySet()));
    }

    public static void addAlias(Context context, String alias) {
        add(context, ALIASES, alias);
    }

    public static void removeAlias(Context context, String alias) {
        remove(context, ALIASES, alias);
    }

    public static void addTopic(Context context, String topic) {
        add(context, TOPICS, topic);
    }

    public static void clearTopics(Context context) {
        clear(context, TOPICS);
    }

    public static void addAccount(Context context, String account) {
        add(context, ACCOUNTS, account);
    }

    public static void clearAccounts(Context context) {
        clear(context, ACCOUNTS);
    }
}
