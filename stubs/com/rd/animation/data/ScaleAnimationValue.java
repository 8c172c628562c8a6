// Stand-in for PageIndicatorView (com.rd), which no registry serves: what the in-tree ScaleDownAnimation extends.
package com.rd.animation.data;

/** Radius of the selected and of the unselected dot while scaling. */
public class ScaleAnimationValue implements Value {
    private int radius;
    private int radiusReverse;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadiusReverse() {
        return radiusReverse;
    }

    public void setRadiusReverse(int radiusReverse) {
        this.radiusReverse = radiusReverse;
    }
}
