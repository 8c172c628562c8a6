/*
 * Reuses the TextView's own paint for both passes, switching its style and the text colour around
 * the first super.onDraw and restoring them before the second.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with an outline: the text is drawn once stroked in the stroke colour and once filled.
 */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int strokeColor = Color.BLACK;
    private float strokeWidth = 2f;

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The current colour is saved first so the fill pass can restore it after the stroke
            // colour was swapped in.
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            // Style must be back to FILL before the final draw; left as STROKE, the second pass
            // would also draw an outline and the text would be hollow.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }
}
