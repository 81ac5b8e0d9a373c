package adapter;

/**
 * The owner of a PtzSettingsAdapter2: the view whose option rows the adapter lists. A tapped row
 * casts it back to that view to apply the selection.
 */
public interface PtzSettingItemCallback {
}
