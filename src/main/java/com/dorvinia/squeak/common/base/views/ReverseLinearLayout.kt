/*
 * Lays out children in normal LinearLayout order but draws them in reverse, so earlier children
 * paint over later ones where they overlap.
 */
package com.dorvinia.squeak.common.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ReverseLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        isChildrenDrawingOrderEnabled = true
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        val i = childCount - 1
        if (i >= drawingPosition) {
            // With 3 children, drawing positions 0, 1 and 2 map to children 2, 1 and 0.
            return i - drawingPosition
        }
        return drawingPosition
    }
}
