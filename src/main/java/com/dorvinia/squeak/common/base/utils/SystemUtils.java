package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Questions to the system about installed apps, and copying text to the clipboard.
 * Written from its callers (login's Facebook check, the copy buttons of the profile and room
 * cards, the recharge dialogs' WeChat check).
 */
public class SystemUtils {

    /** Whether an app with this package name is installed on the device. */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether any installed package has this name. */
    public static boolean isContainPackName(Context context, String packageName) {
        return checkAppInstalled(context, packageName);
    }

    /** Puts the text on the clipboard. */
    public static void copy(String text) {
        if (text == null) {
            return;
        }
        ClipboardHelper.getInstance().copyText(text);
    }

    /** The app's label, or "" when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }
}
