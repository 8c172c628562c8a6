/*
 * Static helpers for the text surface animations: end-of-animation callbacks on an Animator, array
 * joining, density-based dp conversion and fixed-character strings.
 */
package com.dorvinia.squeak.common.base.views.widgets.textsurface.utils;

import android.animation.Animator;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces.IEndListener;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.interfaces.ISurfaceAnimation;

import java.util.Arrays;

public class Utils {

    /**
     * Does nothing when listener is null; otherwise the callback passes surfaceAnimation, not the
     * Animator that ended, to the listener.
     */
    public static void addEndListener(final ISurfaceAnimation surfaceAnimation, Animator animator, final IEndListener listener) {
        if (listener == null) {
            return;
        }
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(surfaceAnimation);
            }
        });
    }

    public static <T> T[] concat(T[] first, T[] second) {
        // Arrays.copyOf keeps first's runtime element type and pads with nulls, which the copy
        // below overwrites; for example [a, b] and [c] give [a, b, c].
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static float dpToPx(float dp) {
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10 dp gives 30 px.
        return dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static String genString(int length) {
        // Length 3 gives three apostrophes; a negative length throws NegativeArraySizeException.
        char[] chars = new char[length];
        Arrays.fill(chars, '\'');
        return new String(chars);
    }
}
