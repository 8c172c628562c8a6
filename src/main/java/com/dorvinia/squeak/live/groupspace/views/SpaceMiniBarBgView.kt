/*
 * Fills the view with a vertical gradient that runs from starColor at the top to endColor at the
 * bottom. The gradient and rectangle are only built in onSizeChanged, so onDraw draws nothing
 * until the view has a size, and a color change shows only after the next size change.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class SpaceMiniBarBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    var rect: Rect? = null
    var ll: LinearGradient? = null
    var starColor = Color.parseColor("#FFFFFF")
    var endColor = Color.parseColor("#F7F9FC")

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val mPaint = Paint()
        mPaint.shader = ll
        rect?.let {
            canvas.drawRect(it, mPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both x coordinates are the horizontal center, so the gradient runs top to bottom only,
        // and CLAMP keeps the end colors past the edges.
        ll = LinearGradient(
            width / 2f,
            0f,
            width / 2f,
            height.toFloat(),
            starColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        rect = Rect(0, 0, width, height)
    }

}
