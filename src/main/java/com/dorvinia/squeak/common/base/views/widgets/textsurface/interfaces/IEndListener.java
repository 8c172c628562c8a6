package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

/**
 * Told when a text surface animation has ended (Utils.addEndListener).
 */
public interface IEndListener {

    void onAnimationEnd(ISurfaceAnimation animation);
}
