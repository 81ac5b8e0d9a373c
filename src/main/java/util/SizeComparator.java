package util;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders camera output sizes by pixel area, largest first; equal areas fall back to the wider
 * size first.
 */
public class SizeComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        long lhsArea = (long) lhs.getWidth() * lhs.getHeight();
        long rhsArea = (long) rhs.getWidth() * rhs.getHeight();
        if (lhsArea != rhsArea) {
            return Long.compare(rhsArea, lhsArea);
        }
        return Integer.compare(rhs.getWidth(), lhs.getWidth());
    }
}
