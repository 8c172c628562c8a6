/*
 * Wraps children in a FrameLayout and paints a circular border over them once they are drawn. The
 * border is stroked with a linear gradient running from the top-left corner to the centre.
 * Measuring grows both size specs by twice the border width, and the gradient is rebuilt on each
 * size change and by setBorderColor. The circle is drawn only while the border width is positive.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import com.dorvinia.squeak.common.R;

/**
 * 包裹布局的时候， 实现 dispatchDraw()方法
 */

public class GradientBorderLayout extends FrameLayout {

    /**
     * Last size from onSizeChanged, used by setBorderColor to rebuild the shader; 0 until the
     * first layout.
     */
    private int mShaderWidth;
    private int mShaderHeigh;

    public GradientBorderLayout(Context context) {
        this(context, null);
    }

    public GradientBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private Paint mBorderPaint;
    private int mBorderWidth;
    @ColorInt
    private int startColor = 0xFFFFFFFF;
    @ColorInt
    private int endColor = 0xFFFFFFFF;


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        // STROKE paints only the outline, centred on the circle's path.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBorderLayout);
        // The attribute defaults to 0, which leaves the border undrawn.
        mBorderWidth = a.getDimensionPixelOffset(R.styleable.GradientBorderLayout_border_width, 0);
        startColor = a.getColor(R.styleable.GradientBorderLayout_start_color, 0xFFFFFFFF);
        endColor = a.getColor(R.styleable.GradientBorderLayout_end_color, 0xFFFFFFFF);
        a.recycle();
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mBorderWidth > 0) {
            // The radius subtracts the stroke width so the outer half of the stroke stays inside:
            // a 108 px square with a 4 px border gets radius 52, reaching out to 54.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight() ) - mBorderWidth) / 2f, mBorderPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension grows by the border on both sides and keeps its mode; an exact 100 px
        // spec with a 4 px border becomes 108 px.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) + mBorderWidth * 2;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) + mBorderWidth * 2;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mShaderWidth = w;
        mShaderHeigh = h;

        // The gradient runs from the top-left corner to the centre, and CLAMP holds the end color
        // past the centre.
        LinearGradient linearGradient = new LinearGradient(0, 0, w / 2F,
                h / 2F, new int[]{startColor, endColor},
                null, Shader.TileMode.CLAMP);
        mBorderPaint.setShader(linearGradient);
    }

    /**
     * 设置边框渐变起止色
     */
    public void setBorderColor(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // mShaderWidth / 2 is integer division, so an odd width rounds down.
        LinearGradient linearGradient = new LinearGradient(0, 0, mShaderWidth / 2,
                mShaderHeigh / 2F, new int[]{startColor, endColor},
                null, Shader.TileMode.CLAMP);
        mBorderPaint.setShader(linearGradient);

        invalidate();
    }

    /**
     * 设置边框线宽度
     */
    public void setBorderWidth(int width) {
        // Only redraws; the extra size added in onMeasure follows on the next layout pass.
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

}
