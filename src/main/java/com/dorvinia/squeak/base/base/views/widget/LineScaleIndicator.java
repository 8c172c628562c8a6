/*
 * Divides the width into eleven units and draws one bar on each odd unit, each bar scaled about
 * the vertical centre.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Five vertical rounded bars side by side, each scaled vertically by its entry in scales.
 */
public abstract class LineScaleIndicator extends BaseIndicatorController {

    protected float[] scales = new float[]{1f, 1f, 1f, 1f, 1f};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float translateX = getWidth() / 11f;
        float translateY = getHeight() / 2f;
        for (int i = 0; i < scales.length; i++) {
            canvas.save();
            // Centres bar i at (1.5 + 2i) units: a 110-pixel width gives centres 15, 35, 55, 75
            // and 95.
            canvas.translate((2 + i * 2) * translateX - translateX / 2, translateY);
            canvas.scale(1f, scales[i]);
            // At scale 1 a bar spans 80% of the height.
            RectF bar = new RectF(-translateX / 2, -getHeight() / 2.5f, translateX / 2, getHeight() / 2.5f);
            canvas.drawRoundRect(bar, 5, 5, paint);
            canvas.restore();
        }
    }
}
