/*
 * Shows a short toast built on the application context, and does nothing at all when the context
 * or the message is null.
 */
package com.dorvinia.cylavik.share.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ShareToastUtils {

    public static void toastMsg(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
