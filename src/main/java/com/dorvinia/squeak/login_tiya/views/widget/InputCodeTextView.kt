/*
 * Shows one cell of a code input: a text label plus a cursor view that blinks through an animator.
 * The animator is created on first use and then reused. showCursor and hideCursor switch the
 * cursor's visibility together with its animation, and detaching from the window cancels the
 * animation.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView

import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.login_tiya.R

import kotlin.jvm.JvmOverloads

class InputCodeTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Stays null until showCursor first runs, and is reused on every later call.
     */
    private var cursorAnim: ObjectAnimator? = null

    init {
        inflate(context, R.layout.layout_input_code_text, this)
        initView()
    }

    private fun initView() {

    }

    val textView: TextView
        get() = findViewById(R.id.tvInputCodeText)

    fun setText(tips: String?) {
        findViewById<TextView>(R.id.tvInputCodeText).text = tips
    }

    /**
     * 展示光标
     */
    fun showCursor() {
        if (cursorAnim == null) {
            cursorAnim = ObjectAnimator.ofFloat(findViewById<View>(R.id.vCursor), "alpha", 1f, 0f).apply {
                duration = 500
                // Fades from 1 to 0 in 500 ms, then back again, so one full blink takes 1000 ms
                // and repeats until cancelled.
                repeatCount = Animation.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        }
        findViewById<View>(R.id.vCursor).visible()
        cursorAnim?.start()
    }

    /**
     * 隐藏光标
     */
    fun hideCursor() {
        cursorAnim?.cancel()
        findViewById<View>(R.id.vCursor).gone()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cursorAnim?.cancel()
    }
}
