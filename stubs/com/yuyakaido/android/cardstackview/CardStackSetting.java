// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

/** The layout manager's settings, read while laying out and dragging. */
public class CardStackSetting {
    public StackFrom stackFrom = StackFrom.None;
    public int visibleCount = 3;
    public float translationInterval = 8.0f;
    public float scaleInterval = 0.95f;
    public float alphaInterval = 0f;
    public float swipeThreshold = 0.3f;
    public float maxDegree = 20.0f;
    public List<Direction> directions = Direction.HORIZONTAL;
    public boolean canScrollHorizontal = true;
    public boolean canScrollVertical = true;
    public SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    public SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    public Interpolator overlayInterpolator = new LinearInterpolator();
}
