/*
 * A plain View that claims every touch event while isIntercept is true, which is the default, so
 * views beneath it get none; false restores normal View touch handling.
 */
package com.dorvinia.squeak.common.base.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 开启拦截时（默认开启）消费所有触摸事件的 View
 */
class InterceptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var isIntercept = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isIntercept) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
