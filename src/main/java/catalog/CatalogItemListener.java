package catalog;

/**
 * The listener that a course-group list hands its taps to; a tapped group reaches the product
 * list screen through it (see ProductItemListener and ItemClickListener).
 */
public interface CatalogItemListener {
}
