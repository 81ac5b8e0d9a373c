package app.gesture

import android.view.View

/**
 * An image whose long press GestureListener (kind 0) reports: the listener to call and the view
 * it is called with.
 */
interface AdImageTarget {
    val longClickListener: View.OnLongClickListener?
    val view: View
}
