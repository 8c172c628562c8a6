/*
 * Builds its EnhancerLayoutHelper from the view's attributes during construction, then wraps each
 * draw: drawBefore on the canvas, the icon-font text's normal drawing, then drawAfter.
 */
package com.dorvinia.squeak.common.base.view.enhancer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

/**
 * An icon-font TextView clipped to the rounded corners (or circle) of its EnhancerLayout
 * attributes, like {@link EnhancerTextView}.
 */
public class EnhancerIconFontTextView extends IconFontTextView {

    EnhancerLayoutHelper helper;

    public EnhancerIconFontTextView(Context context) {
        this(context, null);
    }

    public EnhancerIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancerIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new EnhancerLayoutHelper();
        helper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: drawBefore must come before the view's own drawing and drawAfter
        // after it, as both work on the same canvas pass.
        helper.drawBefore(canvas);
        super.draw(canvas);
        helper.drawAfter(canvas);
    }
}
