// Stand-in for BubbleView (com.cpiz.android.bubbleview), which no registry serves: the members the app calls.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A TextView drawn as a bubble (see BubbleStyle). */
public class BubbleTextView extends TextView implements BubbleStyle {
    private final BubbleDrawable bubble;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubble = new BubbleDrawable(this, context, attrs);
        setBackground(bubble);
        bubble.applyPadding();
    }

    @Override
    public void setArrowDirection(ArrowDirection arrowDirection) {
        bubble.direction = arrowDirection;
        bubble.applyPadding();
        invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return bubble.direction;
    }

    @Override
    public void setArrowTo(int viewId) {
        bubble.arrowToId = viewId;
        bubble.arrowToView = null;
        bubble.applyPadding();
        invalidate();
    }

    @Override
    public void setArrowTo(View view) {
        bubble.arrowToView = view;
        bubble.applyPadding();
        invalidate();
    }

    @Override
    public void setFillColor(int fillColor) {
        bubble.setFillColor(fillColor);
    }
}
