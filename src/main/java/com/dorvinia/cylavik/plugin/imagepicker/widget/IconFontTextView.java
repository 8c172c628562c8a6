/*
 * Shows icons from a font loaded from the app assets and, when a nonzero stroke color is set,
 * paints a circle behind the glyph. Color and width come from XML attributes, and setStrokeColor
 * changes the color later and triggers a redraw. Alpha signals state: 0.2 when disabled, 0.5 while
 * pressed, 1 otherwise.
 */
package com.dorvinia.cylavik.plugin.imagepicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.cylavik.plugin.imagepicker.R;

/**
 * 使用图标字体显示图标，可选绘制圆形描边
 */
@Deprecated
public class IconFontTextView extends AppCompatTextView {

    /**
     * Both default to 0 when the attribute is missing.
     */
    private int strokeColor, strokeWidth;
    private Paint strokePaint;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/tiya_image_picker.ttf"));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView, defStyleAttr, 0);
        strokeColor = typedArray.getColor(R.styleable.IconFontTextView_if_strokeColor, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.IconFontTextView_if_strokeWidth, 0);
        typedArray.recycle();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke width of 0 leaves the paint at its default fill style, so a filled disc is
        // drawn instead of a ring.
        if (strokeColor != 0){
            int cx = getWidth() / 2;
            if (strokeWidth != 0){
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
            }
            strokePaint.setColor(strokeColor);
            if (strokeWidth != -1){
                // The circle is centred at (width/2, width/2), and the radius is pulled in by half
                // the stroke so the line stays inside the view: width 48 and stroke 4 give radius
                // 22, with the stroke spanning 20 to 24.
                canvas.drawCircle(cx, cx, (getWidth()/2) - strokeWidth/2, strokePaint);
            }else{
                canvas.drawCircle(cx, cx, getWidth()/2, strokePaint);
            }

        }
        // Calling super last puts the glyph on top of the circle.
        super.onDraw(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1f);
        } else {
            setAlpha(0.2f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A disabled view keeps its 0.2 alpha instead of switching to the pressed 0.5.
        if (!isEnabled()) return;
        if (pressed)
            setAlpha(0.5f);
        else
            setAlpha(1f);
    }

    public void setStrokeColor(@ColorInt int color){
        strokeColor = color;
        invalidate();
    }
}
