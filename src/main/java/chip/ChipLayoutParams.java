/*
 * Margin layout parameters for chip containers with no extra fields; each constructor passes
 * sizes, XML attributes or existing params straight to MarginLayoutParams.
 */
package chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChipLayoutParams
        extends ViewGroup.MarginLayoutParams {

    public ChipLayoutParams(int n2, int n3) {
        super(n2, n3);
    }

    public ChipLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChipLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
