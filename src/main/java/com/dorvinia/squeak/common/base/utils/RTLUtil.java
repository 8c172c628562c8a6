/*
 * Reports whether the default locale lays out text right to left, such as Arabic or Hebrew.
 */
package com.dorvinia.squeak.common.base.utils;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

public class RTLUtil {

    public static boolean isRTL() {
        return (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL);
    }

}
