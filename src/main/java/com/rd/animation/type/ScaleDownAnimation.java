/*
 * Builds the integer animator values for a scale animation that goes between the full radius and
 * the radius times scaleFactor. The reverse direction uses its own property name, so a listener
 * can tell the two runs apart.
 */
package com.rd.animation.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;

import androidx.annotation.NonNull;

import com.rd.animation.controller.ValueController;

public class ScaleDownAnimation extends ScaleAnimation {

    public ScaleDownAnimation(@NonNull ValueController.UpdateListener listener) {
        super(listener);
    }

    @NonNull
    @Override
    protected PropertyValuesHolder createPropertyValuesHolder(boolean isReverse) {
        int from;
        int to;
        String propertyName;

        if (isReverse) {
            // The cast truncates toward zero. With radius 10 and scaleFactor 0.75, this runs from
            // 7 up to 10, because 7.5 becomes 7.
            from = (int) (radius * scaleFactor);
            to = radius;
            propertyName = "ANIMATION_SCALE_REVERSE";
        } else {
            from = radius;
            to = (int) (radius * scaleFactor);
            propertyName = "ANIMATION_SCALE";
        }

        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofInt(propertyName, from, to);
        // IntEvaluator keeps each frame's value a whole number that matches the int endpoints.
        valuesHolder.setEvaluator(new IntEvaluator());
        return valuesHolder;
    }
}
