package com.dorvinia.squeak.base.base.views.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * One loading animation of an AVLoadingIndicatorView: it draws into the view and runs its own
 * animators, which redraw the view.
 */
public abstract class BaseIndicatorController {

    private View target;
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();

    /** Stops the redraws of the animators; see the subclasses. */
    public abstract void onDestory();

    void initAnimation() {
        animators = createAnimation();
    }

    void setAnimationStatus(boolean start) {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (start) {
                if (!animator.isRunning()) {
                    animator.start();
                }
            } else {
                animator.cancel();
            }
        }
    }
}
