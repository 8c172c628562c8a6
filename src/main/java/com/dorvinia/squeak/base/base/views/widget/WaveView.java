/*
 * Traces one full sine period across the width, one point per pixel column, centred vertically
 * with an amplitude of a quarter of the height; the path is reset and rebuilt on each draw.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine wave across the view, used as a recording backdrop.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Stroke is 2 dp in pixels, for example 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        path.reset();
        path.moveTo(0, middle);
        for (int x = 1; x <= width; x++) {
            // Example: width 200 and height 100 give middle 50 and amplitude 25; at x = 50 the
            // sine is 1, so y = 75, below centre because y grows downward.
            path.lineTo(x, middle + (float) Math.sin(2 * Math.PI * x / Math.max(1, width)) * middle / 2);
        }
        canvas.drawPath(path, paint);
    }
}
