// Stand-in for MiPush (com.xiaomi.mipush.sdk), which no registry serves: a plain stand-in for a device without the MiPush service.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/** Registration goes to the MiPush service, which is not on this device: nothing is registered. */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";

    public static void registerPush(Context context, String appId, String appKey) {
        Log.w("MiPushClient", "MiPush service not available, registerPush ignored");
    }

    public static void unregisterPush(Context context) {
        Log.w("MiPushClient", "MiPush service not available, unregisterPush ignored");
    }
}
