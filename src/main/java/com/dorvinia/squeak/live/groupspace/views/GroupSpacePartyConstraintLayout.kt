package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Parent view of a group space room mode: while "not intercept" is set, it asks its parents (the
 * space's pager and sheets) to leave the current touch to the room.
 */
open class GroupSpacePartyConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setNotIntercept(notIntercept: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(notIntercept)
    }
}
