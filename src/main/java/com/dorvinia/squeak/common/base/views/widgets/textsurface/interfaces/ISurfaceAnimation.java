package com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces;

/**
 * An animation of the text surface (the text and camera animations extend it); the end listener
 * is told which one ended.
 */
public interface ISurfaceAnimation {
}
