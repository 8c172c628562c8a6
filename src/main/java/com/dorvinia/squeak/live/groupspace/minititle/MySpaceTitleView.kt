/*
 * Draws a solid highlight background with a translucent white band that sweeps to the right across
 * the view, beneath its children. onLayout builds a new endless one-second animator that runs from
 * 0 to the current width. Each frame, the animator stores its value in offset and invalidates the
 * view. dispatchDraw then shifts a repeating gradient by that offset. The animator is paused on
 * detach, and on attach it is started again if it was paused.
 */
package com.dorvinia.squeak.live.groupspace.minititle

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

class MySpaceTitleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Horizontal shift of the gradient in pixels. The animator overwrites it on every frame, so
     * the value 400 only lasts until the first update.
     */
    var offset = 400f
    var valueAnimator: ValueAnimator = ValueAnimator()

    private val highlightColor = Color.parseColor("#18D19B")
    private val startColor = Color.parseColor("#00FFFFFF")
    private val midColor = Color.parseColor("#33FFFFFF")
    private val endColor = Color.parseColor("#00FFFFFF")

    private fun drawColor(paint: Paint, canvas: Canvas, width: Int) {
        // The gradient period is one view width, starting at x = width (always 0 here). With
        // REPEAT tiling, a shift of exactly this.width looks the same as a shift of 0. For
        // example, at width 300 the offset runs from 0 to 300 and the loop joins without a jump.
        val shader = LinearGradient(0 + width.toFloat(), height / 2f, width + this.width.toFloat(), height / 2f, intArrayOf(startColor, midColor, endColor), null, Shader.TileMode.REPEAT)
        val matrix = Matrix()
        matrix.setTranslate(offset, 0f)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        canvas.drawRect(Rect(0, 0, this.width, height), paint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val paint = Paint()
        // The canvas is filled first so the translucent band blends over the highlight color, and
        // super.dispatchDraw then draws the children on top.
        canvas.drawColor(highlightColor)
        drawColor(paint, canvas, 0)
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (valueAnimator.isPaused) {
            valueAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        valueAnimator.pause()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The old animator is cancelled before it is replaced so its update listener stops
        // invalidating. Every layout pass therefore restarts the sweep from offset 0, using the
        // width at that moment.
        valueAnimator.cancel()
        valueAnimator = ValueAnimator.ofFloat(0f, width.toFloat())
        valueAnimator.duration = 1000
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.addUpdateListener {
            offset = it.animatedValue as Float
            invalidate()
        }
        valueAnimator.start()
    }
}
