/*
 * Turns attribute-style strings into Android resources. getResourceId parses a "@type/name"
 * reference and looks it up in the app's own package. The color, drawable and string getters build
 * on it and return the caller's default when the lookup yields 0. getResColor also accepts a
 * literal "#..." color, and getResVisibility maps three keywords to View constants.
 * getResUriString builds an android.resource URI from an ID using the application-wide context.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class ResourceUtils {

    public static int getResColor(Context context, String rawValue, int defaultColor) {
        int resourceId = getResourceId(context, rawValue);
        if (resourceId > 0) {
            return context.getResources().getColor(resourceId);
        }

        if (rawValue.charAt(0) == '#') {
            return Color.parseColor(rawValue);
        } else {
            return defaultColor;
        }
    }

    /**
     * Unlike getResColor, no literal form is accepted here, so anything that does not resolve to a
     * resource ID returns defaultValue.
     */
    public static Drawable getResDrawable(Context context, String rawValue, Drawable defaultValue) {
        int resourceId = getResourceId(context, rawValue);
        if (resourceId > 0) {
            return context.getResources().getDrawable(resourceId);
        } else {
            return defaultValue;
        }
    }

    public static String getResString(Context context, String rawValue, final String defaultValue) {
        int resourceId = getResourceId(context, rawValue);
        if (resourceId > 0) {
            return context.getResources().getString(resourceId);
        }
        return defaultValue;
    }

    public static Uri getResUri(int resourceId) {
        return Uri.parse(getResUriString(resourceId));
    }

    public static String getResUriString(int resourceId) {
        Resources res = ApplicationContext.getContext().getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                res.getResourcePackageName(resourceId) + '/' +
                res.getResourceTypeName(resourceId) + '/' +
                res.getResourceEntryName(resourceId);
    }

    /**
     * Null, empty or unrecognised keywords all fall back to GONE, the same as "gone" itself.
     * Matching is case-sensitive, so "Visible" also gives GONE.
     */
    public static int getResVisibility(String constant) {
        if (!TextUtils.isEmpty(constant)) {
            if (constant.equals("gone"))
                return View.GONE;
            if (constant.equals("visible"))
                return View.VISIBLE;
            if (constant.equals("invisible"))
                return View.INVISIBLE;
        }
        return View.GONE;
    }

    /**
     * Returns 0 whenever the string is empty, lacks a leading '@' or a '/', names no existing
     * resource, or the lookup throws.
     */
    public static int getResourceId(Context context, String rawValue) {
        if (!TextUtils.isEmpty(rawValue)) {
            if (rawValue.charAt(0) == '@') {
                try {
                    Resources resources = context.getResources();
                    int resourceId = 0;
                    int atIndex = rawValue.indexOf('@');
                    int colonIndex = rawValue.indexOf('/');
                    if (atIndex >= 0 && colonIndex >= 0) {
                        // The type is the text between '@' and the first '/', and the name is
                        // everything after it, so "@string/title" gives type "string" and name
                        // "title".
                        String resourceType = rawValue.substring(atIndex + 1, colonIndex);
                        String resourceName = rawValue.substring(colonIndex + 1);
                        resourceId = resources.getIdentifier(
                                resourceName, resourceType, context.getPackageName());
                    }
                    return resourceId;
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ResourceUtils");
                    LogzUtils.e(e);
                }
            }
        }

        return 0;
    }
}
