// Stand-in for the vendor's WebRTC fork (org.webrtc), which no registry serves; the upstream
// builds that are served do not match it (no Logging.i, other EGL classes). Only the members that
// the tree's org/webrtc and dore files call.
package org.webrtc;

import android.content.Context;

/**
 * Holds the application context for the engine's Java parts.
 */
public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application context cannot be null for ContextUtils.initialize.");
        }
        applicationContext = context;
    }
}
