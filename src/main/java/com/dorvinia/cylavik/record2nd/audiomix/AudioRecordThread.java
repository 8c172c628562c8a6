/*
 * Captures 16-bit PCM audio from an Android AudioRecord on its own thread and writes each frame
 * into a CycleBuffer. initRecord looks for a USB input (API 23 and up), builds the recorder
 * through creatAudioRecord and starts it, and run then loops reading frames until
 * AudioRecordDestory sets the cancel flag. bluetoothDeviceChanged and usbStatusChanged only set
 * flags, and the run loop polls those flags to stop, rebuild and restart the recorder on the
 * reading thread. In Bluetooth mode the recorder runs at 32000 Hz and each frame is resampled to
 * 44100 Hz before it is buffered. The listener hears about USB use, a capture channel judged
 * forbidden (silent audio or lasting read errors) and errors during recording.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.VoiceResample;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioRecordThread extends Thread {
    // 录制通知的回调
    private AudioRecordListener mRecordListener;

    //录制采样率
    private int SAMPLERATE = 44100;

    /**
     * Rate the recorder is actually opened at; the run loop switches it between SAMPLERATE and
     * BLUETOOTHSAMPLERATE when the Bluetooth state changes.
     */
    private int CURRENTSAMPLERATE = 44100;

    private int MONOCHANNEL = AudioFormat.CHANNEL_IN_MONO;

    private int STEREOCHANNEL = AudioFormat.CHANNEL_IN_STEREO;

    // 录制
    private AudioRecord mAudioRecord;
    // 数据循环buffer
    private CycleBuffer mDataBuffer;

    /**
     * Minimum buffer size in bytes, as returned by AudioRecord.getMinBufferSize for the current
     * rate and channels.
     */
    private int mRecMinBufSize = 0;
    /**
     * Buffer size in bytes passed to the AudioRecord constructor.
     */
    private int mRecBufSize = 0;
    /**
     * Number of shorts requested per read, and so the length of run's read array.
     */
    private int mRecSize = 0;

    /**
     * Set in run's finally block; AudioRecordDestory polls it to know the loop has exited.
     */
    private boolean isFinished = false;
    //取消录制
    private volatile boolean cancleEncode = false;

    /**
     * Input chosen by checkUsbMic and passed to creatAudioRecord when the recorder is rebuilt.
     */
    private AudioDeviceInfo usbMicDevice = null;

    /**
     * Last attach state reported through usbStatusChanged; while it is true, the USB switch in run
     * waits for the device to appear.
     */
    private boolean usbCallback = false;

    /**
     * Tells the run loop to release and recreate the recorder on its next pass.
     */
    private boolean isNeedSwithUsb = false;

    /**
     * Set by creatAudioRecord, read by isStereoRecording.
     */
    private int channels = MONOCHANNEL;

    // 是否插入外部麦克
    private boolean mIsUsbMicIn=false;

    /**
     * 调整录音buffer长度
     */
    private int audioRecBufCal(int param) {

        // Doubles until the value reaches 24000, e.g. 3584 -> 7168 -> 14336 -> 28672.
        // creatAudioRecord never calls this with a value of zero or less, so the recursion always
        // ends.
        if (param < 24000) {
            param = audioRecBufCal(param * 2);
        }

        return param;
    }

    /**
     * Set by bluetoothDeviceChanged and cleared by run once the recorder has been rebuilt at the
     * new rate.
     */
    private boolean isRecordChanged;

    private boolean mIsBluetoothOn;

    private int BLUETOOTHSAMPLERATE = 32000;

    private VoiceResample bluetoothResample;

    /**
     * Output of the resampler, which converts 2560 input shorts into roughly 3528 output shorts.
     */
    private short[] bluetoothBuffer = new short[8192];

    /**
     * Shorts read per call in Bluetooth mode; also the resampler frame length, and the value
     * getRecordSize returns.
     */
    private int mBluetoothFramelen = 2560;

    @TargetApi(23)
    private AudioRecord creatAudioRecord(AudioDeviceInfo usbMicDevice) {

        LogzUtils.e("AudioRecordThread creatAudioRecord !");
        // Stereo is used if any channel count the USB device reports is 2. If the device reports
        // no counts, channels keeps its previous value.
        if(usbMicDevice!=null){
            if(mRecordListener!=null){
                mRecordListener.onUsbRecording();
            }
            for(int i=0;i<usbMicDevice.getChannelCounts().length;i++){
                if (usbMicDevice.getChannelCounts()[i]==2){
                    channels=STEREOCHANNEL;
                    break;
                }else {
                    channels=MONOCHANNEL;
                }
            }


        }else {
            channels =MONOCHANNEL;
        }


        mRecMinBufSize = AudioRecord.getMinBufferSize(CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT);
        // A result of zero or less is an error code or an unsupported rate/channel combination, so
        // no recorder is built.
        if (mRecMinBufSize <= 0) {
            return null;
        }
        try {
            MobileInfo.getMaxCpuFreq().replace("Mhz", "");
            mRecBufSize = audioRecBufCal(mRecMinBufSize);
            AudioRecord audioRecord;
            if (mIsBluetoothOn) {
                // Bluetooth uses the voice-communication source with a fixed frame of 2560 shorts.
                mRecSize = mBluetoothFramelen;
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
            } else {
                // Reads take an eighth of the byte buffer as shorts, i.e. a quarter of the buffer
                // in bytes: a 28672-byte buffer gives 3584 shorts.
                mRecSize = mRecBufSize / 4 / 2;
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                // When initialization fails, the buffer is halved until a recorder initializes or
                // the size drops to the minimum. A success returns at once, so this path never
                // sets the USB preferred device or notifies onUsbMicStatusChanged.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    // Each read then fills the minimum buffer, e.g. 3584 bytes gives 1792 shorts.
                    mRecSize = mRecMinBufSize / 2;
                    do {
                        mRecBufSize = mRecBufSize / 2;
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, CURRENTSAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                        LogzUtils.e("creatAudioRecord mRecBufSize = " + mRecBufSize);
                        LogzUtils.e("creatAudioRecord mRecSize = " + mRecSize);
                        LogzUtils.e("creatAudioRecord mRecMinBufSize = " + mRecMinBufSize);
                        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            return audioRecord;
                        }
                    } while (mRecBufSize > mRecMinBufSize);

                }
            }

            if (usbMicDevice != null) {
                // If the device cannot be preferred, the preference is cleared and routing falls
                // back to the system choice.
                if (!audioRecord.setPreferredDevice(usbMicDevice)) {
                    audioRecord.setPreferredDevice(null);
                }
                if (mRecordListener!=null){
                    mRecordListener.onUsbMicStatusChanged(true);
                }
            }else {
                if (mRecordListener!=null){
                    mRecordListener.onUsbMicStatusChanged(false);
                }
            }
            // An uninitialized recorder, or an exception from the constructor, ends in null.
            if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
                return audioRecord;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void usbStatusChanged(boolean isAttached) {
        // Below API 23 the request is ignored; otherwise run applies it on its next pass.
        if(Build.VERSION.SDK_INT>=23){
            usbCallback = isAttached;
            isNeedSwithUsb = true;
        }
    }

    /**
     * 初始化录音并启动录音
     */
    public boolean initRecord(CycleBuffer dataBuffer) {
        // A null recorder still gives true; run then tries creation again and reports
        // onRecordChannelHasBeenForbidden if that fails too. An exception from startRecording
        // gives false.
        LogzUtils.e("AudioRecordThread initRecord !");
        // Releases any earlier recorder so that only one capture session is open.
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if(Build.VERSION.SDK_INT>=23){
            LogzUtils.e("AudioRecordThread checkUsbMic ! ");

            mIsUsbMicIn = checkUsbMic();
        }else {
            usbMicDevice = null;
        }
        mAudioRecord = creatAudioRecord(usbMicDevice);
        // 启动录音
        try {
            if (mAudioRecord != null) {
                mAudioRecord.startRecording();
            }
            // run writes into this buffer, so it must be set before the thread starts.
            mDataBuffer = dataBuffer;

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 设置录制状态监听器
     */
    public void setRecordListener(AudioRecordListener listener) {
        mRecordListener = listener;
    }

    /**
     * 判断是否双通道录制
     */
    public boolean isStereoRecording() {
        return channels == STEREOCHANNEL;
    }

    /**
     * 录制线程执行体
     * 从录制设备获取录到的数据，并往循环buffer上写
     */
    @TargetApi(23)
    @Override
    public void run() {
        // The array is sized from mRecSize as it stands when the thread starts, so initRecord is
        // expected to run first.
        short[] datas = new short[mRecSize];
        int readBytes;
        LogzUtils.e("creatAudioRecord mRecSize = " + mRecSize);
        // Stays true until a non-zero sample is seen during the 9 to 11 second check window.
        boolean isZeroData = true;
        long timeCount = 0;
        isFinished = false;
        if (mAudioRecord == null) {
            mAudioRecord = creatAudioRecord(usbMicDevice);
            if (mAudioRecord == null) {
                if (mRecordListener != null) {
                    mRecordListener.onRecordChannelHasBeenForbidden();
                    LogzUtils.e("AudioRecordThread onRecordChannelHasBeenForbidden init record error");
                }
                return;
            }
        }

        LogzUtils.e("AudioRecordThread run !");
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        bluetoothResample = new VoiceResample();
        // Resampler from 32000 Hz mono to 44100 Hz mono, working on 2560-sample frames (80 ms).
        bluetoothResample.init(BLUETOOTHSAMPLERATE, 1, SAMPLERATE, 1, mBluetoothFramelen);
        try {

            int recordCount = 0;
            int errorCount = 0;
            int lastError = 0;

            while (!cancleEncode) {
                // A Bluetooth change rebuilds the recorder at the new rate and ignores any USB
                // device, because creatAudioRecord gets null.
                if (isRecordChanged) {
                    LogzUtils.e("RecordEngine record isRecordChanged = " + isRecordChanged);
                    mAudioRecord.stop();
                    mAudioRecord.release();
                    if (mIsBluetoothOn) {
                        CURRENTSAMPLERATE = BLUETOOTHSAMPLERATE;
                    } else {
                        CURRENTSAMPLERATE =SAMPLERATE;
                    }
                    LogzUtils.e("RecordEngine run audioManager getMode = %d", audioManager.getMode());
                    mAudioRecord = creatAudioRecord(null);
                    // If mRecSize is not positive, the Bluetooth frame length is used, and the
                    // read array is reallocated to match.
                    mRecSize = (mRecSize > 0 ? mRecSize : mBluetoothFramelen);
                    datas = new short[mRecSize];
                    mAudioRecord.startRecording();
                    LogzUtils.e("RecordEngine run CURRENTSAMPLERATE = " + CURRENTSAMPLERATE);
                    isRecordChanged = false;
                }
                //USB设备状态变化，重新创建录音
                if (isNeedSwithUsb) {
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord=null;
                        long startTime = System.currentTimeMillis();
                        while (true) {
                            if (System.currentTimeMillis() - startTime <= 3000){
                                if (!usbCallback) {
                                    mIsUsbMicIn=checkUsbMic();
                                    break;
                                }
                                mIsUsbMicIn=checkUsbMic();
                                if (mIsUsbMicIn){
                                    break;
                                }
                                Thread.sleep(10);
                            }else {
                                break;
                            }
                        }
                        // If creation throws, the flag stays set and the next pass retries the
                        // whole switch.
                        try {
                            mAudioRecord=creatAudioRecord(usbMicDevice);
                        }catch (Exception e){
                            e.printStackTrace();
                            LogzUtils.e("AudioRecordThread recreat creatAudioRecord Exception e = "+e);
                            isNeedSwithUsb=true;
                            continue;
                        }
                        mAudioRecord.startRecording();
                    }
                    isNeedSwithUsb=false;
                }
                //get data from mic
                readBytes = mAudioRecord.read(datas, 0, mRecSize);

                recordCount++;
                // Elapsed audio is estimated from the number of reads, e.g. 3584 shorts at 44100
                // Hz is about 81.3 ms per read, so reads 111 to 135 fall inside the 9000 to 11000
                // ms window.
                long recordDuration = (long) (recordCount * 1.0 * mRecSize * 1000 / CURRENTSAMPLERATE);
                // 录制9~11秒内的数据全为零，视为录音权限被禁止
                if (recordDuration > 9000 && recordDuration < 11000) {
                    if (readBytes >= 0) {
                        // Samples the first, middle and near-last positions; for 3584 shorts read,
                        // these are indexes 0, 1792 and 3582.
                        if (datas[0] != 0 || datas[readBytes / 2] != 0 || datas[Math.abs(readBytes - 2)] != 0) {
                            isZeroData = false;
                        }
                    }
                } else if (recordDuration > 11000 && isZeroData && mRecordListener != null) {
                    // Silence through the whole window ends the thread. This happens only when a
                    // listener is set.
                    mRecordListener.onRecordChannelHasBeenForbidden();
                    LogzUtils.e("AudioRecordThread onRecordChannelHasBeenForbidden data zero error");
                    return;
                }


                // Lasting read errors are timed from the first error, and the timer restarts only
                // when the error code changes. Errors past 2000 ms mean a forbidden channel while
                // fileDuration is under 20000, and a recording error otherwise. Each error pass
                // skips the write.
                if (readBytes == AudioRecord.ERROR_INVALID_OPERATION || readBytes == AudioRecord.ERROR_BAD_VALUE) {
                    if (errorCount == 0) {
                        timeCount = System.currentTimeMillis();
                        errorCount++;
                        lastError = readBytes;
                        continue;
                    } else {
                        // 错误码变化时重新计时
                        if (readBytes != lastError) {
                            errorCount = 0;
                            lastError = 0;
                            continue;
                        }
                        if (System.currentTimeMillis() - timeCount > 2000 && AACEncodeThread.fileDuration < 20 * 1000) {
                            LogzUtils.e("AudioRecordThread onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                            if (mRecordListener != null) {
                                mRecordListener.onRecordChannelHasBeenForbidden();
                                return;
                            }
                        } else {
                            // This is reached only while errors have lasted at most 2000 ms, or
                            // when no listener was set for the forbidden case.
                            if (System.currentTimeMillis() - timeCount <= 2000 || AACEncodeThread.fileDuration < 20 * 1000) {
                                continue;
                            }
                            LogzUtils.e("AudioRecordThread there is 2s error in the process of recording, AACEncodeThread.fileDuration = " + AACEncodeThread.fileDuration);
                            if (mRecordListener != null) {
                                mRecordListener.onRecordChannelRecordingError();
                                return;
                            }
                        }
                    }
                }

                if (readBytes <= 0) {
                    // Avoids busy-spinning when a read returns nothing.
                    Thread.sleep(1);
                } else {
                    if (mIsBluetoothOn && bluetoothResample != null) {

                        // The resampler returns how many converted shorts it put in
                        // bluetoothBuffer, and that count is what gets written.
                        int bytes = bluetoothResample.process(datas, bluetoothBuffer);
                        mDataBuffer.write(bluetoothBuffer, bytes);
                    } else {
                        mDataBuffer.write(datas, mRecSize);
                    }

                }

            }
        } catch (Exception e2) {
            // Any exception ends the loop; the finally block still marks the thread finished so
            // AudioRecordDestory can stop waiting.
            LogzUtils.e("AudioRecordThread finished Exception e = " + e2);
            e2.printStackTrace();
        } finally {
            isFinished = true;
            LogzUtils.e("AudioRecordThread run finished !");
        }
    }
    public void AudioRecordDestory() {

        // Polls isFinished every 20 ms. After about 50 polls (1 s) it interrupts the calling
        // thread, so the next sleep throws and the wait ends. Only after that are the resampler
        // and recorder released.
        cancleEncode = true;
        int delayCount = 50;
        try {

            while (!isFinished) {
                Thread.sleep(20);
                if (delayCount == 0) {
                    Thread.currentThread().interrupt();
                }
                delayCount = delayCount - 1;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mIsBluetoothOn && bluetoothResample != null) {
            bluetoothResample.release();
        }
        //终止录音
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

    }

    public void bluetoothDeviceChanged(boolean isBluetoothOn) {
        // Only a real change raises the rebuild flag, so repeated reports of the same state cause
        // no restart.
        if (mIsBluetoothOn != isBluetoothOn) {
            isRecordChanged = true;
            mIsBluetoothOn = isBluetoothOn;
        }

    }

    public int getRecordSize() {
        // Returns the Bluetooth frame length in every mode.
        return mBluetoothFramelen;
    }

    /**
     * 检查是否接入usb麦克风
     */
    @TargetApi(23)
    public boolean checkUsbMic() {
        boolean isUsbAttach = false;
        // Without the device API, no USB input is selected.
        if (Build.VERSION.SDK_INT < 23) {
            usbMicDevice =null;
            return false;
        }
        Context appContext = ApplicationContext.getContext();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] inputDeviceInfoList = audioManager.
                getDevices(AudioManager.GET_DEVICES_INPUTS);
        // The first input whose product name contains "USB-Audio" is selected, and usbMicDevice is
        // cleared while scanning inputs that do not match. With an empty input list the method
        // returns false and leaves usbMicDevice unchanged.
        for (int i = 0; i < inputDeviceInfoList.length; i++) {
            String productName = inputDeviceInfoList[i].getProductName().toString();
            if (productName.contains("USB-Audio - USB Advanced Audio Device") || productName.contains("USB-Audio")) {
                isUsbAttach = true;
            } else {
                isUsbAttach = false;
            }
            if (isUsbAttach) {
                usbMicDevice = inputDeviceInfoList[i];
                break;
            } else {
                usbMicDevice = null;
            }
        }
        return isUsbAttach;
    }
}
