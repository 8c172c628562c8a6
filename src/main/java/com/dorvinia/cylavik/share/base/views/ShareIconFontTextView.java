/*
 * Text view that draws its glyphs from a bundled icon font and can paint a circle behind them. The
 * circle is sized to the view width and colored by a stroke attribute or by setStrokeColor. Its
 * alpha also follows its state: 0.2 when disabled, 0.5 while pressed and enabled, and 1.0
 * otherwise.
 */
package com.dorvinia.cylavik.share.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.cylavik.share.base.R;

public class ShareIconFontTextView extends AppCompatTextView {

    public ShareIconFontTextView(@NonNull Context context) {
        this(context, null);
    }

    private Paint strokePaint;
    private int strokeWidth;
    private int strokeColor;

    public ShareIconFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ShareIconFontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The typeface is loaded from the app assets each time a view is constructed.
        Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/cylavik.ttf");
        setTypeface(iconTypeface);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareIconFontTextView, defStyleAttr, 0);
        // Transparent is the default, and onDraw treats it as meaning no circle is drawn.
        strokeColor = typedArray.getColor(R.styleable.ShareIconFontTextView_if_strokeColor, Color.TRANSPARENT);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShareIconFontTextView_if_strokeWidth, 0);
        typedArray.recycle();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeColor != Color.TRANSPARENT) {
            int center = getWidth() / 2;
            // With a zero width the paint keeps its default fill style, so a solid disc is drawn
            // instead of a ring.
            if (strokeWidth != 0) {
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
            }
            strokePaint.setColor(strokeColor);
            // The radius is pulled in by half the stroke so the ring stays inside the view; for
            // example, width 100 and stroke 4 give radius 48. Both center coordinates use half the
            // width, so the circle is centered only in a square view.
            if (strokeWidth != -1) {
                canvas.drawCircle(center, center, getWidth() / 2 - strokeWidth / 2, strokePaint);
            } else {
                canvas.drawCircle(center, center, getWidth() / 2, strokePaint);
            }
        }
        // Runs after the circle so the glyph is drawn on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.2f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Press feedback is skipped while the view is disabled, so the 0.2 alpha stays.
        if (!isEnabled()) {
            return;
        }
        if (pressed) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }

    /**
     * Invalidates to redraw; passing transparent removes the circle.
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

}
