/*
 * Draws a translucent blurred halo around a circle that spans the view's full width, as a soft
 * outer glow.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dorvinia.squeak.base.base.utils.getDp

class FriendsItemShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    val paint = Paint()

    init {
        // An OUTER blur paints only outside the circle's edge, spreading about 10dp, and leaves
        // the inside unfilled.
        paint.maskFilter = BlurMaskFilter(getDp(10).toFloat(), BlurMaskFilter.Blur.OUTER)
        paint.color = Color.parseColor("#7d094D39")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = height / 2F
        val y = width / 2F
        // The centre is at half width and half height, with a radius of half the width. Note that
        // x holds half the height and y holds half the width.
        canvas.drawCircle(y, x, y, paint)
    }

}
