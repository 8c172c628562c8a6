/*
 * Returning false from dispatchTouchEvent keeps all touches from its children and tells the parent
 * they were not handled.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class DontDispatchedTouchEventFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
