/*
 * A ConstraintLayout whose interception of MOVE events can be switched on at runtime. DOWN always
 * reaches the children. MOVE is intercepted only while the flag set by setIntercept is true, and
 * UP clears that flag, so each gesture must enable it again.
 */
package com.dorvinia.squeak.common.base.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 本控件可按需拦截滑动事件，开启拦截后子控件无法获得 MOVE 事件，抬起后自动取消拦截
 */
class InterceptConstraintLayout : ConstraintLayout {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Compares the raw action value; a null event or any other action falls through to the
        // ConstraintLayout default.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Leaving DOWN to the children lets them start the gesture; once a later MOVE is
                // intercepted, Android sends them a cancel.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                return mIsIntercept
            }
            MotionEvent.ACTION_UP -> {
                // The flag is reset here and the event still falls through to super, so
                // interception ends with the gesture.
                mIsIntercept = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 设置拦截
     */
    fun setIntercept(isIntercept: Boolean) {
        mIsIntercept = isIntercept
    }

    private var mIsIntercept = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

}
