package com.example.floatwindow.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtil {

    /** Whether the app may draw over other apps; before Android M the permission is granted at install. */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
