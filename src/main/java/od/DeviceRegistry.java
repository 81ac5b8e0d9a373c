package od;

/**
 * Listener type of GalleryBannerView's page-scrolled callback; the view does not store or call it.
 */
public interface DeviceRegistry {
}
