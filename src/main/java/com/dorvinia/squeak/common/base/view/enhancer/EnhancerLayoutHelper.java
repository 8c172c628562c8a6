/*
 * Clips a target view's drawing to a rounded rectangle or a centred circle, using sizes read from
 * the EnhancerLayout styleable attributes. init must run first to store the target and fill the
 * radii. drawBefore saves the canvas and sets the clip, and drawAfter restores it, so the clip
 * applies only to drawing done between the two calls.
 */
package com.dorvinia.squeak.common.base.view.enhancer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.squeak.common.R;

import java.util.Arrays;

public class EnhancerLayoutHelper {
    View target;
    Path clipPath = new Path();
    /**
     * Holds an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left, which is the layout Path.addRoundRect expects.
     */
    float[] cornerRadii = new float[8];
    boolean circular = false;

    public void drawAfter(Canvas canvas) {
        canvas.restore();
    }

    public void drawBefore(Canvas canvas) {
        // The path is rebuilt on every draw from the view's current size.
        clipPath.reset();
        canvas.save();
        if (circular) {
            // Uses integer halves of the size with a radius of half the height, so a 200x100 view
            // gets a circle of radius 50 centred at (100, 50).
            clipPath.addCircle(target.getWidth() / 2, target.getHeight() / 2, target.getHeight() / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(new RectF(0, 0, target.getWidth(), target.getHeight()), cornerRadii, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
    }

    public void init(Context context, AttributeSet attrs, View target) {
        this.target = target;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnhancerLayout);
        float topLeftRadius = ta.getDimension(R.styleable.EnhancerLayout_eh_TopLeftRadius, 0);
        float topRightRadius = ta.getDimension(R.styleable.EnhancerLayout_eh_TopRightRadius, 0);
        float bottomRightRadius = ta.getDimension(R.styleable.EnhancerLayout_eh_BottomRightRadius, 0);
        float bottomLeftRadius = ta.getDimension(R.styleable.EnhancerLayout_eh_BottomLeftRadius, 0);
        float radius = ta.getDimension(R.styleable.EnhancerLayout_eh_Radius, 0);
        this.circular = ta.getBoolean(R.styleable.EnhancerLayout_eh_round, false);
        // The corner attributes are used only when at least one is non-zero; otherwise eh_Radius
        // fills all eight entries.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0) {
            Arrays.fill(cornerRadii, radius);
        } else {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;
        }
        ta.recycle();
    }
}
