package z5;

import android.view.ViewGroup;

/**
 * Size source of an extended floating action button while it animates between its collapsed and
 * extended forms: the target width and height, the start (a) and end (f) paddings, and the layout
 * params to apply (z).
 */
public interface d_2 {

    int a();

    int f();

    int getHeight();

    int getWidth();

    ViewGroup.LayoutParams z();
}
