/*
 * Receives PCM from a native OpenSL ES recorder, processes it on this worker thread, and writes
 * resampled stereo PCM into a cycle buffer supplied by the caller. The native callback
 * onRecordData only queues raw samples into an internal cycle buffer. run() drains that buffer one
 * FRAMELEN-sample frame at a time: voice processing, sound-console effects, then ASMR
 * spatialisation or plain mono-to-stereo duplication, optional monitor playback, and finally
 * resampling to SAMPLERATE. Almost all state is static, so every instance shares it. openRecord
 * must come first, because it builds the buffers and resampler and starts the thread; stopRecord
 * ends the loop and releaseRecord frees the native handles.
 */
package com.dorvinia.cylavik.livebroadcast;

import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.liveutilities.JNIOpenslesRecord;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegResampler;
import com.dorvinia.cylavik.soundconsole.JNISoundConsole;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class LiveBroadcastOpenslesRecord extends Thread implements JNIOpenslesRecord.OpenslesRecordListener {
    /**
     * Set by openRecord to the channel count it receives.
     */
    public static int mFrameLen = 0;
    /**
     * Output rate of the resampler; every frame written to mRecordBuffer is at this rate.
     */
    public static int SAMPLERATE = 44100;
    private static JNIOpenslesRecord recorder = null;
    private static long recorderHandle = 0;
    private static LiveBroadcastCycleBuffer mCycleBuffer = null;
    private static int mResampleFrameLen = 0;
    private static int mResampleResLen = 0;
    private static JNIFFmpegResampler resampler = null;
    private static long resamplerHandle = 0;
    /**
     * Checked by onRecordData to drop callbacks once stopRecord has run.
     */
    private static boolean isStop = false;
    /**
     * Ends the run() loop; run() clears it when the loop starts, and stopRecord sets it.
     */
    private static boolean isRunningStop = false;
    /**
     * Public flag that is false while run() is in the middle of a frame and true between frames,
     * so callers can tell when a frame has completed.
     */
    public static boolean isCanFinished = true;
    private static JNIAudioProcess process = null;
    private static long processHandle = 0;
    private static LiveBroadcastCycleBuffer mRecordBuffer = null;
    private static JNISoundConsole mSoundConsole = null;
    /**
     * Unlike most fields this one belongs to the instance; run() reads its ordinal to choose where
     * sound-console processing happens.
     */
    private LZSoundConsole.LZSoundConsoleType mSoundConsoleType = LZSoundConsole.LZSoundConsoleType.Sweet;
    private static int FRAMELEN = 512;
    private static boolean mIsMonitor = false;
    private static JNIAudioASMR mAudioASMR = null;
    private static long mAudioASMRHandle = 0;
    /**
     * Defaults to on, so run() spatialises through ASMR whenever mAudioASMR exists.
     */
    private boolean mIsAsmrOn = true;
    public static int timeCount = 0;

    private static LiveBroadcastEngine.LiveVoiceConnectListener mRecordListener = null;
    private static LiveBroadcastMixerModule mMixerModule = null;

    public LiveBroadcastOpenslesRecord() {
        recorder = new JNIOpenslesRecord();
    }

    public long openRecord(int sampleRate, int channels, LiveBroadcastMixerModule mixerModule,
            JNISoundConsole soundConsole, LiveBroadcastCycleBuffer cycleBuffer) {
        LogzUtils.e("LiveBroadcastOpenslesRecord openRecord mixerModule = " + mixerModule);
        isStop = false;
        isCanFinished = true;
        // The internal queue holds 512 * 200 = 102400 samples, absorbing bursts while the worker
        // catches up.
        mCycleBuffer = new LiveBroadcastCycleBuffer(FRAMELEN * 200);
        recorder.setOpenslesRecordListener(this);
        timeCount = 0;
        mFrameLen = channels;
        mResampleFrameLen = (int) ((double) channels * 2.0 * SAMPLERATE / sampleRate + 2.0);
        mSoundConsole = soundConsole;
        mRecordBuffer = cycleBuffer;
        mMixerModule = mixerModule;
        process = mixerModule.mAudioProcess;
        processHandle = mixerModule.mAudioProcessHandle;
        resampler = new JNIFFmpegResampler();
        // The native resampler converts from the capture rate to SAMPLERATE; run() uses its handle
        // and releaseRecord frees it.
        resamplerHandle = resampler.openFFResampler(2, 16, sampleRate, channels, 2, 16, SAMPLERATE);
        // The ASMR engine is created only once and survives later openRecord calls until
        // releaseRecord clears it.
        if (mAudioASMR == null) {
            mAudioASMR = new JNIAudioASMR();
            mAudioASMRHandle = mAudioASMR.init(sampleRate);
        }
        // The worker starts polling before the native recorder opens. Thread.start can run only
        // once per object, so calling openRecord twice on one instance throws
        // IllegalThreadStateException.
        start();
        if (recorder != null) {
            recorderHandle = recorder.openRecord(sampleRate, channels);
            // A zero handle means the native open failed; the listener hears of it only if one was
            // set.
            if (recorderHandle == 0 && mRecordListener != null) {
                mRecordListener.onRecordPermissionProhibited();
                LogzUtils.e("LiveBroadcastOpenslesRecord openRecord onRecordChannelHasBeenForbidden !");
            }
            return recorderHandle;
        }
        return 0;
    }

    /**
     * Writes each input sample twice, into the left and right slots, so out needs at least 2 *
     * samplesperChannel elements.
     */
    private void monoToStereo(short[] in, short[] out, int samplesperChannel) {
        for (int i = 0, j = 0; i < samplesperChannel; ++i) {
            out[j++] = in[i];
            out[j++] = in[i];
        }
    }

    @Override
    public void onRecordData(short[] buf, int bufLen) {

        if (isStop) {
            return;
        }

        // Post-increment means the first callback sees 0, so the recording-started flag is set
        // from the second callback onward.
        if (timeCount++ >= 1) {
            LiveBroadcastVoiceRecorder.isStartRecording = true;
        }

        if (mCycleBuffer != null) {
            mCycleBuffer.write(buf, bufLen);
        }
    }

    private void playdata(short[] data, int bufLen) {
        if (recorder != null) {
            recorder.playdata(recorderHandle, data, bufLen);
        }
    }

    /**
     * Reads up to len processed samples and returns null when there is no buffer or nothing was
     * read. Slots past the count read stay zero.
     */
    public short[] getOpenslesData(int len) {
        short[] buffer = new short[len];
        if (mRecordBuffer != null) {
            int ret = mRecordBuffer.read(buffer, len);
            if (ret > 0) {
                for (int i = 0; i < ret; ++i) {
                    float tmp = buffer[i] * 1.0F;
                    if (tmp < -32768.f) {
                        tmp = -32768.f;
                    } else if (tmp > 32767.f) {
                        tmp = 32767.f;
                    }
                    buffer[i] = (short) tmp;
                }
                return buffer;
            }
        }
        return null;
    }

    /**
     * Only raises flags; the native recorder stays open until releaseRecord.
     */
    public void stopRecord() {
        isStop = true;
        isRunningStop = true;
    }

    public void releaseRecord() {
        if (recorderHandle != 0) {
            mIsMonitor = false;
            try {
                recorder.releaseRecord(recorderHandle);
                recorderHandle = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resampler != null) {
            resampler.releaseFFResampler(resamplerHandle);
            resampler = null;
        }
        if (mAudioASMR != null) {
            LogzUtils.e("LiveBroadcastOpenslesRecord mAudioASMR release");
            mAudioASMR.release(mAudioASMRHandle);
            mAudioASMR = null;
            mAudioASMRHandle = 0;
        }
    }

    @Override
    public void run() {
        try {
            isRunningStop = false;
            short[] soundBuffer = new short[FRAMELEN];
            short[] stereoBuffer = new short[FRAMELEN * 2];
            while (!isRunningStop) {
                int ret = 0;
                if (mCycleBuffer != null) {
                    ret = mCycleBuffer.read(soundBuffer, FRAMELEN);
                }
                // With no data, sleeps 2 ms instead of spinning.
                if (ret <= 0) {
                    Thread.sleep(2);
                    continue;
                }
                isCanFinished = false;
                if (process != null) {
                    process.doVoiceProcessing(processHandle, soundBuffer, FRAMELEN, mMixerModule.mRecordMode, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
                }
                // Console types with ordinal 3 or 6 to 27 are applied to the mono frame before
                // spatialisation. Ordinals 1, 2 and 4 are applied to the stereo frame below, and 0
                // and 5 get no console processing.
                if (mSoundConsoleType.ordinal() == 3 || (mSoundConsoleType.ordinal() > 5 && mSoundConsoleType.ordinal() <= 27)) {
                    if (mSoundConsole != null) {
                        mSoundConsole.processSC(soundBuffer, FRAMELEN, null, null);
                    }
                }
                if (mIsAsmrOn && mAudioASMR != null) {
                    mAudioASMR.process(mAudioASMRHandle, soundBuffer, FRAMELEN, stereoBuffer);
                } else {
                    monoToStereo(soundBuffer, stereoBuffer, FRAMELEN);
                }
                if ((mSoundConsoleType.ordinal() > 0 && mSoundConsoleType.ordinal() <= 4)
                        && (mSoundConsoleType.ordinal() != 3)) {
                    if (mSoundConsole != null) {
                        mSoundConsole.processSC(stereoBuffer, stereoBuffer.length, null, null);
                    }
                }
                // Monitor playback needs monitoring enabled, the mic on and record mode all true.
                if (mIsMonitor && mMixerModule != null && mMixerModule.isMicOn && mMixerModule.mRecordMode) {
                    playdata(stereoBuffer, stereoBuffer.length);
                }
                // A fresh output array is made for each frame; only mResampleResLen samples of it
                // are written on.
                short[] buffer1 = new short[mResampleFrameLen];
                mResampleResLen = resampler.processFFResampler(resamplerHandle, stereoBuffer, buffer1);
                mRecordBuffer.write(buffer1, mResampleResLen);

                isCanFinished = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMonitor(boolean isMonitor) {
        mIsMonitor = isMonitor;
    }

    /**
     * Stores the type for run()'s ordinal dispatch and passes it to the console as well.
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String vocoderPcmPath) {
        LogzUtils.e("LiveBroadcastOpenslesRecord setSoundConsoleType type = " + type);
        LogzUtils.e("LiveBroadcastOpenslesRecord setSoundConsoleType vocoderPath = " + vocoderPcmPath);
        mSoundConsoleType = type;
        if (mSoundConsole != null) {
            mSoundConsole.setSCType(type, vocoderPcmPath);
        }
    }

    public void setStrength(float strength) {
        if (mSoundConsole != null) {
            mSoundConsole.setSCStrength(strength);
        }
    }

    /**
     * Returns 0 when no ASMR engine exists.
     */
    public int getASMRDiraction() {
        if (mAudioASMR != null) {
            return mAudioASMR.getDiraction(mAudioASMRHandle);
        }
        return 0;
    }

    public void setASMRDiraction(int diraction) {
        if (mAudioASMR != null) {
            mAudioASMR.setDiraction(mAudioASMRHandle, diraction);
        }

    }

    public void setASMRDistance(float distance) {
        if (mAudioASMR != null) {
            mAudioASMR.setDistance(mAudioASMRHandle, distance);
        }
    }

    public void setASMROn(boolean isOn) {
        mIsAsmrOn = isOn;
    }

    public boolean getASMROn() {
        return mIsAsmrOn;
    }

    public void setASMRRotate(boolean clock, boolean scale) {
        if (mAudioASMR != null) {
            mAudioASMR.setRotate(mAudioASMRHandle, clock, scale);
        }
    }

    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener recordListener) {
        LogzUtils.e("LiveBroadcastSystemRecord setRecordListener listener = " + recordListener);
        mRecordListener = recordListener;
    }
}
