package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

/**
 * An animation of the text surface; IEndListener is told which one ended.
 */
public interface ISurfaceAnimation {
}
