/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve: the
 * direction a DiscreteScrollView scrolls in.
 */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
