/*
 * Provides static versions of two CameraVideoCapturer media-recorder operations. Both throw
 * UnsupportedOperationException on every call, so neither touches the capturer, the recorder or
 * the handler it is given.
 */
package org.webrtc;

import android.media.MediaRecorder;

/**
 * Default method implementations for CameraVideoCapturer.
 */
public final class CameraVideoCapturerDefaults {
  @Deprecated
  public static void addMediaRecorderToCamera(CameraVideoCapturer cameraVideoCapturer,
      MediaRecorder mediaRecorder, CameraVideoCapturer.MediaRecorderHandler resultHandler) {
    throw new UnsupportedOperationException("Deprecated and not implemented.");
  }

  @Deprecated
  public static void removeMediaRecorderFromCamera(
      CameraVideoCapturer cameraVideoCapturer, CameraVideoCapturer.MediaRecorderHandler resultHandler) {
    throw new UnsupportedOperationException("Deprecated and not implemented.");
  }
}
