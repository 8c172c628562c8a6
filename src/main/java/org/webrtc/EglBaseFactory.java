package org.webrtc;

import android.opengl.EGLContext;

import androidx.annotation.Nullable;

/**
 * Factory methods for creating EglBase instances.
 */
public final class EglBaseFactory {

  /**
   * Creates an EglBase14 sharing data with the given EGL 1.4 context.
   */
  public static EglBase createEglBase(
      EGLContext sharedContext, int[] configAttributes) {
    return new EglBase14(new EglBase14.Context(sharedContext), configAttributes);
  }

  /**
   * Creates an EglBase10 using the given shared context.
   */
  public static EglBase createEglBase10(
          javax.microedition.khronos.egl.EGLContext sharedContext, int[] configAttributes) {
    return new EglBase10(new EglBase10.Context(sharedContext), configAttributes);
  }

  public static EglBase createEglBase() {
    // The cast selects the EglBase.Context overload. A bare null would also match the EGLContext
    // overload and not compile.
    return createEglBase((EglBase.Context) null, EglBase.CONFIG_PLAIN);
  }

  public static EglBase createEglBase(EglBase.Context sharedContext) {
    return createEglBase(sharedContext, EglBase.CONFIG_PLAIN);
  }

  /**
   * Create a new context with the specified config attributes, sharing data with 'sharedContext'.
   * If 'sharedContext' is null, a root context is created. This function will try to create an EGL
   * 1.4 context if possible, and an EGL 1.0 context otherwise.
   */
  public static EglBase createEglBase(@Nullable final EglBase.Context sharedContext, final int[] configAttributes) {
    // EGL 1.4 is used only when supported and the shared context is null or a 1.4 context.
    // Anything else falls back to EGL 1.0.
    if (EglBase14.isEGL14Supported()
            && (sharedContext == null || sharedContext instanceof EglBase14.Context)) {
      return new EglBase14((EglBase14.Context) sharedContext, configAttributes);
    } else {
      // A 1.4 context on a device without EGL 1.4 reaches this cast and throws ClassCastException.
      return new EglBase10((EglBase10.Context) sharedContext, configAttributes);
    }
  }

  /** Create EGL 1.0 context with the specified config attributes. */
  public static EglBase createEglBase10(final int[] configAttributes) {
    // A null shared context creates a root context that shares nothing.
    return new EglBase10(null, configAttributes);
  }

  /** Create EGL 1.4 context with the specified config attributes. */
  public static EglBase createEglBase14(final int[] configAttributes) {
    return new EglBase14(null, configAttributes);
  }
}
