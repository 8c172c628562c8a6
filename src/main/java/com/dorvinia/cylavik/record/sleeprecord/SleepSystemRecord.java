/*
 * Captures 16 kHz mono 16-bit microphone audio on its own thread, runs each frame through a native
 * voice processor and writes it into a shared cycle buffer. initRecord is called first: it
 * releases any earlier recorder, creates the processor according to whether a wired headset is
 * plugged in, builds the AudioRecord, starts recording and then starts this thread. The run loop
 * reads 2048-sample frames until recordDestory sets the cancel flag or a lasting read error is
 * reported to the listener. Its finally block releases the recorder and the native handle, then
 * sets isFinished.
 */
package com.dorvinia.cylavik.record.sleeprecord;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;

public class SleepSystemRecord extends Thread {

    private static final String TAG = "SleepSystemRecord";

    public static int mGender = -1000;

    private int SAMPLERATE = 16000;
    private int MONOCHANNEL = AudioFormat.CHANNEL_IN_MONO;

    private AudioRecord mAudioRecord = null;
    private LiveBroadcastCycleBuffer mDataBuffer = null;

    /**
     * Frame length in 16-bit samples; 2048 samples at 16000 Hz is 128 ms of audio per read.
     */
    private int mFrameLen;

    /**
     * True before run starts and again once run's cleanup has finished, so other threads can poll
     * it.
     */
    public boolean isFinished = true;

    private boolean mRecordMode = false;


    private JNIAudioProcess audioProcess;
    private long audioProcessHandle;

    /**
     * Set by recordDestory from another thread and checked at the top of each loop pass.
     */
    private boolean cancleEncode = false;

    private SimpleRecordAudioEngine.SleepRecordEngineListener mRecordListener;

    public SleepSystemRecord() {
        mFrameLen = 2048;
    }

    /**
     * Doubles the size until it reaches at least 24000 bytes, e.g. 1280 -> 2560 -> 5120 -> 10240
     * -> 20480 -> 40960; the caller passes only positive sizes.
     */
    private int audioRecBufCal(int recBufSize) {
        if (recBufSize < 24000) {
            return audioRecBufCal(recBufSize * 2);
        }
        return recBufSize;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private AudioRecord creatAudioRecord() {
        Logz.tag(TAG).e("creatAudioRecord !");
        int mRecMinBufSize = AudioRecord.getMinBufferSize(SAMPLERATE, MONOCHANNEL, AudioFormat.ENCODING_PCM_16BIT);
        if(mRecMinBufSize > 0) {
            int recBufSize = audioRecBufCal(mRecMinBufSize);
            // Only logged; the recorder itself is built with recBufSize.
            int mRecSize = recBufSize / 4 / 2;
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, MONOCHANNEL,
                    AudioFormat.ENCODING_PCM_16BIT, recBufSize);
            Logz.tag(TAG).e("creatAudioRecord mRecMinBufSize = " + mRecMinBufSize);
            Logz.tag(TAG).e("creatAudioRecord mRecSize = " + mRecSize);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Logz.tag(TAG).e("creatAudioRecord recorder.getState() != AudioRecord.STATE_INITIALIZED");
                // retry with halved buffer sizes down to the minimum buffer size
                do {
                    // The size is halved before each attempt, e.g. 40960 tries 20480, 10240, 5120,
                    // 2560, 1280, and the loop stops once the tried size is no longer above the
                    // minimum of 1280.
                    recBufSize = recBufSize / 2;
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, MONOCHANNEL,
                            AudioFormat.ENCODING_PCM_16BIT, recBufSize);
                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        return recorder;
                    }
                } while (recBufSize > mRecMinBufSize);
            }
            Logz.tag(TAG).e("creatAudioRecord setPreferredDevice finished!");
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                Logz.tag(TAG).e("creatAudioRecord recorder.getState() == AudioRecord.STATE_INITIALIZED");
                return recorder;
            }
        }
        // Null when the minimum size query fails or no buffer size initializes; both callers treat
        // null as the microphone being prohibited.
        return null;
    }

    @SuppressWarnings("deprecation")
    public boolean initRecord(LiveBroadcastCycleBuffer dataBuffer) {
        Logz.tag(TAG).d("initRecord ! ");
        // Re-initializing releases the previous recorder first, so two instances never hold the
        // microphone.
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Headset state is fixed here and reused for processor init, every doVoiceProcessing call
        // and destroy.
        mRecordMode = audioManager.isWiredHeadsetOn();

        audioProcess = new JNIAudioProcess();
        // The length passed is mFrameLen * 2 = 4096, the byte size of one 16-bit frame.
        audioProcessHandle = audioProcess.init(SAMPLERATE, 2, (int) (mFrameLen * 2
                * (1)), 1.0f, LizhiEngineParameter.voice_non_headset_volume, LizhiEngineParameter.voice_headset_volume, mRecordMode, false);

        mDataBuffer = dataBuffer;
        mAudioRecord = creatAudioRecord();
        if (mAudioRecord == null) {
            if(mRecordListener != null){
                Logz.tag(TAG).d("initRecord onRecordPermissionProhibited !");
                mRecordListener.onRecordPermissionProhibited();
            }
            Logz.tag(TAG).d("initRecord error !");
            return false;
        }
        // Recording starts before the thread so its first read finds an active recorder; because a
        // Thread can be started only once, a second initRecord on the same instance throws
        // IllegalThreadStateException.
        mAudioRecord.startRecording();
        start();
        return true;
    }


    /**
     * Only raises the flag; the loop exits after its current read and cleanup happens in run's
     * finally block.
     */
    public void recordDestory() {
        Logz.tag(TAG).e("recordDestory !");
        cancleEncode = true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void run() {
        short[] pcmData = new short[mFrameLen];
        isFinished = false;
        int readCount = 0;
        int errorCount = 0;
        int errorCode = 0;
        long errorRecordStartCount = 0;
        if(mAudioRecord == null){
            mAudioRecord = creatAudioRecord();
            if (mAudioRecord == null) {
                if(mRecordListener != null){
                    mRecordListener.onRecordPermissionProhibited();
                    Logz.tag(TAG).e("run init record onRecordChannelHasBeenForbidden !");
                }
                return;
            }
        }
        // Idle sleep is one third of a frame's duration: 2048 * 1000 / 16000 = 128 ms, then 128 /
        // 3 = 42 ms after truncation.
        int byteLensPerFrame = (int) (mFrameLen * 1.0 * 1000 / SAMPLERATE);
        byteLensPerFrame = (int) (byteLensPerFrame * 1.0 / 3);
        Logz.tag(TAG).d("run start !");
        try {
            while (!cancleEncode) {
                try {
                    if (mAudioRecord == null) {
                        Thread.sleep(byteLensPerFrame);
                        continue;
                    }
                    readCount = mAudioRecord.read(pcmData, 0, mFrameLen);
                    if (readCount == AudioRecord.ERROR_INVALID_OPERATION
                            || readCount == AudioRecord.ERROR_BAD_VALUE) {// 录音设备被独占，或者出错了
                        // The first error remembers its code and the time it began; the frame is
                        // skipped.
                        if (errorCount == 0) {
                            errorCode = readCount;
                            errorRecordStartCount = System.currentTimeMillis();
                            errorCount++;
                            continue;
                        } else {
                            if (readCount != errorCode) {
                                // a different error code restarts the error count
                                errorCount = 0;
                                errorCode = 0;
                                continue;
                            }
                            if (readCount == errorCode) {// 连续2秒收到该错误，认为录音设备被独占
                                // After more than 2000 ms of the same code the listener is told
                                // and the loop ends; without a listener the read falls through to
                                // the sleep below and keeps retrying.
                                if (System.currentTimeMillis() - errorRecordStartCount
                                        > 2000) {
                                    Logz.tag(TAG).e("onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                                    if (mRecordListener != null) {
                                        mRecordListener.onRecordPermissionProhibited();
                                        break;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    // Processing works in place on pcmData before the frame is handed to the
                    // buffer.
                    if (readCount > 0) {
                        if (audioProcessHandle != 0) {
                            audioProcess.doVoiceProcessing(audioProcessHandle, pcmData, mFrameLen, mRecordMode, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
                        }
                        mDataBuffer.write(pcmData, mFrameLen);
                    } else {
                        Thread.sleep(byteLensPerFrame);
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logz.tag(TAG).e("run finished Exception e = " + e);
                    break;
                }
            }
        } finally {
            Logz.tag(TAG).e("run finished !");

            // The recorder is stopped and released on the recording thread itself, after the last
            // read.
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }

            if (audioProcessHandle != 0) {
                // The headset mode used at init is passed back as 1 or 0.
                audioProcess.destroy(audioProcessHandle, mRecordMode ? 1 : 0);
                audioProcessHandle = 0;
            }
            // Set last so a poller sees true only after both resources are gone.
            isFinished = true;
        }
    }

    /**
     * Set this before initRecord so a failed recorder creation can be reported.
     */
    public void setRecordListener(SimpleRecordAudioEngine.SleepRecordEngineListener recordListener) {
        Logz.tag(TAG).d("setRecordListener listener = " + recordListener);
        mRecordListener = recordListener;
    }
}
