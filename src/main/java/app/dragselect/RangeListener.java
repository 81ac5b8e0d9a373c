package app.dragselect;

/**
 * An interface for a class that wants to be notified of changes that occurred while a multi-select
 * operation was active
 */
public interface RangeListener {

  /**
   * Called during a multi-select drag operation
   *
   * @param min The lowest index in a range that is affected by the change
   * @param max The highest index in a range that is affected by the change
   * @param isSelected Whether the range becomes selected or deselected
   */
  void onRangeChanged(int min, int max, boolean isSelected);
}
