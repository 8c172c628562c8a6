/*
 * Draws the whole source through a clamped shader as an anti-aliased rounded rectangle into a
 * pooled bitmap of the same size. The requested output size is ignored. The radius is turned into
 * pixels once, at construction, from the display density: 8 dp at density 3.0 gives 24 px. equals,
 * hashCode and the disk cache key all include that pixel radius, so only transforms with the same
 * radius share cache entries.
 */
package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds an image's corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // The density comes from the given context's display, so the same dp can give different
        // radii and keys on different screens.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The float radius, as four big-endian bytes, follows the class name so that different
        // radii get different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
