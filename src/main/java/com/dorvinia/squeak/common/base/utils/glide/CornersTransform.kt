package com.dorvinia.squeak.common.base.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * glide加载圆角图片的变换类: rounds all four corners by radius dp (0 leaves the bitmap square).
 */
class CornersTransform(context: Context, val radius: Int) : BitmapTransformation() {

    private val radiusPx: Float = radius * context.resources.displayMetrics.density

    private val mPaint = Paint().apply {
        isFilterBitmap = true
        isAntiAlias = true
        isDither = true
    }

    private val ID: String = CornersTransform::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (radiusPx <= 0f) {
            return toTransform
        }
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        mPaint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radiusPx, radiusPx, mPaint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is CornersTransform && radiusPx == other.radiusPx
    }

    override fun hashCode(): Int {
        return com.bumptech.glide.util.Util.hashCode(ID.hashCode(), com.bumptech.glide.util.Util.hashCode(radiusPx))
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
        messageDigest.update(ByteBuffer.allocate(Float.SIZE_BYTES).putFloat(radiusPx).array())
    }
}
