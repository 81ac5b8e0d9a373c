package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash-report SDK's crash record store (Bugly reports over the network, which
 * cannot run here). It keeps, per crash kind, the records of this process in memory and the list
 * of all processes' records in a file, and a per-kind switch in preferences. The static accessors
 * are how the SDK's tasks reach its state.
 */
public final class CrashRecordStore {
    /** The SDK version written into new records. */
    public static String sdkVersion = "4.1.9.3";

    private final Context context;
    private final String processName;
    private final Map<Integer, Map<String, t_2>> records = new HashMap<>();
    private final SharedPreferences preferences;

    public CrashRecordStore(Context context, String processName) {
        this.context = context;
        this.processName = processName;
        this.preferences = context.getSharedPreferences("crashrecord", Context.MODE_PRIVATE);
    }

    /** The name of the process this store records for. */
    public static String getProcessName(CrashRecordStore store) {
        return store.processName;
    }

    /** Records in memory: crash kind to (process name to record). */
    public static Map<Integer, Map<String, t_2>> getRecords(CrashRecordStore store) {
        return store.records;
    }

    public static SharedPreferences getPreferences(CrashRecordStore store) {
        return store.preferences;
    }

    /** The saved records of one crash kind, or null when none were saved or the file is unreadable. */
    @SuppressWarnings("unchecked")
    public static synchronized List<t_2> loadRecords(CrashRecordStore store, int kind) {
        File file = store.recordFile(kind);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<t_2>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the records of one crash kind, replacing the saved ones. */
    public static synchronized void saveRecords(CrashRecordStore store, int kind, List<t_2> list) {
        if (list == null) {
            return;
        }
        File file = store.recordFile(kind);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(list));
        } catch (Exception e) {
            Log.e("CrashRecord", "saveCrashRecord failed", e);
        }
    }

    /** True when both records are the same crash: same kind, process and app version. */
    public static boolean isSameCrash(t_2 first, t_2 second) {
        return first.a == second.a && equal(first.b, second.b) && equal(first.e, second.e);
    }

    /**
     * True when first is outdated by second: the same crash kind and process from another app
     * version.
     */
    public static boolean isFromOtherVersion(t_2 first, t_2 second) {
        return first.a == second.a && equal(first.b, second.b) && !equal(first.e, second.e);
    }

    /** The switch of one crash kind for this process; on unless it was turned off. */
    public static boolean isEnabled(CrashRecordStore store, int kind) {
        return store.preferences.getBoolean(kind + "_" + store.processName, true);
    }

    private File recordFile(int kind) {
        return new File(context.getDir("crashrecord", Context.MODE_PRIVATE), String.valueOf(kind));
    }

    private static boolean equal(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
