/*
 * Draws a filled, anti-aliased circle centred in the view. Its colour is read from the color
 * styleable attribute, which defaults to 0 (fully transparent), and can be changed later through
 * setDotColor.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorvinia.squeak.common.R;

public class CircleEnhancedView extends View {

    private Paint paint;

    int dotColor = 0;

    public CircleEnhancedView(Context context) {
        this(context,null);
    }

    public CircleEnhancedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleEnhancedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleEnhancedView);
        dotColor = typedArray.getColor(R.styleable.CircleEnhancedView_color, 0);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);       //画笔抗锯齿
        paint.setColor(dotColor);          //画笔颜色
        paint.setStyle(Paint.Style.FILL); //画笔样式，实心填充
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the width. A 40×40 px view gives a circle of radius 20 at (20, 20). A
        // view taller than it is wide stays centred, while a wider one is clipped at the top and
        // bottom.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
    }

    public void setDotColor(int color) {
        this.dotColor = color;
        paint.setColor(color);
        // postInvalidate schedules a redraw and may be called from any thread.
        postInvalidate();
    }
}
