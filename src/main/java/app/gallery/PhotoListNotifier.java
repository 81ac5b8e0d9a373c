/*
 * Runnable that PhotoListFragment posts through its handler after deletions. It redraws the photo
 * grid by calling notifyDataSetChanged on photoAdapter, and every mode value, 0 or otherwise,
 * leads to that same call.
 */
package app.gallery;

public final class PhotoListNotifier implements Runnable {
    public final PhotoListFragment fragment;
    public final int mode;

    public PhotoListNotifier(PhotoListFragment fra, int md) {
        this.mode = md;
        this.fragment = fra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.photoAdapter.notifyDataSetChanged();
                return;
            default:
                this.fragment.photoAdapter.notifyDataSetChanged();
                return;
        }
    }
}
