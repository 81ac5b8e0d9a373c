/*
 * Static holder of shared photo state with no behaviour of its own: three map caches, a pending
 * list, month and day date formats, a FolderInfo slot and a volatile instance slot, all filled and
 * read by callers.
 */
package photo;

import android.content.Context;

import app.device2.FolderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class PhotoHelper {
    public final static HashMap memoryCache = new HashMap<>();
    public final static LinkedHashMap lruCache = new LinkedHashMap<>();
    public final static LinkedHashMap indexCache = new LinkedHashMap<>();
    public final static ArrayList pendingList = new ArrayList<>();
    public final static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
    public final static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public Context context;

    public static FolderInfo helperInstance = null;

    public static volatile PhotoHelper instance = null;
}
