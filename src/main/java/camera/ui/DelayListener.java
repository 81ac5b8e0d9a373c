package camera.ui;

/**
 * Listener of a DelayTimeAdapter. It declares no methods: the adapter casts it to the
 * TimeLapseDelayDialog that owns the picker and writes the chosen interval or duration there.
 */
public interface DelayListener {
}
