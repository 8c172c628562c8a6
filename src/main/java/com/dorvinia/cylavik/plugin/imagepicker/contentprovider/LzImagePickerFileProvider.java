/*
 * Builds content URIs for image files through a FileProvider and grants other apps access to them.
 * A caller gets a Uri from getUri and then, before starting the intent, calls grantUriPermission
 * so that the receiving activities can read and write it.
 */
package com.dorvinia.cylavik.plugin.imagepicker.contentprovider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class LzImagePickerFileProvider extends FileProvider {

    public static Uri getUri(Context context, File outputImage) {
        // The authority is the package name plus ".lzimagepicker". It must match the provider's
        // declared authority, or getUriForFile throws IllegalArgumentException.
        Uri imageUri = getUriForFile(context, context.getApplicationInfo().packageName + ".lzimagepicker",
                outputImage);

        return imageUri;
    }

    public static void grantUriPermission(Context context, Uri uri, Intent intent) {
        // MATCH_DEFAULT_ONLY returns only activities that startActivity could pick. If the list is
        // empty, no permission is granted.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

}
