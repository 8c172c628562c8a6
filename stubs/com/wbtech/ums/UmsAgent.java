// Stand-in for the UMS (Cobub) analytics agent's com.wbtech.ums.UmsAgent, which no registry serves:
// a plain stand-in for an analytics service; events are only logged.
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

public class UmsAgent {
    private static final String TAG = "UmsAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }
}
