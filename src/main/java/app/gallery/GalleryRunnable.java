package app.gallery;

/**
 * Main-thread work posted to GalleryFragment by its scanner. Kind 1 runs when a scan starts: the
 * date of the last header row is forgotten, so the first item of the new scan gets a header.
 */
public final class GalleryRunnable implements Runnable {
    public final GalleryFragment fragment;
    public final int kind;

    public GalleryRunnable(GalleryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                fragment.lastDate = "";
                break;
            default:
                throw new IllegalStateException("GalleryRunnable kind " + kind);
        }
    }
}
