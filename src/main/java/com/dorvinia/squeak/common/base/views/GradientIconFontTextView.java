/*
 * Draws an icon-font text view whose paint carries a two-color linear gradient, either horizontal
 * or vertical. The gradient is built lazily in onDraw from the text size, then cached until
 * setGradient or setGradientOrientation clears it.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * 渐变色字体图标
 * 默认是横向渐变，开始色为绿色，结束色为红色
 */

public class GradientIconFontTextView extends IconFontTextView {

    /**
     * Values matched by onDraw; the orientation attribute defaults to 1.
     */
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    public GradientIconFontTextView(Context context) {
        this(context, null);
    }

    public GradientIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientIconFontTextView);
        //如果不设置，默认开始色为绿色，结束色为红色
        mStartColor = a.getColor(R.styleable.GradientIconFontTextView_gradient_font_start_color, 0xff00ff00);
        mEndColor = a.getColor(R.styleable.GradientIconFontTextView_gradient_font_end_color, 0xffff0000);
        //如果不设置，默认是横向渐变
        mOrientation = a.getInt(R.styleable.GradientIconFontTextView_gradient_font_orientation, 1);
        // This is the array the gradient uses; it replaces the field initializer's value.
        mColors = new int[]{mStartColor, mEndColor};
        a.recycle();
    }

    private int mEndColor;
    private int mStartColor;
    private LinearGradient mLinearGradient;
    private int[] mColors = new int[]{0xffff0000, 0xff00ff00};

    private int mOrientation;

    @Override
    protected void onDraw(Canvas canvas) {

        // Built once and reused. It spans one text size, for example 0 to 48 px for 48 px text,
        // and CLAMP keeps the end color beyond that.
        if (mLinearGradient == null) {
            if (mOrientation == ORIENTATION_HORIZONTAL) {
                //横向渐变
                mLinearGradient = new LinearGradient(0, 0, getPaint().getTextSize(),
                        0, mColors, null, Shader.TileMode.CLAMP);
            } else if (mOrientation == ORIENTATION_VERTICAL){
                //纵向渐变
                mLinearGradient = new LinearGradient(0, 0, 0,
                        getPaint().getTextSize(), mColors, null, Shader.TileMode.CLAMP);
            }
            // For any other orientation the gradient stays null, so the paint's shader is cleared
            // and this branch runs again on every draw.
            getPaint().setShader(mLinearGradient);
        }
        super.onDraw(canvas);
    }

    public void setGradient(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mColors = new int[]{mStartColor, mEndColor};
        // Clearing the cache makes the next onDraw rebuild the gradient with the new colors.
        mLinearGradient = null;

        invalidate();
    }

    public void setGradientOrientation(int startColor, int endColor, int orientation) {
        // Orientation is set first so the rebuild triggered by setGradient uses it.
        mOrientation = orientation;
        setGradient(startColor, endColor);
    }

}
