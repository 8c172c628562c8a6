/*
 * Draws the source into a pool bitmap of the source's own size, ignoring outWidth and outHeight.
 * The pen is a shader over the source, and the shape is a closed polygon of STEPS points, so only
 * the area inside the curve gets painted. equals, hashCode and updateDiskCacheKey all rest on the
 * class name, so Glide caches every instance as one and the same transformation.
 */
package com.dorvinia.squeak.common.base.manager.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that cuts an avatar to a super-ellipse (|x|^4 + |y|^4 = 1).
 */
public class TiyaAvatarTransform extends BitmapTransformation {
    private static final String ID = TiyaAvatarTransform.class.getName();
    private static final double EXPONENT = 4.0;
    private static final int STEPS = 180;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        float a = width / 2f;
        float b = height / 2f;
        Path path = new Path();
        for (int i = 0; i < STEPS; i++) {
            double t = 2 * Math.PI * i / STEPS;
            double cos = Math.cos(t);
            double sin = Math.sin(t);
            // The power is 2/4 = 1/2, so at t = π/4 (cos ≈ 0.707) x = a + a·0.841, further out
            // than a circle's 0.707, which fills out the corners. At t = 0 the point is (2a, b),
            // the right edge.
            float x = (float) (a + a * Math.signum(cos) * Math.pow(Math.abs(cos), 2 / EXPONENT));
            float y = (float) (b + b * Math.signum(sin) * Math.pow(Math.abs(sin), 2 / EXPONENT));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path stays within 0..width and 0..height of a canvas the size of the source, so the
        // shader paints source pixels in place.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TiyaAvatarTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
