/*
 * Fades a view in by animating its alpha from 0 to 1 through the base animator's agent.
 */
package com.dorvinia.squeak.base.base.animator;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator extends BaseViewAnimator {
  @Override public void prepare(View target) {
    getAnimatorAgent().playTogether(
        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
    );
  }
}
