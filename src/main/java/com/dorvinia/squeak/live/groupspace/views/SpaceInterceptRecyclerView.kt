/*
 * A RecyclerView that takes each touch gesture from its parent on down, keeps it on each move only
 * while it can still scroll in the drag direction, and gives it back on up or cancel.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SpaceInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var startY = 0f

    // Keeps the parent from intercepting while this list can still scroll in the drag direction
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val endY = ev.y.toInt()
                // startY is only set on ACTION_DOWN, so dy is measured from where the gesture
                // began. For example, startY 300 and y 250 give dy 50, a finger moving up, and
                // canScrollVertically(50) asks whether the content can scroll further down.
                val dy = (startY - endY).toInt()
                parent.requestDisallowInterceptTouchEvent(canScrollVertically(dy))
            }
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
