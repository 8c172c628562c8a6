// Stand-in for the vendor's WebRTC fork (org.webrtc), which no registry serves; the upstream
// builds that are served do not match it (no Logging.i, other EGL classes). Only the members that
// the tree's org/webrtc and dore files call.
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a member that native code calls, so that it is kept.
 */
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
    String value() default "";
}
