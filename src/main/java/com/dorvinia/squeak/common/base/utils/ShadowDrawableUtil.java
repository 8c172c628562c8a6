/*
 * Gives a view a shadowed background. setShadowDrawable switches the view to a software layer and
 * installs a ShadowDrawable built from the same sizes. The drawable fills its rounded rectangle
 * with a fully transparent colour and sets a shadow layer on that paint. onBoundsChange places the
 * rectangle so that the offset, blurred shadow fits inside the view's bounds.
 */
package com.dorvinia.squeak.common.base.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gives a view a background that casts a coloured shadow: a rounded rectangle (corner radius
 * shapeRadius) inset by the shadow's blur radius, whose blurred shadow is drawn offset by
 * (offsetX, offsetY). Shadow layers draw in software only, so the view is switched to a software
 * layer.
 */
public class ShadowDrawableUtil {

    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        if (view == null) {
            return;
        }
        // The layer type applies to the whole view, not only its background.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    static class ShadowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final int mShapeRadius;
        private final int mShadowRadius;
        private final int mOffsetX;
        private final int mOffsetY;

        ShadowDrawable(int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            mShapeRadius = shapeRadius;
            mShadowRadius = shadowRadius;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            // The shape itself is filled with a fully transparent colour.
            mPaint.setColor(0x00000000);
            mPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Inset by the blur radius on every side and shifted back by the offset. For bounds
            // 0,0,100,100 with radius 10 and offset (0,5), the rect is 10,5,90,85; the shadow sits
            // at 10,10,90,90 and its blur reaches the bounds. Bounds smaller than twice the radius
            // give an empty or inverted rect.
            mRect.set(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                    bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Corners use shapeRadius on both axes.
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the corners and the shadow leave pixels uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
