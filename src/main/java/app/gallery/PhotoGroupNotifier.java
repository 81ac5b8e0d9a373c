/*
 * Runnable that redraws a VideoListFragment's adapter with notifyDataSetChanged. Mode 0 and every
 * other mode value take the same path, so the mode does not change the outcome.
 */
package app.gallery;

public final class PhotoGroupNotifier implements Runnable {
    public final VideoListFragment fragment;
    public final int mode;

    public PhotoGroupNotifier(VideoListFragment fra, int md) {
        this.mode = md;
        this.fragment = fra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.adapter.notifyDataSetChanged();
                return;
            default:
                this.fragment.adapter.notifyDataSetChanged();
                return;
        }
    }
}
