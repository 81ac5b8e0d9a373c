package app.gallery;

/**
 * Work posted by GalleryFragment. Kind 0 moves the photo/video selector to its second entry
 * (photos) once the selector has been laid out, when the fragment was opened in photo mode.
 */
public final class EglCore implements Runnable {
    public final GalleryFragment fragment;
    public final int kind;

    public EglCore(GalleryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.selectorView.selectItem(1);
                break;
            default:
                throw new IllegalStateException("EglCore kind " + kind);
        }
    }
}
