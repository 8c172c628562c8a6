package com.dorvinia.squeak.live.meet.screenshare.agora.gles;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sending end of a frame source: hands the surface, the format and each frame to every
 * connected {@link SinkConnector}.
 */
public class SrcConnector<T> {
    private final List<SinkConnector<T>> mSinks = new CopyOnWriteArrayList<>();

    public void connect(SinkConnector<T> sink) {
        mSinks.add(sink);
    }

    public void onSurface(Surface surface) {
        for (SinkConnector<T> sink : mSinks) {
            sink.setSurface(surface);
        }
    }

    public void onFormatChanged(Object format) {
        for (SinkConnector<T> sink : mSinks) {
            sink.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame, ByteBuffer buffer) {
        for (SinkConnector<T> sink : mSinks) {
            sink.onFrameAvailable(frame, buffer);
        }
    }
}
