package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmOverloads

/**
 * A ConstraintLayout that, while set to intercept, keeps touches from its children (during an
 * animation or while a tip is shown).
 */
open class InterceptConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var isIntercept = false

    fun setIntercept(intercept: Boolean) {
        isIntercept = intercept
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isIntercept) true else super.onInterceptTouchEvent(ev)
    }
}
