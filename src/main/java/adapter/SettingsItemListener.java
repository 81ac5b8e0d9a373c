package adapter;

/**
 * The owner of a CameraSettingsAdapter: the view told when one of its option rows is tapped.
 * The row's click listener casts it back to that view.
 */
public interface SettingsItemListener {
}
