// Stand-in for the vendor's WebRTC fork (org.webrtc), which no registry serves; the upstream
// builds that are served do not match it (no Logging.i, other EGL classes). Only the members that
// the tree's org/webrtc and dore files call.
package org.webrtc;

/**
 * Makes the native audio processing module that the engine uses.
 */
public interface AudioProcessingFactory {
    /**
     * A pointer to the native module; the caller owns it.
     */
    long createNative();
}
