package com.dorvinia.squeak.common.base.views.widgets.textsurface.utils;

import android.animation.Animator;

/**
 * An Animator listener that only cares about the end of the animation.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
