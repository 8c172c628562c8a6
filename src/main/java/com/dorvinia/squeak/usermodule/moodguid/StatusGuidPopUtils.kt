/*
 * Builds the guide's dimming background from a screen-sized snapshot of the highlighted view.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import com.dorvinia.squeak.base.base.utils.ScreenUtil

object StatusGuidPopUtils {
    fun createBitmap(v: View, rect: Rect): Bitmap {
        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(v.context) , ScreenUtil.getScreenHeight(v.context) , Bitmap.Config.ARGB_8888)
            val canvas =  Canvas(bitmap!!)
            // Translating by the global rect draws the view where it sits on screen, so the
            // cut-out lines up with it.
            canvas.translate(rect.left.toFloat() , rect.top.toFloat())
            canvas.scale(v.scaleX ,v.scaleY )
            v.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure, a blank 1x1 bitmap is returned, so callers always get a non-null
            // result.
            bitmap = Bitmap.createBitmap(1, 1,Bitmap.Config.ARGB_8888)
        }

        return bitmap!!
    }

    fun updateBg(highlightView: View, rootView: View, ) {
        val rect = Rect()
        highlightView.getGlobalVisibleRect(rect)
        val context = highlightView.context
        rootView.background = ContactsHighlightDrawable(context, createBitmap(highlightView, rect),rect)
    }
}
