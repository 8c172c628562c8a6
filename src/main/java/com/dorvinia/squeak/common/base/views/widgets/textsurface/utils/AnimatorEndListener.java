package com.dorvinia.squeak.common.base.views.widgets.textsurface.utils;

import android.animation.Animator;

/**
 * An animator listener for the end only (Utils.addEndListener); start, cancel and repeat are
 * ignored.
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
