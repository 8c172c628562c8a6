/*
 * Static helpers that read the app's version name and version code from its PackageManager and the
 * device maker and model from Build. The version lookups catch any exception and fall back to
 * "UNKNOWN" or 0.
 */
package fm.lizhi.testing.lzcoco.util;

import android.content.Context;
import android.os.Build;

public class PackageUtil {

    public static String getVersionName(Context context) {
        String versionName = "UNKNOWN";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            String packageName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        // Avoids naming the maker twice: when MANUFACTURER equals BRAND, which is a case-sensitive
        // comparison, only MODEL is returned; otherwise the brand comes first, so BRAND "B" with
        // MODEL "M" gives "B M".
        return Build.MANUFACTURER.equals(Build.BRAND) ? Build.MODEL : Build.BRAND + " " + Build.MODEL;
    }
}
