package com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview;

import android.animation.Animator;

/**
 * An animator listener whose callbacks do nothing, so a user overrides only the ones it needs.
 */
public abstract class AbsAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
