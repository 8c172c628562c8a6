/*
 * Lets a listener watch every touch reaching the player root without affecting how children or the
 * parent handle it.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class PlayerRootConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    var onDispatchTouchEventCallback: ((MotionEvent) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // Called after normal dispatch, so the listener sees the event even when a child consumed
        // it.
        onDispatchTouchEventCallback?.invoke(ev)
        return dispatchTouchEvent
    }
}
