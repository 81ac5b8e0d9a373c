package callback;

/**
 * Selection listener that ObjectSelectView.setOnSelectListener accepts. The view draws the
 * tracking frame only and reports no selection, so nothing is declared here.
 */
public interface TagAdapter {
}
