// Stand-in for the Rong push library's io.rong.pushperm.RongPushPremissionsCheckHelper (no registry serves the
// SDK). The vendor (auto-start, no-clean) settings it reads exist on no plain Android build, so they answer
// NO_SUPPORT; notifications are checked through NotificationManagerCompat.
package io.rong.pushperm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import io.rong.pushperm.perm.CheckResult;
import io.rong.pushperm.perm.PermissionType;

public class RongPushPremissionsCheckHelper {

    public static CheckResult checkPermisson(Context context, PermissionType type) {
        if (context == null) {
            return CheckResult.NO_SUPPORT;
        }
        if (type == PermissionType.PERM_NOTIFICATION) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? CheckResult.OPENED
                    : CheckResult.CLOSED;
        }
        return CheckResult.NO_SUPPORT;
    }

    /** Opens the app's settings page; false when there is no context or no screen to open it. */
    public static boolean goToSetting(Context context, PermissionType type) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
