// Stand-in for PageIndicatorView (com.rd), which no registry serves: what the in-tree ScaleDownAnimation extends.
package com.rd.animation.data;

/** The current values of an indicator animation. */
public interface Value {
}
