package androidx.core.view;

import android.view.View;

/**
 * Window insets controller used below API 30, where the system bars are driven through the
 * view's system UI flags; it keeps the view those flags are set on.
 */
public class g0_2 {

    public final View view;

    public g0_2(View view) {
        this.view = view;
    }
}
