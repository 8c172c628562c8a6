/*
 * Coordinator layout whose touch handling depends on two flags. On every dispatch it tells its
 * parent whether to stop intercepting. It intercepts its children's events only when isIntercept
 * is set. It never consumes touches itself, and AlphaLock can cap its alpha.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.jvm.JvmOverloads

class InterceptCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs), AlphaLock {

    var disallowInterceptTouchEvent = false
    var isIntercept = false
    override var isAlphaLock: Boolean = false
    override var lockedAlpha: Float = 1F

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(disallowInterceptTouchEvent)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = isIntercept

    override fun setAlpha(alpha: Float) {
        // While locked, a value above lockedAlpha is dropped; lower or equal values still apply.
        if(isAlphaLock && alpha > lockedAlpha)
            return
        super.setAlpha(alpha)
    }

    override fun setAlphaOverride(alpha: Float) {
        setAlpha(alpha)
    }
}
