/*
 * LinearLayout that can refuse touches and freeze its state. With isIntercept set, it does not
 * handle touch events itself. While alpha-locked, setAlpha ignores values above lockedAlpha. Every
 * setVisibility call is ignored while the visible/gone lock is on.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.JvmOverloads

class InterceptLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AlphaLock, VisibleGoneLock {

    var isIntercept = false
    override var isAlphaLock: Boolean = false
    private var visibleGoneLock: Boolean = false
    override var lockedAlpha: Float = 1F

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // This affects only the layout's own handling; children still receive events because
        // interception is not overridden.
        return if (isIntercept) false else super.onTouchEvent(event)
    }

    override fun setAlpha(alpha: Float) {
        if(isAlphaLock && alpha > lockedAlpha)
            return
        super.setAlpha(alpha)
    }

    override fun setAlphaOverride(alpha: Float) {
        setAlpha(alpha)
    }

    override fun setVisibility(visibility: Int) {
        if(isVisibleGoneLock()){
            return
        }
        super.setVisibility(visibility)
    }

    override fun setVisibleGoneLock(isLock: Boolean) {
        visibleGoneLock = isLock
    }

    override fun isVisibleGoneLock(): Boolean = visibleGoneLock

    override fun setVisibleOverride(visible: Boolean) {
        // Goes through setVisibility, so it also has no effect while the visible/gone lock is set.
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
