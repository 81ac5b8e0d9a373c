package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.gallery.PhotoListFragment;
import app.gallery.VideoListFragment;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.velronor.moudle.photo.bean.VideoInfo;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of a gallery list fragment; the fragment posts its list refreshes to it.
 * It keeps the fragment only weakly, so queued work does not keep a destroyed fragment alive.
 */
public final class GalleryListHandler extends Handler {

    public final WeakReference<Object> owner;

    public GalleryListHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    /**
     * Message 1 carries one item the fragment's scan found (MediaScanTask): it joins the list in
     * scan order and the grid shows it. A fragment that is gone gets nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        Object fragment = owner.get();
        if (msg.what != 1 || fragment == null) {
            return;
        }
        if (fragment instanceof VideoListFragment) {
            VideoListFragment videos = (VideoListFragment) fragment;
            videos.videos.add((VideoInfo) msg.obj);
            videos.adapter.notifyDataSetChanged();
        } else if (fragment instanceof PhotoListFragment) {
            PhotoListFragment photos = (PhotoListFragment) fragment;
            photos.photoItems.add((PhotoItem) msg.obj);
            photos.photoAdapter.notifyDataSetChanged();
        }
    }
}
