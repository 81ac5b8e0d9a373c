/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Changes an item's look by its distance from the centre: position is 0 for the centred item,
 * -1 and 1 for its neighbours, and so on, fractions while scrolling.
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
