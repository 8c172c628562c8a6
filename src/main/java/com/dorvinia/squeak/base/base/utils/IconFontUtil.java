/*
 * Keeps Typeface objects per asset path in a static map guarded by the class lock. The no-argument
 * form asks for the default icon font path.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Icon fonts from the app's assets, loaded once per path. Null when the asset cannot be loaded.
 */
public class IconFontUtil {

    public static final String ICON_FONT = "iconfont/iconfont.ttf";

    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface getIconfont() {
        return getIconfont(ICON_FONT);
    }

    public static synchronized Typeface getIconfont(String path) {
        // containsKey decides a hit rather than a null check. A failed load, cached as null, is
        // therefore returned without retrying for the life of the process.
        if (fonts.containsKey(path)) {
            return fonts.get(path);
        }
        Typeface typeface = null;
        try {
            Context context = ApplicationContext.getContext();
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            // Only a RuntimeException from the load is caught and logged with its path. Other
            // throwables propagate and leave nothing cached.
            LogzTagUtils.e(e, "IconFontUtil cannot load %s", path);
        }
        fonts.put(path, typeface);
        return typeface;
    }
}
