package app.gallery;

/**
 * Ties a transcoding dialog to the album screen whose videos it converts, so cancelling the
 * dialog can stop that screen's conversion.
 */
public final class TaskHolder {

    public final GalleryFragment fragment;

    public TaskHolder(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
