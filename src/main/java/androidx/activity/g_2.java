package androidx.activity;

import androidx.lifecycle.y0_2;

/**
 * Mutable holder for one y0_2 value, which starts out null.
 */
public final class g_2 {
    public y0_2 l;
}
