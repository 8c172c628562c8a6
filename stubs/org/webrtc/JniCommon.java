// Stand-in for the vendor's WebRTC fork (org.webrtc), which no registry serves; the upstream
// builds that are served do not match it (no Logging.i, other EGL classes). Only the members that
// the tree's org/webrtc and dore files call.
package org.webrtc;

/**
 * Reference counting of the engine's native objects. The native engine is not in the tree, so
 * there is nothing to release.
 */
public class JniCommon {
    public static void nativeReleaseRef(long refCountedPointer) {
    }
}
