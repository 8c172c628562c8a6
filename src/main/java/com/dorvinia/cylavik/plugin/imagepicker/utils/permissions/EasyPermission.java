package com.dorvinia.cylavik.plugin.imagepicker.utils.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity that is a PermissionCallback: permissions already
 * held are reported granted at once; otherwise the rationale is shown first where the system says
 * so, then the system asks, and onRequestPermissionsResult reports the answer.
 */
public class EasyPermission {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionDenied(int requestCode, @NonNull List<String> perms);
    }

    private final Activity activity;
    private String rationale;
    private int requestCode;
    private String[] permissions = new String[0];

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission rationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public EasyPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        final List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            if (activity instanceof PermissionCallback) {
                ((PermissionCallback) activity).onPermissionGranted(requestCode, toList(permissions));
            }
            return;
        }
        final String[] asked = missing.toArray(new String[0]);
        if (showRationale && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, asked, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
    }

    /**
     * Reports the system's answer to object, when it is a PermissionCallback: denied if any of the
     * permissions was refused, else granted.
     */
    public static void onRequestPermissionsResult(Object object, int requestCode, String[] permissions, int[] grantResults) {
        if (!(object instanceof PermissionCallback)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            ((PermissionCallback) object).onPermissionGranted(requestCode, granted);
        } else {
            ((PermissionCallback) object).onPermissionDenied(requestCode, denied);
        }
    }

    private static List<String> toList(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return list;
    }
}
