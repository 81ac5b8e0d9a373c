package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mipush.sdk.au;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the Mi Push SDK's sync bookkeeping (the vendor push service cannot run here),
 * kept in the "mipush_extra" preferences as the SDK keeps it: the sync ids still registered,
 * the status of each sync action ("syncing" while a request is outstanding) and the retry count
 * of each sync id.
 */
public final class PushSyncState {

    private static volatile PushSyncState instance;

    private final SharedPreferences prefs;

    private PushSyncState(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    public static PushSyncState getInstance(Context context) {
        if (instance == null) {
            synchronized (PushSyncState.class) {
                if (instance == null) {
                    instance = new PushSyncState(context);
                }
            }
        }
        return instance;
    }

    public boolean contains(String syncId) {
        Set<String> ids = prefs.getStringSet("sync_ids", Collections.<String>emptySet());
        return syncId != null && ids.contains(syncId);
    }

    public String getSyncStatus(au action) {
        return prefs.getString("sync_status_" + action.name(), "");
    }

    public int getRetryCount(String syncId) {
        return prefs.getInt("sync_retry_" + syncId, 0);
    }

    public void increaseRetryCount(String syncId) {
        prefs.edit().putInt("sync_retry_" + syncId, getRetryCount(syncId) + 1).apply();
    }

    public void clearRetryCount(String syncId) {
        prefs.edit().remove("sync_retry_" + syncId).apply();
    }
}
