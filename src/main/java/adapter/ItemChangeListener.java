package adapter;

/**
 * Marks a view that follows which item of a moment list is current (CameraMomentView); it declares
 * no methods of its own.
 */
public interface ItemChangeListener {
}
