package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

/**
 * An animation of the text surface; end listeners are told which one ended.
 */
public interface ISurfaceAnimation {
}
