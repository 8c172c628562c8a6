/*
 * Draws a filled, anti-aliased circle and builds a pulse animator that grows the view to 1.5 times
 * its size while fading it to half opacity. The caller must start the returned animator, and
 * building a new one cancels the previous one. Scaling stays centred because onLayout moves the
 * pivot to the view's centre on each layout.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WaveAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    val waveColor = Color.parseColor("#76d6ff")
    val paint = Paint()
    var waveAnimator: ObjectAnimator? = null

    init {
        paint.color = waveColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    fun getInnerAnimation(): ObjectAnimator {
        // Stops any earlier pulse from still driving the same scale and alpha properties.
        waveAnimator?.cancel()
        val scaleXHolder = PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.5f)
        val alphaHolder = PropertyValuesHolder.ofFloat(ALPHA, 1f, 0.5f)
        waveAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder,
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.5f),
            alphaHolder).apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Restores full size and opacity after a pulse ends, so the next pulse starts from
                // rest.
                override fun onAnimationEnd(animation: Animator?) {
                    scaleX = 1f
                    scaleY = 1f
                    alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }
        return waveAnimator!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius follows the width only, so the circle fits the view exactly only when the
        // view is square.
        canvas.drawCircle(width/2f, height/2f, width/2f, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        pivotX = width / 2f
        pivotY = height / 2f
    }
}
