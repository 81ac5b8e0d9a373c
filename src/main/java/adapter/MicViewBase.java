package adapter;

/**
 * The mic settings view a MicAdapter reports to (the adapter holds it under this type).
 */
public interface MicViewBase {
}
