package com.example.floatwindow.util;

import android.content.Context;
import android.os.Build;

import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.listener.PermissionListener;

public class Miui {

    public static boolean rom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** MIUI keeps the overlay switch in its own settings; the request goes through FloatActivity. */
    public static void req(Context context, PermissionListener listener) {
        FloatActivity.request(context, listener);
    }
}
