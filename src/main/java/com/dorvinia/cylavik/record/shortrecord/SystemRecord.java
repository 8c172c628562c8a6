/*
 * Captures 44.1 kHz mono 16-bit microphone audio on its own thread into a caller-supplied short
 * buffer, passing each 2048-sample frame through JNIAudioProcess and then asking
 * ShortRecordProcess for a gender value once a take ends. initRecord must come first: it opens the
 * AudioRecord, sets up the native processor and starts the thread, which reads frames continuously
 * but discards them until startRecord sets isRecording. A take ends at maxSamples or through
 * stopRecord; the listener is told in each case. The buffer length and the gender result sit in
 * static fields shared by all instances, and recordDestory ends the loop.
 */
package com.dorvinia.cylavik.record.shortrecord;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SystemRecord extends Thread {
    private ShortRecordEngine.ShortRecordEngineListener mRecordListener;

    private int SAMPLERATE = 44100;
    private int MONOCHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private AudioRecord mAudioRecord = null;
    private short[] mDataBuffer = null;
    public boolean isFinished = true;

    /**
     * Count of valid samples in mDataBuffer. It is static, so it is shared by every SystemRecord.
     * It is reset by initRecord and startRecord and grown only by the run thread.
     */
    public static int mDataBufferLen;
    private boolean cancleEncode = false;

    private int maxSamples = 0;

    private int mMaxTime = 0;

    private int mDelayFrameNum = 6;

    private int mFrameLen = 2048;
    /**
     * Six frames of 2048 samples gives 12288 samples, about 0.28 s at 44100 Hz. This many extra
     * samples are captured past the end and then dropped from the front of the buffer.
     */
    private int mDelaySamples = mDelayFrameNum * mFrameLen;

    private boolean isRecording = false;

    /**
     * Stays -1000 until getGender has run. It is static, so it holds the last result from any
     * instance.
     */
    public static int mGender = -1000;
    private boolean mRecordMode = false;
    private JNIAudioProcess audioProcess;
    private long audioProcessHandle;

    private ShortRecordProcess mProcess = null;

    private boolean isGenderGetted = false;

    /**
     * Frames appended since stopRecord. It is reset only there and keeps counting up on every
     * later idle frame.
     */
    private int mDelayCount = 0;

    // 缓冲区大小翻倍，直到不小于 24000
    private int audioRecBufCal(int mRecMinBufSize) {
        // Example: a minimum of 3584 becomes 7168, then 14336, then 28672. Non-positive sizes
        // never arrive here because the caller checks for > 0.
        if (mRecMinBufSize < 24000) {
            mRecMinBufSize = audioRecBufCal(mRecMinBufSize * 2);
        }
        return mRecMinBufSize;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private AudioRecord creatAudioRecord() {
        LogzUtils.e("SystemRecord creatAudioRecord !");

        int mRecMinBufSize = AudioRecord.getMinBufferSize(SAMPLERATE, MONOCHANNEL, AudioFormat.ENCODING_PCM_16BIT);
        if (mRecMinBufSize > 0) {
            int bufferSize = audioRecBufCal(mRecMinBufSize);
            // One eighth of the buffer size, used only in the log line below.
            int mRecSize = bufferSize / 4 / 2;
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, MONOCHANNEL, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            LogzUtils.e("SystemRecord creatAudioRecord mRecMinBufSize = " + mRecMinBufSize);
            LogzUtils.e("SystemRecord creatAudioRecord mRecSize = " + mRecSize);

            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                LogzUtils.e("SystemRecord creatAudioRecord recorder.getState() != AudioRecord.STATE_INITIALIZED");

                // 逐步减半缓冲区重试，直到不大于最小缓冲区
                do {
                    bufferSize /= 2;
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, MONOCHANNEL, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                    if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                        return record;
                    }
                } while (bufferSize > mRecMinBufSize);
            }

            LogzUtils.e("SystemRecord creatAudioRecord setPreferredDevice finished!");


            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                LogzUtils.e("SystemRecord creatAudioRecord recorder.getState() == AudioRecord.STATE_INITIALIZED");
                return record;
            }
        }

        return null;
    }

    /**
     * Returns milliseconds, not seconds: for example, 88200 samples gives 2000, capped at
     * mMaxTime.
     */
    public long getRecordTimeSec() {
        long duration = (long) (mDataBufferLen * 1000.0f / SAMPLERATE);
        if (duration > mMaxTime)
            return mMaxTime;
        return duration;
    }

    public boolean initRecord(short[] pData, int maxTimeMs, ShortRecordProcess process) {
        LogzUtils.d("SystemRecord initRecord ! ");

        // Drops any recorder left from an earlier call before opening a new one.
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        // 获取音频管理器
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);

        // Headset state is read once here and passed to the native init and to every
        // doVoiceProcessing and destroy call.
        mRecordMode = audioManager.isWiredHeadsetOn();

        audioProcess = new JNIAudioProcess();

        audioProcessHandle = audioProcess.init(SAMPLERATE, 2, mFrameLen * 2, 1.0f, LizhiEngineParameter.voice_non_headset_volume, LizhiEngineParameter.voice_headset_volume, mRecordMode, false);

        mProcess = process;

        // For example, 10000 ms gives 441000 samples. The run loop lets the buffer reach
        // maxSamples + mDelaySamples, so pData needs at least that many slots.
        maxSamples = (int) (1.0f * maxTimeMs / 1000 * SAMPLERATE);

        mMaxTime = maxTimeMs;

        mDataBuffer = pData;

        mAudioRecord = creatAudioRecord();
        if (mAudioRecord == null) {

            if (mRecordListener != null) {
                LogzUtils.d("SystemRecord initRecord onRecordPermissionProhibited !");
                mRecordListener.onRecordPermissionProhibited();
            }
            LogzUtils.d("SystemRecord initRecord error !");
            return false;
        }

        // Capture starts now, but frames are discarded until startRecord is called.
        isRecording = false;

        mDataBufferLen = 0;

        isGenderGetted = false;

        mAudioRecord.startRecording();

        // Thread.start may be called only once per Thread, so an instance can complete initRecord
        // only once.
        start();

        return true;
    }

    public void recordDestory() {
        LogzUtils.e("SystemRecord recordDestory !");

        // While the run thread is active, setting this flag alone ends the loop, and the thread's
        // finally block releases the recorder. The stop and release here happen only when the
        // thread is not running.
        cancleEncode = true;
        if (isFinished) {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void run() {
        short[] fetchBuffer = new short[mFrameLen];
        isFinished = false;

        if (mAudioRecord == null) {
            mAudioRecord = creatAudioRecord();
            if (mAudioRecord == null) {
                if (mRecordListener != null) {
                    mRecordListener.onRecordPermissionProhibited();
                    LogzUtils.e("SystemRecord run init record onRecordChannelHasBeenForbidden !");
                }

                return;
            }
        }

        // One frame is 46 ms (2048/44100, truncated), and a third of that is 15 ms.
        long sleepMs = (long) ((long) (1L * mFrameLen * 1000.0 / SAMPLERATE) * 1.0 / 3);

        LogzUtils.d("SystemRecord run start !");

        long startTime = 0;

        int lastState = 0;
        int errorTimes = 0;

        try {

            while (!cancleEncode) {
                if (mAudioRecord == null) {
                    sleep(sleepMs);
                    continue;
                }

                int readSize = mAudioRecord.read(fetchBuffer, 0, mFrameLen);

                // errorTimes is cleared only when a different error code arrives, not by a good
                // read, so the two-second window counts from the first time this code was seen.
                // Within the window, the same error retries at once without sleeping.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == AudioRecord.ERROR_BAD_VALUE) {
                    if (errorTimes == 0) {
                        errorTimes = 1;
                        startTime = System.currentTimeMillis();
                        lastState = readSize;
                        continue;
                    } else if (readSize != lastState) {
                        errorTimes = 0;
                        continue;
                    } else if (readSize == lastState) {
                        long nowTime = System.currentTimeMillis();

                        if ((nowTime - startTime) > 1000 * 2) { // 同一读取错误持续超过2秒即视为录音被禁止
                            LogzUtils.e("SystemRecord onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");

                            // With no listener the loop does not break; it falls through to the
                            // readSize <= 0 sleep below and keeps retrying.
                            if (mRecordListener != null) {
                                mRecordListener.onRecordPermissionProhibited();
                                break;
                            }
                        } else {
                            continue;
                        }

                    }
                }

                if (readSize <= 0) {
                    sleep(sleepMs);
                    continue;
                }

                if (isRecording) {
                    // If the next frame would pass the limit, the first mDelaySamples samples are
                    // dropped, which leaves at most maxSamples in the buffer.
                    if (mDataBufferLen + mFrameLen > maxSamples + mDelaySamples) {
                        System.arraycopy(mDataBuffer, mDelaySamples, mDataBuffer, 0, mDataBufferLen - mDelaySamples);
                        mDataBufferLen -= mDelaySamples;

                        if (mProcess != null && !isGenderGetted) {
                            short[] buff = new short[SAMPLERATE * 5];
                            // Takes five seconds of audio starting 2.5 s in, samples 110250 to
                            // 330750. At least 330750 samples must remain after the trim, or
                            // arraycopy throws and the catch below ends the thread.
                            System.arraycopy(mDataBuffer, (int) (SAMPLERATE * 2.5), buff, 0, SAMPLERATE * 5);
                            mGender = mProcess.getGender(buff, SAMPLERATE * 5);
                            isGenderGetted = true;
                        }

                        if (mRecordListener != null) {
                            mRecordListener.onShortRecordEngineDidRecordtoMaxTime();
                        }
                        isRecording = false;
                    } else {
                        if (audioProcessHandle != 0) {
                            // The frame is processed in place in fetchBuffer before it is copied
                            // into the buffer.
                            audioProcess.doVoiceProcessing(audioProcessHandle, fetchBuffer, mFrameLen, mRecordMode, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
                        }
                        System.arraycopy(fetchBuffer, 0, mDataBuffer, mDataBufferLen, mFrameLen);

                        mDataBufferLen += mFrameLen;

                    }
                } else {
                    // While nothing has been captured yet, frames read while idle are simply
                    // discarded.
                    if (mDataBufferLen > 0) {
                        // After stopRecord, six more frames are appended so the tail of the take
                        // is not cut short.
                        if (mDelayCount++ < mDelayFrameNum) {
                            LogzUtils.d("SystemRecord run mDelayCount = " + mDelayCount);
                            if (audioProcessHandle != 0) {
                                audioProcess.doVoiceProcessing(audioProcessHandle, fetchBuffer, mFrameLen, mRecordMode, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
                            }
                            System.arraycopy(fetchBuffer, 0, mDataBuffer, mDataBufferLen, mFrameLen);

                            mDataBufferLen += mFrameLen;
                        } else {
                            // The isGenderGetted guard makes this run once per take. Later idle
                            // frames do nothing until startRecord.
                            if (mProcess != null && !isGenderGetted) {
                                // Dropping the first six frames restores the length the take had
                                // at stopRecord, shifted forward by about 0.28 s.
                                System.arraycopy(mDataBuffer, mDelaySamples, mDataBuffer, 0, mDataBufferLen - mDelaySamples);
                                mDataBufferLen -= mDelaySamples;

                                mGender = mProcess.getGender(mDataBuffer, mDataBufferLen);

                                //设置 参数回调
                                if (mRecordListener != null) {
                                    mRecordListener.onShortRecordEngineDidRecordStopped();
                                }
                                isGenderGetted = true;
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            LogzUtils.e("SystemRecord run finished Exception e = " + e);
        } finally {
            LogzUtils.e("SystemRecord run finished !");
            // The recorder and the native handle are released whatever ended the loop. isFinished
            // is then set so recordDestory can tell that the thread has stopped.
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }

            if (audioProcessHandle != 0) {
                audioProcess.destroy(audioProcessHandle, mRecordMode ? 1 : 0);
                audioProcessHandle = 0;
            }

            isFinished = true;
        }
    }

    public void setRecordListener(ShortRecordEngine.ShortRecordEngineListener listener) {
        LogzUtils.d("SystemRecord setRecordListener listener = " + listener);
        mRecordListener = listener;
    }

    public void setRecordMaxTime(int maxTimeMs) {
        // Values above 20000 ms are ignored, and the previous limit stays.
        if (maxTimeMs > 20000) {// 20s mMaxTime
            return;
        }
        mMaxTime = maxTimeMs;
        maxSamples = (int) (1.0f * maxTimeMs / 1000 * SAMPLERATE);
    }

    public void startRecord() {
        // Starts a new take by clearing the length and the gender flag. mDelayCount is not reset
        // here; stopRecord resets it.
        mDataBufferLen = 0;
        isGenderGetted = false;
        isRecording = true;
    }

    public void stopRecord() {
        // Resetting the count lets the run loop append the six delay frames before the gender is
        // computed.
        mDelayCount = 0;
        isRecording = false;
    }
}
