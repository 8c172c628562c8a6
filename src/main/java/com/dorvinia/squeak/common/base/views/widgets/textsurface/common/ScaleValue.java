/*
 * Holds a mutable x/y scale factor, starting at 1 on both axes, plus a pivot point starting at the
 * origin; the setters change only the scale.
 */
package com.dorvinia.squeak.common.base.views.widgets.textsurface.common;

import android.graphics.PointF;

public class ScaleValue {

    private PointF scale;
    private PointF pivot;

    public ScaleValue() {
        scale = new PointF(1f, 1f);
        pivot = new PointF();
    }

    /**
     * Returns the field itself, so callers move the pivot by mutating the returned point.
     */
    public PointF getPivot() {
        return pivot;
    }

    public float getScaleX() {
        return scale.x;
    }

    public float getScaleY() {
        return scale.y;
    }

    public void reset() {
        scale.set(1f, 1f);
        pivot.set(0f, 0f);
    }

    public void setValue(float value) {
        scale.set(value, value);
    }

    public void setValueX(float value) {
        scale.set(value, scale.y);
    }

    public void setValueY(float value) {
        scale.set(scale.x, value);
    }
}
