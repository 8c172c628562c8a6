// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.util;

import android.content.pm.PackageManager;

public class SnapUtils {
    public static boolean isSnapchatInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
