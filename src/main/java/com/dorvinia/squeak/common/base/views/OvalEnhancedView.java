/*
 * Frame layout that fills its whole bounds with an oval in one color. The color comes from the
 * CircleEnhancedView color attribute (0, transparent, if unset) and can be changed with
 * setDotColor.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dorvinia.squeak.common.R;

/** 椭圆的扩展，按设置的颜色绘制填满整个View的椭圆
 */
public class OvalEnhancedView extends FrameLayout {
    int dotColor = 0;
    Paint paint;

    public OvalEnhancedView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is rebuilt on each draw so the oval tracks the current size. Drawing after
        // super puts it over the background and beneath the children.
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawOval(rectF, paint);
    }

    public OvalEnhancedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalEnhancedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleEnhancedView);
        dotColor = typedArray.getColor(R.styleable.CircleEnhancedView_color, 0);
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(dotColor);
        // View groups skip onDraw by default; without this the oval would never be painted.
        setWillNotDraw(false);
    }

    public void setDotColor(int color) {
        dotColor = color;
        paint.setColor(color);
        // postInvalidate lets the color change be made from any thread.
        postInvalidate();
    }
}
