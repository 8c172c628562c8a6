// Stand-in for part of the Agora FPA proxy SDK (io.agora.fpa.proxy), which no registry serves;
// the tree holds the rest of the package. Only the members its callers use.
package io.agora.fpa.proxy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a member that the native library uses, so that it is kept.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AccessedByNative {
}
