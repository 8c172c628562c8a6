/*
 * Text view that paints its own text, centred by its glyph bounds, with a horizontal two-color
 * gradient across the full measured width. The shader is rebuilt from mColors on every draw, so
 * setGradient only swaps the colors and invalidates.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.common.R;

/**
 * 渐变字体
 * 默认是横向渐变，开始色为绿色，结束色为红色
 */

public class GradientTextView extends AppCompatTextView {

    private Rect mTextBound;
    private Paint mPaint;
    private int mViewWidth = 0;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextBound = new Rect();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        //如果不设置，默认开始色为绿色，结束色为红色
        mStartColor = a.getColor(R.styleable.GradientTextView_gradient_start_color, 0xff00ff00);
        mEndColor = a.getColor(R.styleable.GradientTextView_gradient_end_color, 0xffff0000);
        mColors = new int[]{mStartColor, mEndColor};
        a.recycle();
    }

    private int mEndColor;
    private int mStartColor;
    private LinearGradient mLinearGradient;
    private int[] mColors = new int[]{0xffff0000, 0xff00ff00};

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is never called, so only the drawText below paints anything.
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
        // REPEAT tiles the gradient for any text drawn beyond the view width.
        mLinearGradient = new LinearGradient(0, 0, mViewWidth,
                0, mColors, null, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Centres by the text bounds using integer math: width 200, bounds 80 by 20 and height 40
        // give x 60 and baseline y 30.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2,
                getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }

    public void setGradient(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        // Takes effect on the next draw, because onDraw rebuilds the shader every time.
        mColors = new int[]{mStartColor, mEndColor};

        invalidate();
    }

}
