/*
 * A View that clips all of its drawing, background included, through an EnhancerLayoutHelper set
 * up from XML attributes in the three-argument constructor that the other two constructors call.
 */
package com.dorvinia.squeak.common.base.view.enhancer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class EnhancerView extends View {

    EnhancerLayoutHelper helper;

    public EnhancerView(Context context) {
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is applied before super.draw and removed after it so the canvas save and
        // restore stay balanced.
        helper.drawBefore(canvas);
        super.draw(canvas);
        helper.drawAfter(canvas);
    }

    public EnhancerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new EnhancerLayoutHelper();
        helper.init(context, attrs, this);
    }


}
