package ac;

/**
 * Listener type of FocusView.setFocusViewCallback. It declares no methods, and FocusView keeps no
 * listener of this type.
 */
public interface FocusViewCallback {
}
