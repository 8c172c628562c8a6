/*
 * Draws nothing of its own and, while isIntercept is true, refuses every touch so events fall
 * through to whatever lies beneath.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 修改局部view是否可以点击
 */
class InterceptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):View(context, attrs){
    var isIntercept = true
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false means this view does not consume the gesture, so the parent keeps it;
        // with the flag off, normal View touch handling applies.
        if (isIntercept) {
            return false
        }
        return super.onTouchEvent(event)
    }
}
