/*
 * Keeps the parent from taking over touches in a chat area, except in a top band where the parent
 * may still intercept. Both dispatchTouchEvent and onTouchEvent compare the event's y to topHeight
 * and then set the parent's disallow-intercept flag.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.dorvinia.squeak.live.R

class GroupSpaceChatFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Band height in pixels is the title bar plus the mini bar plus twice the extra swipe height.
     * For example, 48 + 40 + 2*16 = 120, so touches at y ≤ 120 leave the parent free to intercept.
     */
    private val topHeight =
        (context.resources.getDimension(R.dimen.groupspace_title_bar_height) +
        context.resources.getDimension(R.dimen.groupspace_mini_bar_height)+
        context.resources.getDimension(R.dimen.groupspace_extra_swipe_height)*2)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.y <= topHeight) {
            // 顶部区域，允许父容器拦截
            parent.requestDisallowInterceptTouchEvent(false)
            return super.dispatchTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)

            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)

            // The flag is released when a gesture ends, so the next gesture starts with the parent
            // free to intercept again.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)

        }
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.y <= topHeight) {
            // 顶部区域，允许父容器拦截
            parent.requestDisallowInterceptTouchEvent(false)
            return super.onTouchEvent(event)
        }
        // Returning true for DOWN and MOVE below the band consumes the gesture, so later events
        // keep coming to this view even when no child handles them.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true) //DISALLOW
                true
            }

            else -> {
                parent.requestDisallowInterceptTouchEvent(false) //ALLOW

                super.onTouchEvent(event)
            }
        }
    }
}
