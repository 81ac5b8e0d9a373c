/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve: the
 * listener told when another item settles in the centre of a DiscreteScrollView.
 */
package com.yarolegovich.discretescrollview;

public interface OnItemChangedListener {
    /** adapterPosition is the position in the view's adapter of the item now in the centre. */
    void onCurrentItemChanged(int adapterPosition);
}
