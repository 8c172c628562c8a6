package com.dorvinia.squeak.base.base.animator;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A view animation: prepare adds the animators for the target to the agent set.
 */
public abstract class BaseViewAnimator {

  private final AnimatorSet animatorAgent = new AnimatorSet();

  public abstract void prepare(View target);

  public AnimatorSet getAnimatorAgent() {
    return animatorAgent;
  }
}
