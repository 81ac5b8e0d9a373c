package z5;

import android.view.ViewGroup;

/**
 * Size source of an extended floating action button while it animates between its collapsed and
 * extended forms: the target width and height, the start and end paddings, and the layout params
 * to apply.
 */
public interface ExtendedFabSize {

    int getPaddingStart();

    int getPaddingEnd();

    int getHeight();

    int getWidth();

    ViewGroup.LayoutParams getLayoutParams();
}
