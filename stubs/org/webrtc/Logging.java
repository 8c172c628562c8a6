// Stand-in for the vendor's WebRTC fork (org.webrtc), which no registry serves; the upstream
// builds that are served do not match it (no Logging.i, other EGL classes). Only the members that
// the tree's org/webrtc and dore files call.
package org.webrtc;

import android.util.Log;

/**
 * The engine's log: here straight to android.util.Log.
 */
public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
