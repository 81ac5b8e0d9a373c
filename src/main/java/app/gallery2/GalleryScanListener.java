package app.gallery2;

/**
 * Receiver of a media scan's results; GalleryScanner hands them to the gallery fragment.
 */
public interface GalleryScanListener {
}
