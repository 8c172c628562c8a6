package com.dorvinia.squeak.base.base.views.widget.toast;

import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Shows a toast on Android 7.1, where a toast whose window token is gone throws
 * BadTokenException: the toast is then dropped.
 */
public class ToastCompat {

    public static void showToast(Toast toast) {
        if (toast == null) {
            return;
        }
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("ToastCompat", "toast dropped", e);
        }
    }
}
