package adapter;

/**
 * The owner of a PtzSettingsAdapter: the gimbal settings view whose rows the adapter lists. A
 * tapped row casts it back to that view to open the row's details.
 */
public interface PtzSettingItemViewListener {
}
