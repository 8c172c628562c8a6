/*
 * Draws the layout's own background as a filled shape with a drop shadow and a 1 dp outline, with
 * square top corners and bottom corners rounded by 12 dp. The shape stops extraSwipeHeight above
 * the bottom edge, leaving that strip without background. onDraw resets the shared path, then
 * drawBackground rebuilds it from the current width and height.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.live.R

class GroupSpacePartyFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val paintStroke = Paint()
    private val path = Path()

    private val dp12 = getDpFloat(12)

    /**
     * Radii go in x,y pairs clockwise from top-left, so the four zeros square the top corners and
     * the bottom two get 12 dp.
     */
    private val radiusArray =
        floatArrayOf(0f, 0f, 0f, 0f, dp12, dp12, dp12, dp12)

    private val extraSwipeHeight =
        resources.getDimension(R.dimen.groupspace_extra_swipe_height)

    private fun drawBackground(canvas: Canvas) {
        paint.color = R.color.bg_1.asColor()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.setShadowLayer(
            getDpFloat(15),
            0f,
            getDpFloat(5),
            R.color.black_03.asColor()
        )
        // For example, a 600 px tall view with a 40 px extraSwipeHeight gets a shape from 0 to 560
        // px.
        val rect = RectF(
            0f,
            0f,
            width.toFloat(),
            height - extraSwipeHeight
        )
        path.addRoundRect(rect, radiusArray, Path.Direction.CW)
        canvas.drawPath(path, paint)

        paintStroke.strokeWidth = getDpFloat(1)
        paintStroke.color = R.color.black_03.asColor()
        paintStroke.isAntiAlias = true
        paintStroke.style = Paint.Style.STROKE
        canvas.drawPath(path, paintStroke)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            // addRoundRect appends to the path, so without this reset each redraw would add
            // another copy of the shape.
            path.reset()
            it.save()
            drawBackground(it)
            it.restore()
        }
    }
}
