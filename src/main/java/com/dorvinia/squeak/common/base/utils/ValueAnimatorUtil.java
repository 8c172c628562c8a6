package com.dorvinia.squeak.common.base.utils;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

/**
 * Property animations run at their own speed even when the device's animator duration scale is
 * off (0, e.g. in battery saver or the developer options), where they would end at once.
 */
public class ValueAnimatorUtil {

    public static void resetDurationScale() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            if (field.getFloat(null) == 0f) {
                field.setFloat(null, 1f);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
