/*
 * Builds a two-layer ProgressBar drawable and shows only a thin band of it. The layers get the
 * background and progress ids that ProgressBar looks them up by. onBoundsChange computes two
 * rectangles from the new bounds, and draw clips the canvas to both before LayerDrawable paints
 * the layers.
 */
package com.dorvinia.squeak.live.groupspace.views

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.dorvinia.squeak.base.base.utils.getDp

class SeekBackProgress(layers: Array<Drawable>) : LayerDrawable(layers) {
    private val mBoundsF = RectF()
    private val mClipBoundsF = RectF()
    private val dp_12 = getDp(12)
    private val dp_2 = getDp(2)

    private val radiusArray =
        floatArrayOf(0f, 0f, 0f, 0f, dp_12.toFloat(), dp_12.toFloat(), dp_12.toFloat(), dp_12.toFloat())

    private val path = Path()

    init {
        setId(0, android.R.id.background)
        setId(1, android.R.id.progress)
    }

    override fun draw(canvas: Canvas) {
        // The visible area is the 2 dp band just above the vertical centre, intersected with a 24
        // dp tall shape whose bottom corners round by 12 dp, so the band's ends follow that curve.
        // Before the first bounds change both rectangles are empty and nothing shows.
        path.reset()
        path.addRoundRect(mBoundsF, radiusArray, Path.Direction.CCW)
        val count = canvas.save()
        canvas.clipRect(mClipBoundsF)
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }

    private fun updateBounds(bounds: Rect) {
        // This uses integer division, so bounds from 0 to 101 give a centre of 50. mBoundsF then
        // spans 50 minus 24 dp to 50, and the clip band spans 50 minus 2 dp to 50.
        val vCenter = bounds.top + (bounds.bottom - bounds.top) / 2

        mBoundsF.left = bounds.left.toFloat()
        mBoundsF.right = bounds.right.toFloat()
        mBoundsF.top = vCenter - dp_12 * 2f
        mBoundsF.bottom = vCenter.toFloat()

        mClipBoundsF.bottom = vCenter.toFloat()
        mClipBoundsF.top = vCenter - dp_2.toFloat()
        mClipBoundsF.left = mBoundsF.left
        mClipBoundsF.right = mBoundsF.right
    }

    override fun onBoundsChange(bounds: Rect) {
        // The rectangles are updated before super passes the bounds on to the layers.
        updateBounds(bounds)
        super.onBoundsChange(bounds)
    }
}
