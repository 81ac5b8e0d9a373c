package androidx.core.view;

import android.view.View;

/**
 * Two callbacks of a view animation listener: o() without a view and I(view) with the animated
 * view.
 */
public interface v1_2 {

    void o();

    void I(View view);
}
