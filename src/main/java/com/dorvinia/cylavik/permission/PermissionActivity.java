/*
 * request keeps one callback in a static field and starts this activity, passing the missing
 * permissions as an extra. onCreate asks the system for them, or finishes at once when the list is
 * null or empty. The system's answer goes to onRequestPermissionsResult, which collects the ones
 * not granted. finishWith hands that list to the stored callback and closes the screen. Only one
 * callback is held at a time, so a second request started before the first ends replaces it.
 */
package com.dorvinia.cylavik.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An invisible screen that asks the system for the permissions of one {@link LzPermission}
 * request and reports which are still missing.
 */
public class PermissionActivity extends Activity {

    interface Callback {
        void onResult(List<String> stillMissing);
    }

    private static final String KEY_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    private static Callback sCallback;

    static synchronized void request(Context context, List<String> permissions, Callback callback) {
        sCallback = callback;
        context.startActivity(LzPermission.newRequestIntent(context)
                .putStringArrayListExtra(KEY_PERMISSIONS, new ArrayList<>(permissions)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(KEY_PERMISSIONS);
        if (permissions == null || permissions.isEmpty()) {
            finishWith(new ArrayList<>());
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as missing.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                missing.add(permissions[i]);
            }
        }
        finishWith(missing);
    }

    private void finishWith(List<String> missing) {
        Callback callback;
        // The callback is taken and cleared under the same class lock that request uses, so it
        // runs at most once.
        synchronized (PermissionActivity.class) {
            callback = sCallback;
            sCallback = null;
        }
        if (callback != null) {
            callback.onResult(missing);
        }
        finish();
    }
}
