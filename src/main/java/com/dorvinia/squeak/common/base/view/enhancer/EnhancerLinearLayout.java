/*
 * Passes its attributes and itself to an EnhancerLayoutHelper in the constructor, then surrounds
 * every draw, children included, with helper.drawBefore and helper.drawAfter.
 */
package com.dorvinia.squeak.common.base.view.enhancer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A LinearLayout clipped to the rounded corners (or circle) of its EnhancerLayout attributes,
 * like {@link EnhancerView}.
 */
public class EnhancerLinearLayout extends LinearLayout {

    EnhancerLayoutHelper helper;

    public EnhancerLinearLayout(Context context) {
        this(context, null);
    }

    public EnhancerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new EnhancerLayoutHelper();
        helper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        helper.drawBefore(canvas);
        // super.draw also draws the children, so they fall between the helper's two steps as well.
        super.draw(canvas);
        helper.drawAfter(canvas);
    }
}
