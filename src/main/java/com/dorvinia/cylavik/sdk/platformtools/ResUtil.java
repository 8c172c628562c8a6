/*
 * Resolves colors, drawables and strings through a context set by setApplicationContext, using
 * ApplicationContext.getContext() while none is set. A color id of 0 is replaced with
 * R.color.transparent and a drawable id of 0 returns null, so callers can pass 0 to mean none.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResUtil {
    /**
     * Held until replaced by another setApplicationContext call; null means the fallback context
     * is used.
     */
    private static Context mContext;

    public static int getColor(int color) {
        if (color == 0) {
            color = R.color.transparent;
        }
        return ContextCompat.getColor(getContext(), color);
    }

    private static Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        return ApplicationContext.getContext();
    }

    public static Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static boolean isEmpty(String param) {
        // Strings containing only whitespace also count as empty.
        return param == null || "".equals(param.trim());
    }

    public static void setApplicationContext(Context context) {
        mContext = context;
    }
}
