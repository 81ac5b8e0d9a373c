package app.cache;

import com.velronor.moudle.photo.bean.PhotoItem;

import java.util.ArrayList;

/**
 * Hands the album's lists to the full-screen viewers: the album stores the photos or the video
 * paths here just before it starts LookImageActivity or VideoListActivity, which only receive the
 * index to open in their intent.
 */
public final class SelectionCache {

    private static volatile SelectionCache instance;

    public ArrayList<PhotoItem> photoItems = new ArrayList<>();
    public ArrayList<String> videoPaths = new ArrayList<>();

    public static SelectionCache getInstance() {
        if (instance == null) {
            synchronized (SelectionCache.class) {
                if (instance == null) {
                    instance = new SelectionCache();
                }
            }
        }
        return instance;
    }
}
