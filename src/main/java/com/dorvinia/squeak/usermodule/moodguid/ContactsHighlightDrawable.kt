/*
 * Paints a dimming overlay with a cut-out: the snapshot bitmap is drawn first, then a black fill
 * covers the whole canvas in SRC_OUT mode. The fill therefore shows only where the snapshot left
 * transparent pixels, and it clears the snapshot where that is opaque.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable

class ContactsHighlightDrawable(val context: Context, val bitmap: Bitmap, val rect: Rect) : Drawable() {

    @SuppressLint("ParseColorError")
    override fun draw(canvas: Canvas) {
        val paint = Paint()
        paint.strokeWidth = 100f
        paint.setColor(Color.BLACK)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // 0x7F is 127 of 255, so the dim outside the cut-out is roughly half-transparent black.
        paint.alpha = 0x7F
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        val rectDst = Rect(0, 0, canvas.width, canvas.height)
        canvas.drawRect(rectDst, paint)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }
}
