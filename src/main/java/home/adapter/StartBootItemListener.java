package home.adapter;

/**
 * The view that shows a StartBootAdapter's guide cards and handles the panel around them; the
 * adapter keeps it as its listener.
 */
public interface StartBootItemListener {
}
