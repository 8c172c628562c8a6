/*
 * Wraps one granted MediaProjection for the screen-share service. startVideo mirrors the screen
 * into the caller's surface, and startAudio opens a playback-capture AudioRecord and runs a thread
 * that hands each 10 ms frame to the listener. stop tears both down and ends the projection, and
 * it copes with either start having been skipped. The recording flag is shared between stop and
 * the audio thread, and it is what ends the thread's loop.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import java.util.Arrays;

/**
 * The screen-share service's media projection: mirrors the screen into a surface (a virtual
 * display) and records what the device plays (playback capture, 44.1 kHz mono 16-bit PCM, 10 ms a
 * frame) for the audio listener, on its own thread.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaProjectionImpl {
    private static final int SAMPLE_RATE = 44100;
    /**
     * 441 samples (10 ms at 44.1 kHz) times 2 bytes per 16-bit mono sample gives 882 bytes per
     * frame.
     */
    private static final int FRAME_BYTES = SAMPLE_RATE / 100 * 2;

    public interface AudioFrameListener {
        void onFrame(byte[] buffer, long time);
    }

    private final MediaProjection mProjection;
    private VirtualDisplay mVirtualDisplay;
    private AudioRecord mAudioRecord;
    private Thread mAudioThread;
    private volatile boolean mRecording;

    public MediaProjectionImpl(MediaProjection projection) {
        mProjection = projection;
    }

    public void startVideo(Surface surface, int width, int height, int dpi) {
        mVirtualDisplay = mProjection.createVirtualDisplay("ScreenSharing", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }

    public void startAudio(final AudioFrameListener listener) {
        AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        // The buffer of ten frames (8820 bytes, 100 ms) sits between the capture and the reading
        // thread.
        final AudioRecord record = new AudioRecord.Builder()
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .build())
                .setBufferSizeInBytes(FRAME_BYTES * 10)
                .setAudioPlaybackCaptureConfig(config)
                .build();
        mAudioRecord = record;
        record.startRecording();
        // Set before the thread starts, so the loop's first check already sees true; it is
        // volatile so the thread sees the false written by stop.
        mRecording = true;
        mAudioThread = new Thread(() -> {
            byte[] buffer = new byte[FRAME_BYTES];
            while (mRecording) {
                // Reads up to one frame; results of zero or below (errors or nothing read) are
                // skipped and the loop retries.
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && listener != null) {
                    // A copy of exactly the bytes read, because buffer is overwritten on the next
                    // pass.
                    listener.onFrame(Arrays.copyOf(buffer, read), System.currentTimeMillis());
                }
            }
        }, "ScreenShareAudio");
        mAudioThread.start();
    }

    public void stop() {
        // Cleared first so the loop exits after its current read; the record is released only
        // after join, so the thread never reads from a released record.
        mRecording = false;
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            try {
                mAudioThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        // Ends the projection whether or not either start method was called.
        mProjection.stop();
    }
}
