/*
 * Gives its attributes and itself to an EnhancerLayoutHelper when built, then sandwiches the
 * ImageView's normal draw between helper.drawBefore and helper.drawAfter on the same canvas.
 */
package com.dorvinia.squeak.common.base.view.enhancer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to the rounded corners (or circle) of its EnhancerLayout attributes,
 * like {@link EnhancerView}.
 */
public class EnhancerImageView extends AppCompatImageView {

    EnhancerLayoutHelper helper;

    public EnhancerImageView(Context context) {
        this(context, null);
    }

    public EnhancerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new EnhancerLayoutHelper();
        // Every constructor reaches this one, so helper is never null when draw runs.
        helper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        helper.drawBefore(canvas);
        super.draw(canvas);
        helper.drawAfter(canvas);
    }
}
