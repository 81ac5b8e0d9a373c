package ac;

/**
 * Listener type of BeautyParamView's parameter changes; the view does not store or call it.
 */
public interface DeviceRegistry {
}
