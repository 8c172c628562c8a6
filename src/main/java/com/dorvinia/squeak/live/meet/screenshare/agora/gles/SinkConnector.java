package com.dorvinia.squeak.live.meet.screenshare.agora.gles;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * The receiving end of a frame source ({@link SrcConnector}): the surface the source draws into, its
 * format, and each frame (buffer is null when the frame is only in a texture).
 */
public interface SinkConnector<T> {
    void setSurface(Surface surface);

    void onFormatChanged(Object format);

    void onFrameAvailable(T frame, ByteBuffer buffer);
}
