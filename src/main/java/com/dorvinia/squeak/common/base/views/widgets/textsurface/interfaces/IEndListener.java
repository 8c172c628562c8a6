package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

/**
 * Told when a surface animation has ended.
 */
public interface IEndListener {
    void onAnimationEnd(ISurfaceAnimation animation);
}
