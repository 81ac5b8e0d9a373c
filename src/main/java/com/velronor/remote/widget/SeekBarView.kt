/*
 * A bare custom View with no drawing or state of its own, whose constructors chain down to the
 * three-argument super call.
 */
package com.velronor.remote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SeekBarView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
