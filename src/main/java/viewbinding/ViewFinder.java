package viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the children of a root view, as generated view bindings do.
 */
public class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Searches each direct child and its subtree, in child order; the root itself is not matched.
     * Returns null when the root is no ViewGroup or no child holds the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
