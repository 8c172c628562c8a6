/*
 * Gives native code static fallbacks for VideoDecoderFactory. Decoder creation passes the codec
 * info's name to the factory's string overload, and the deprecated string variant throws.
 */
package org.webrtc;

import androidx.annotation.Nullable;

/**
 * Accommodates the API change from VideoDecoderFactory.createDecoder(String) to
 * VideoDecoderFactory.createDecoder(VideoCodecInfo) while preserving source code compatibility.
 */
public final class VideoDecoderFactoryDefaults {
  @Nullable
  @CalledByNative
  public static VideoDecoder createDecoder(VideoDecoderFactory videoDecoderFactory,
      VideoCodecInfo videoCodecInfo) {
    return videoDecoderFactory.createDecoder(videoCodecInfo.getName());
  }

  @CalledByNative
  public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory videoDecoderFactory) {
    // A new zero-length array each time, so callers see no supported codecs.
    return new VideoCodecInfo[0];
  }

  @Deprecated
  @Nullable
  public static VideoDecoder createDecoder(VideoDecoderFactory videoDecoderFactory, String codecType) {
    throw new UnsupportedOperationException("Deprecated and not implemented.");
  }
}
