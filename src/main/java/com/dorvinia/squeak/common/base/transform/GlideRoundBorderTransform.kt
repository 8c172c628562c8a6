/*
 * Glide transformation that center-crops the image to the target size, then redraws it inside a
 * rounded rectangle with an optional stroked border. equals and hashCode compare the same three
 * fields, radius, border width and border color. The disk cache key comes from id, which is built
 * from those fields too, so each configuration gets its own cached result.
 */
package com.dorvinia.squeak.common.base.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import kotlin.math.roundToInt

/**
 * @Description glide边框圆角Transform
 */
class GlideRoundBorderTransform(val radius: Float, val borderWidth: Float = 0F, val borderColor: Int = Color.BLACK) : BitmapTransformation() {

    private val mShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
    }

    private val mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        color = borderColor
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        isDither = true
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // Cropping first makes the rounded corners sit on a bitmap that already has the requested
        // outWidth by outHeight.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GlideRoundBorderTransform) {
            radius == other.radius && borderWidth == other.borderWidth && borderColor == other.borderColor
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Built only from the fields equals compares, so equal instances always produce the same
        // hash.
        return (this.javaClass.name.hashCode() * radius + borderWidth + borderColor).toInt()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(id.toByteArray(Key.CHARSET))
    }

    fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source != null) {
            // Reuses a pooled bitmap of the source size when one is available, else allocates one;
            // ARGB_8888 keeps the cut-off corners transparent.
            var result = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
            if (result == null) {
                result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(result!!)
            mShaderPaint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            canvas.drawRoundRect(rect, radius, radius, mShaderPaint)
            if (borderWidth > 0) {
                // Insetting by half the stroke width keeps the whole stroke inside the bitmap, for
                // example a 4px border on a 100x100 image is drawn along a rect from 2 to 98.
                rect.inset(borderWidth / 2, borderWidth / 2)
                canvas.drawRoundRect(rect, radius, radius, mBorderPaint)
            }
            return result
        }
        return null
    }

    val id: String
        get() = this::class.java.name + radius.roundToInt() + borderWidth + borderColor
}
