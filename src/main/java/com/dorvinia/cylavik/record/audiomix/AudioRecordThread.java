/*
 * Captures 16-bit PCM from an AudioRecord on its own thread and writes each read into a
 * CycleBuffer. initRecord must run before start(): it looks for a USB input, builds and starts the
 * recorder, stores the buffer, and sets the read size from which run() sizes its packet array.
 * While the thread runs, bluetoothDeviceChanged and usbStatusChanged set flags that make the loop
 * rebuild the recorder; Bluetooth capture at 32000 Hz is resampled to 44100 Hz. The loop reports a
 * silent or failing channel through the AudioRecordListener, and AudioRecordDestory stops the loop
 * and releases the recorder.
 */
package com.dorvinia.cylavik.record.audiomix;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.VoiceResample;

/**
 * 音频录制线程
 */

public class AudioRecordThread extends Thread {
    private static final String TAG = "AudioRecordThread";
    private int SAMPLERATE = 44100;
    private int BLUETOOTHSAMPLERATE = 32000;
    /**
     * Rate used for the next recorder built; the run loop switches it when the Bluetooth state
     * changes.
     */
    private int CURRENTSAMPLERATE = SAMPLERATE;
    private int MONOCHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private int STEREOCHANNEL = AudioFormat.CHANNEL_IN_STEREO;

    private AudioRecord mAudioRecord = null;
    private CycleBuffer mDataBuffer = null;//音频录制缓存

    private int mRecMinBufSize = 0;
    private int mRecBufSize = 0;//录制音频缓存大小
    /**
     * Shorts per read; without Bluetooth it is also the count written to the buffer on each read.
     */
    private int mRecSize = 0;//每次读取的采样数
    private boolean isFinished = false;
    /**
     * Set by AudioRecordDestory and checked at the top of each loop iteration.
     */
    private volatile boolean cancleEncode = false;//是否终止录制线程
    private AudioRecordListener mRecordListener;

    private AudioDeviceInfo usbMicDevice = null;//usb麦克风设备

    /**
     * True means wait for a USB microphone to appear during a switch; false means check once.
     */
    private boolean usbCallback = false;
    private boolean isNeedSwithUsb = false;

    private VoiceResample bluetoothResample;

    private boolean isRecordChanged;

    private int channels = MONOCHANNEL;
    private boolean mIsUsbMicIn = false;
    private boolean mIsBluetoothOn;
    private short[] bluetoothBuffer = new short[8192];
    /**
     * Bluetooth frame length in shorts; used as the read size, the resampler frame length and the
     * fallback read size.
     */
    private int mBluetoothFramelen = 2560;

    /**
     * Doubles param until it reaches at least 24000, for example 3528 → 7056 → 14112 → 28224. The
     * input must be positive; the caller ensures this by checking mRecMinBufSize > 0 first, since
     * zero would never grow.
     */
    private int audioRecBufCal(int param) {
        if (param < 24000) {
            param = param * 2;
            return audioRecBufCal(param);
        }
        return param;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private AudioRecord creatAudioRecord(AudioDeviceInfo audioDeviceInfo) {
        Logz.tag("AudioRecordThread").e("creatAudioRecord !");

        if (audioDeviceInfo != null) {
            if (mRecordListener != null) {
                mRecordListener.onUsbRecording();
            }
            // Stereo once any reported channel count is 2; an empty list leaves channels
            // unchanged.
            for (int i = 0; i < audioDeviceInfo.getChannelCounts().length; i++) {
                if (audioDeviceInfo.getChannelCounts()[i] == 2) {
                    channels = STEREOCHANNEL;
                    break;
                } else {
                    channels = MONOCHANNEL;
                }
            }
        } else {
            channels = MONOCHANNEL;
        }

        mRecMinBufSize = AudioRecord.getMinBufferSize(CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT);
        if (mRecMinBufSize > 0) {
            try {
                MobileInfo.getMaxCpuFreq().replace("Mhz", "");
                mRecBufSize = audioRecBufCal(mRecMinBufSize);
                AudioRecord audioRecord;
                if (mIsBluetoothOn) {
                    mRecSize = mBluetoothFramelen;
                    // Bluetooth path: the read size is fixed at mBluetoothFramelen, and the state
                    // is checked only at the end of the method.
                    audioRecord = new AudioRecord(7, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                } else {
                    // A quarter of the buffer in 16-bit samples: 28224 bytes / 4 / 2 = 3528
                    // shorts.
                    mRecSize = mRecBufSize / 4 / 2;
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                    // Fallback: halves the buffer while it stays above the minimum until a
                    // recorder initializes. Success returns at once, which skips the preferred
                    // device and the USB status callback. If none initializes, the last instance
                    // fails the state check below and null is returned.
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        mRecSize = mRecMinBufSize / 2;
                        do {
                            mRecBufSize = mRecBufSize / 2;
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                            Logz.tag("AudioRecordThread").e("mRecBufSize = " + mRecBufSize);
                            Logz.tag("AudioRecordThread").e("mRecSize = " + mRecSize);
                            Logz.tag("AudioRecordThread").e("mRecMinBufSize = " + mRecMinBufSize);
                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                return audioRecord;
                            }
                        }
                        while (mRecBufSize > mRecMinBufSize);
                    }
                }
                if (audioDeviceInfo != null) {
                    // If the device is rejected, routing falls back to the default; the listener
                    // is told whether USB is in use.
                    if (!audioRecord.setPreferredDevice(audioDeviceInfo)) {
                        audioRecord.setPreferredDevice(null);
                    }
                    if (mRecordListener != null) {
                        mRecordListener.onUsbMicStatusChanged(true);
                    }
                } else {
                    if (mRecordListener != null) {
                        mRecordListener.onUsbMicStatusChanged(false);
                    }
                }
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    return audioRecord;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null also results from a min-buffer error or any exception.
        return null;
    }

    //录音终止线程已经停止工作
    public void AudioRecordDestory() {
        cancleEncode = true;
        // Polls 50 times every 20 ms, about 1 s; at zero it interrupts the current thread, so the
        // next sleep throws and the wait ends. The recorder is released in either case.
        int timeDefend = 50;
        try {
            while (!isFinished) {
                Thread.sleep(20);
                if (timeDefend == 0) {
                    Thread.currentThread().interrupt();
                }
                timeDefend--;
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        if (mIsBluetoothOn) {
            if (bluetoothResample != null) {
                bluetoothResample.release();
            }
        }
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    public void bluetoothDeviceChanged(boolean mIsBluetoothOn) {
        // Only a real change flags a rebuild.
        if (this.mIsBluetoothOn != mIsBluetoothOn) {
            isRecordChanged = true;
            this.mIsBluetoothOn = mIsBluetoothOn;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkUsbMic() {
        boolean bUsbMic = false;

        // Below API 23 input devices are not enumerated, so this returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            usbMicDevice = null;
            return bUsbMic;
        }

        AudioManager am = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);

        AudioDeviceInfo audioDeviceInfo[] = am.getDevices(AudioManager.GET_DEVICES_INPUTS);
        // The first input whose product name contains "USB-Audio" wins; usbMicDevice is cleared
        // after each non-match and left unchanged when there are no inputs.
        for (int i = 0; i < audioDeviceInfo.length; i++) {
            String name = audioDeviceInfo[i].getProductName().toString();
            if (name.contains("USB-Audio - USB Advanced Audio Device") || name.contains("USB-Audio")) {
                bUsbMic = true;
            } else {
                bUsbMic = false;
            }
            if (bUsbMic) {
                usbMicDevice = audioDeviceInfo[i];
                break;
            }
            usbMicDevice = null;
        }

        return bUsbMic;
    }

    /**
     * Returns the Bluetooth frame length whatever source is active.
     */
    public int getRecordSize() {
        return mBluetoothFramelen;
    }

    /**
     * Releases any earlier recorder first. Returns true even when creation gave null; returns
     * false only if startRecording throws, and then the buffer is not stored.
     */
    public boolean initRecord(CycleBuffer buffer) {
        Logz.tag("AudioRecordThread").e("initRecord !");
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logz.tag("AudioRecordThread").e("checkUsbMic ! ");
            mIsUsbMicIn = checkUsbMic();
        } else {
            usbMicDevice = null;
        }
        mAudioRecord = creatAudioRecord(usbMicDevice);

        try {
            if (mAudioRecord != null) {
                mAudioRecord.startRecording();
            }
            mDataBuffer = buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean isStereoRecording() {
        return channels == STEREOCHANNEL;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void run() {
        // Sized from mRecSize as initRecord left it; the fallback creation below does not resize
        // it.
        short[] packetBuf = new short[mRecSize];
        Logz.tag("AudioRecordThread").e("mRecSize = " + mRecSize);
        isFinished = false;
        if (mAudioRecord == null) {
            mAudioRecord = creatAudioRecord(usbMicDevice);
            // Returns before the try block, so isFinished stays false and AudioRecordDestory waits
            // out its timeout.
            if (mAudioRecord == null) {
                if (mRecordListener != null) {
                    mRecordListener.onRecordChannelHasBeenForbidden();
                    Logz.tag("AudioRecordThread").e("onRecordChannelHasBeenForbidden init record error");
                }
                return;
            }
        }
        Logz.tag("AudioRecordThread").e("run !");
        int recordError = 0;
        int lastError = 0;
        int i = 0;
        int j = 0;
        long start = 0;
        int read;
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        bluetoothResample = new VoiceResample();
        // Converts 32000 Hz mono to 44100 Hz mono in frames of mBluetoothFramelen; it is created
        // on every run, whether Bluetooth is on or not.
        bluetoothResample.init(BLUETOOTHSAMPLERATE, 1, SAMPLERATE, 1, mBluetoothFramelen);
        try {
            while (!cancleEncode) {
                // Rebuild after a Bluetooth toggle: the rate follows the flag, and the recorder is
                // created with no preferred device, so a USB microphone is not reselected here.
                if (isRecordChanged) {
                    Logz.tag("AudioRecordThread").e("record isRecordChanged = " + isRecordChanged);
                    mAudioRecord.stop();
                    mAudioRecord.release();

                    if (mIsBluetoothOn) {
                        CURRENTSAMPLERATE = BLUETOOTHSAMPLERATE;
                    } else {
                        CURRENTSAMPLERATE = SAMPLERATE;
                    }
                    Logz.tag("AudioRecordThread").e("run audioManager getMode = %d", audioManager.getMode());
                    mAudioRecord = creatAudioRecord(null);
                    //防止读取大小为0
                    if (mRecSize > 0) {
                        mRecSize = mRecSize;
                    } else {
                        mRecSize = mBluetoothFramelen;
                    }
                    // Reallocated because mRecSize may have changed with the new recorder.
                    packetBuf = new short[mRecSize];
                    mAudioRecord.startRecording();
                    Logz.tag("AudioRecordThread").e("run CURRENTSAMPLERATE = " + CURRENTSAMPLERATE);
                    isRecordChanged = false;
                }
                if (isNeedSwithUsb) {
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord = null;
                        long time = System.currentTimeMillis();
                        // Waits up to 3 s. Without usbCallback it checks once; with it, it polls
                        // every 10 ms until a USB microphone appears. CURRENTSAMPLERATE is kept as
                        // it was.
                        while ((System.currentTimeMillis() - time) <= 3000) {
                            if (!usbCallback) {
                                mIsUsbMicIn = checkUsbMic();
                                break;
                            } else {
                                if (mIsUsbMicIn = checkUsbMic()) {
                                    break;
                                } else {
                                    Thread.sleep(10);
                                }
                            }
                        }
                        try {
                            mAudioRecord = creatAudioRecord(usbMicDevice);
                        } catch (Exception e) {
                            //usb切换中可能出现异常,下次循环再切换
                            e.printStackTrace();
                            Logz.tag("AudioRecordThread").e("recreat creatAudioRecord Exception e = " + e);
                            isNeedSwithUsb = true;
                            continue;
                        }
                        mAudioRecord.startRecording();
                    }
                    // Cleared after a rebuild, or straight away when there was no recorder to
                    // replace.
                    isNeedSwithUsb = false;
                }
                read = mAudioRecord.read(packetBuf, 0, mRecSize);

                i++;
                // Elapsed audio in ms, estimated from the read count: 3528 shorts at 44100 Hz is
                // 80 ms per read, so the 9–11 s window covers reads 113 to 137.
                long recordTime = (long) (i * 1.0 * mRecSize * 1000.0 / CURRENTSAMPLERATE);
                if (recordTime > 9000 && recordTime < 11000) {
                    // Counts reads in the window whose first, middle and near-last samples are not
                    // all zero. Past 11 s, if no such read was counted, the channel is reported as
                    // forbidden and the loop stops.
                    if (read >= 0 && !(packetBuf[0] == 0 && packetBuf[read / 2] == 0 && packetBuf[Math.abs(read - 2)] == 0)) {
                        j++;
                    }
                } else if (recordTime > 11000) {
                    if (j == 0 && mRecordListener != null) {
                        mRecordListener.onRecordChannelHasBeenForbidden();
                        Logz.tag("AudioRecordThread").e("onRecordChannelHasBeenForbidden data zero error");
                        break;
                    }
                }

                // The first error read starts a 2 s timer, and a different error code resets it.
                // The same code lasting over 2 s is reported as forbidden when fileDuration is
                // under 20000, and as a recording error otherwise. A successful read in between
                // does not reset the timer, and the loop breaks only when a listener is set.
                if (read == AudioRecord.ERROR_INVALID_OPERATION || read == AudioRecord.ERROR_BAD_VALUE) {
                    if (recordError == 0) {
                        start = System.currentTimeMillis();
                        recordError++;
                        lastError = read;
                        continue;
                    } else if (read != lastError) {
                        // 错误类型变化，重新开始计时
                        recordError = 0;
                        lastError = 0;
                        continue;
                    }
                    //开启录制时ERROR_INVALID_OPERATION出现,录制被禁用，停止录制
                    if (read == lastError) {
                        if ((System.currentTimeMillis() - start) > 2 * 1000 && AACEncodeThread.fileDuration < 20 * 1000) {
                            Logz.tag("AudioRecordThread").e("onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                            if (mRecordListener != null) {
                                mRecordListener.onRecordChannelHasBeenForbidden();
                                break;
                            }
                        } else if ((System.currentTimeMillis() - start) > 2 * 1000 && AACEncodeThread.fileDuration >= 20 * 1000) {
                            //20s后出现异常在onRecordChannelRecordingError
                            Logz.tag("AudioRecordThread").e("there is 2s error in the process of recording, AACEncodeThread.fileDuration = " + AACEncodeThread.fileDuration);
                            if (mRecordListener != null) {
                                mRecordListener.onRecordChannelRecordingError();
                                break;
                            }
                        } else {
                            // Within the 2 s window the read is skipped and retried.
                            continue;
                        }
                    }
                }
                // Error or empty reads back off for 1 ms.
                if (read <= 0) {
                    Thread.sleep(1);
                } else {
                    if (mIsBluetoothOn && bluetoothResample != null) {
                        // Writes the resampled length rather than the count that was read.
                        int resampledLength = bluetoothResample.process(packetBuf, bluetoothBuffer);
                        mDataBuffer.write(bluetoothBuffer, resampledLength);
                    } else {
                        // Writes all mRecSize shorts of packetBuf, whatever count was read.
                        mDataBuffer.write(packetBuf, mRecSize);
                    }
                }
            }
        } catch (Exception e) {
            Logz.tag("AudioRecordThread").e("finished Exception e = " + e);
            e.printStackTrace();
        } finally {
            // Set however the loop ends (cancel, break or exception), which ends the wait in
            // AudioRecordDestory.
            isFinished = true;
            Logz.tag("AudioRecordThread").e("run finished !");
        }

    }

    public void setRecordListener(AudioRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    /**
     * Ignored below API 23; the flag is acted on at the next loop iteration.
     */
    public void usbStatusChanged(boolean callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.usbCallback = callback;
            isNeedSwithUsb = true;
        }
    }

}
