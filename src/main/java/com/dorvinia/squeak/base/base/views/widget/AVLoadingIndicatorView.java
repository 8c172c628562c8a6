/*
 * Draws a white filled loading indicator through a LineScalePulseOutRapidIndicator controller. The
 * view sets itself as the controller's target, so the controller can read its size and request
 * redraws. The controller's animators are created once at first attach. They start when the view
 * is attached and visible, and they are cancelled on detach or when the view is hidden. onDestory
 * passes through to the controller.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading animation (pulsing bars) that runs while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BaseIndicatorController indicator = new LineScalePulseOutRapidIndicator();
    private boolean animationStarted;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        indicator.setTarget(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animators are created only on the first attach, and later attaches reuse them.
        if (!animationStarted) {
            indicator.initAnimation();
            animationStarted = true;
        }
        // They start only if the view is visible at attach time: a view inflated as GONE stays
        // still until setVisibility(VISIBLE).
        indicator.setAnimationStatus(getVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicator.setAnimationStatus(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Before the first attach there are no animators, so visibility changes are ignored until
        // then.
        if (animationStarted) {
            indicator.setAnimationStatus(visibility == VISIBLE);
        }
    }

    public void onDestory() {
        indicator.onDestory();
    }
}
