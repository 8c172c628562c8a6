/*
 * Glide bitmap transformation that crops the middle of the source to a square and paints it as a
 * circle, optionally ringed by a stroke border. Both paints are built once per instance from the
 * constructor values, and transform swaps the circle paint's shader on each call. equals, hashCode
 * and updateDiskCacheKey all use the same border color and width, so Glide's memory and disk
 * caches treat instances with equal settings as one transformation.
 */
package com.dorvinia.squeak.common.base.utils.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * glide加载圆形图片的变换类
 */
class CircleTransform(val borderColor: Int = 0, val borderWidth: Float = 0f) : BitmapTransformation() {
    private val mCirclePaint = Paint().apply {
        isFilterBitmap = true
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }
    private val mStrokePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        color = borderColor
        strokeWidth = borderWidth
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    private val ID: String = CircleTransform::class.java.name
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output side is the shorter source edge, and outWidth/outHeight are ignored; e.g. a
        // 300x200 source gives size 200, left 50, top 0, cropping the middle 200x200.
        val size = toTransform.width.coerceAtMost(toTransform.height)
        val left = (toTransform.width - size) / 2
        val top = (toTransform.height - size) / 2
        val squared = Bitmap.createBitmap(toTransform, left, top, size, size)
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The square bitmap matches the canvas size exactly, so the shader maps each cropped pixel
        // to the same canvas coordinate and CLAMP only affects pixels outside it.
        mCirclePaint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = size / 2f
        // A color of 0 or a width of 0 means no border. The fill circle shrinks by the border
        // width, and the stroke is centered at r - borderWidth/2 so the ring stays inside the
        // bitmap; e.g. size 200, width 4 gives fill radius 96 and a stroke spanning 96 to 100.
        if(borderColor != 0 && borderWidth != 0f){
            canvas.drawCircle(r, r, r-borderWidth, mCirclePaint)
            canvas.drawCircle(r, r, r-borderWidth/2, mStrokePaint)
        }else{
            canvas.drawCircle(r, r, r, mCirclePaint)
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        // borderWidth is compared as an exact float; this must stay consistent with hashCode and
        // updateDiskCacheKey, which use the same two fields.
        return other is CircleTransform && borderColor == other.borderColor && borderWidth == other.borderWidth
    }

    override fun hashCode(): Int {
        return com.bumptech.glide.util.Util.hashCode(borderColor, com.bumptech.glide.util.Util.hashCode(borderWidth))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class name prefix keeps these cache entries apart from other transformations that
        // might write the same border bytes.
        messageDigest.update(ID.toByteArray(Key.CHARSET))
        /**
         * 将borderColor和borderWidth转换成二进制写入缓存key
         */
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(borderColor).array())
        messageDigest.update(ByteBuffer.allocate(Float.SIZE_BYTES).putFloat(borderWidth).array())
    }
}
