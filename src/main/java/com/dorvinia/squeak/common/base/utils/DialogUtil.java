package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows a dialog only while its screen can still show one.
 */
public class DialogUtil {

    /**
     * Shows the dialog when both are there, it is not up yet and the context, if it is an
     * activity, is neither finishing nor destroyed; an exception from show() is printed.
     */
    public static void safeShowDialog(Context context, Dialog dialog) {
        try {
            if (context == null || dialog == null || dialog.isShowing()) {
                return;
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
