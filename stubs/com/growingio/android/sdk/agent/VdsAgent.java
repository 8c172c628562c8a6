// Stands in for the GrowingIO Android SDK (com.growingio.android:vds-android-agent, not served by any
// registry): VdsAgent, the hook its build plugin injects into click listeners and dialog shows. No
// GrowingIO service is reached here, so the hooks only log.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

public class VdsAgent {

    private static final String TAG = "VdsAgent";

    public static void onClick(Object listener, View view) {
        Log.v(TAG, "click " + view);
    }

    public static void showDialog(Dialog dialog) {
        Log.v(TAG, "show " + dialog);
    }
}
