/*
 * Supplies the ViewGroup that is handed to refresh component callbacks.
 */
package refresh2;

import android.view.ViewGroup;

public interface LayoutProvider {
    ViewGroup getLayout();
}
