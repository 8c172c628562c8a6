/*
 * Keeps a rounded-rectangle path the size of the view and clips the image's drawing to it:
 * onSizeChanged rebuilds the path each time the size changes, and onDraw applies it around the
 * normal ImageView drawing.
 */
package com.dorvinia.squeak.common.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image (a game's icon, a group's cover) drawn with rounded corners of 12dp.
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    /**
     * 12dp in pixels, e.g. 36px at density 3.
     */
    private val radius = 12 * resources.displayMetrics.density

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first, or each size change would add one more rectangle to the same path.
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        // Restoring ends the clip, so it does not carry into whatever the canvas draws after this
        // view.
        canvas.restoreToCount(save)
    }
}
