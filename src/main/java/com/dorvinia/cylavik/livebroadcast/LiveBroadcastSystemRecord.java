/*
 * Captures 16-bit PCM microphone audio at 44100 Hz on a worker thread and copies it into a
 * LiveBroadcastCycleBuffer, preferring an attached USB input device when one is found. initRecord,
 * or run itself if no recorder exists yet, builds an AudioRecord through creatAudioRecord. That
 * method picks mono or stereo from the USB device's channel counts and shrinks the buffer until
 * the recorder initializes. run then reads 2048-short blocks in a loop, rebuilding the recorder
 * after failed reads and swapping input sources when setRecordSource raises the switch flag.
 * recordDestory ends the loop through cancleEncode, and the static isFinished flag tells whether
 * run still owns the recorder and must release it itself.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class LiveBroadcastSystemRecord extends Thread {
    private static final String TAG = "LiveBroadcastSystemRecord";
    /**
     * Static, so it is shared by every instance: set false when a run loop starts and true again
     * in run's finally block; recordDestory releases the recorder itself only when this is true.
     */
    public static boolean isFinished = true;
    /**
     * Reset by initRecord and incremented on each processed read in run; from the second such read
     * on, LiveBroadcastVoiceRecorder.isStartRecording is set.
     */
    public static int timeCount;
    private LiveBroadcastEngine.LiveVoiceConnectListener mRecordListener;
    private int SAMPLERATE = 44100;
    /**
     * 16 and 12 match the AudioFormat.CHANNEL_IN_MONO and CHANNEL_IN_STEREO masks, which are
     * passed straight to AudioRecord.
     */
    private int MONOCHANNEL = 16;
    private int STEREOCHANNEL = 12;
    private AudioRecord mAudioRecord = null;
    private LiveBroadcastCycleBuffer mDataBuffer = null;
    private int mRecMinBufSize = 0;
    private int mRecBufSize = 0;
    /**
     * Volatile because recordDestory sets it from another thread while run polls it at the top of
     * every loop pass.
     */
    private volatile boolean cancleEncode = false;
    private AudioDeviceInfo usbMicDevice = null;
    private boolean usbCallback = false;
    /**
     * Set by setRecordSource; run acts on it at the start of its next loop pass and then clears
     * it.
     */
    private boolean isNeedSwithUsb = false;
    private int channels = MONOCHANNEL;
    private VoiceRecordListener mVoiceRecordListener = null;

    private boolean mIsUsbMicIn = false;

    /**
     * Doubles the size until it is at least 24000 bytes, e.g. a minimum of 3584 becomes 7168,
     * 14336, then 28672; a size already at or above 24000 is returned unchanged. Needs a positive
     * input, which creatAudioRecord ensures by checking mRecMinBufSize > 0 first.
     */
    private int audioRecBufCal(int bufSize) {
        if (bufSize < 24000) {
            return audioRecBufCal(bufSize * 2);
        } else {
            return bufSize;
        }
    }

    @TargetApi(23)
    private AudioRecord creatAudioRecord(AudioDeviceInfo usbDevice) {
        Logz.tag(TAG).e("creatAudioRecord !");
        // Stereo is chosen as soon as any reported channel count equals 2; otherwise, and whenever
        // no USB device is given, mono is used.
        if(usbDevice != null) {
           if(mRecordListener != null)  mRecordListener.onUsbRecording();
            for (int i=0; i< usbDevice.getChannelCounts().length; i++){
                if(usbDevice.getChannelCounts()[i] == 2){
                    this.channels = STEREOCHANNEL;
                    break;
                }else {
                    this.channels = MONOCHANNEL;
                }
            }
        }else {
            this.channels = MONOCHANNEL;
        }

        // A non-positive result means the platform rejects these parameters, and the method then
        // returns null.
        mRecMinBufSize = AudioRecord.getMinBufferSize(SAMPLERATE, channels, AudioFormat.ENCODING_PCM_16BIT);

        if (mRecMinBufSize > 0) {
            mRecBufSize = audioRecBufCal(mRecMinBufSize);
            // Only logged; e.g. 28672 bytes gives 3584.
            int mRecSize = mRecBufSize / 2 / 4;//单位short
            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, channels,
                    AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
            Logz.tag(TAG).e("creatAudioRecord mRecMinBufSize = " +  mRecMinBufSize);
            Logz.tag(TAG).e("creatAudioRecord mRecSize = " +mRecSize );
            // When the enlarged buffer is refused, the size is halved until a recorder initializes
            // or the size falls to the minimum. A recorder that initializes inside this loop is
            // returned at once, skipping the preferred-device routing and the listener callback
            // below.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Logz.tag(TAG).e("creatAudioRecord recorder.getState() != AudioRecord.STATE_INITIALIZED");
                do {
                    mRecBufSize = mRecBufSize / 2;
                    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, channels,
                            AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                    if(recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        return recorder;
                    }
                } while (mRecBufSize > mRecMinBufSize);
            }
            if (usbDevice != null) {

                // If the platform refuses the USB route, the preference is cleared so the recorder
                // falls back to default routing.
                if(!recorder.setPreferredDevice(usbDevice)){
                    recorder.setPreferredDevice(null);
                }
                if (mVoiceRecordListener != null) mVoiceRecordListener.onUsbMicStatusChanged(true);
            } else {
                if (mVoiceRecordListener != null) mVoiceRecordListener.onUsbMicStatusChanged(false);
            }
            Logz.tag(TAG).e("creatAudioRecord setPreferredDevice finished!");
            // After a failed shrink loop, the last recorder, still uninitialized, reaches this
            // check and null is returned.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                Logz.tag(TAG).e("creatAudioRecord recorder.getState() == AudioRecord.STATE_INITIALIZED");
                return recorder;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkUsbMic() {
        // Check api level
        if (Build.VERSION.SDK_INT < 23){
            usbMicDevice = null;
            return false;
        }
        boolean isExsist = false;
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

        // Stops at the first input whose product name contains "USB-Audio" and keeps it in
        // usbMicDevice; each non-matching entry before it sets usbMicDevice to null.
        for (int i = 0; i < audioDeviceInfos.length; i++) {
            String name = audioDeviceInfos[i].getProductName().toString();
            if (name.contains("USB-Audio - USB Advanced Audio Device") || name.contains("USB-Audio")) {
                isExsist = true;
            } else {
                isExsist = false;
            }
            if (isExsist) {
                usbMicDevice = audioDeviceInfos[i];
                break;
            } else {
                usbMicDevice = null;
            }
        }
        return isExsist;
    }

    public boolean initRecord(VoiceRecordListener recordListener, LiveBroadcastCycleBuffer dataBuffer) {
        Logz.tag(TAG).e("initRecord ! ");

        // Releases any earlier recorder so initRecord can be called again to rebuild capture.
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        // Check api level
        if (Build.VERSION.SDK_INT >= 23){//6.0以上
            Logz.tag(TAG).e("initRecord UsbMic 00! ");
            mIsUsbMicIn = checkUsbMic();
        }else {
            usbMicDevice = null;
        }

        mVoiceRecordListener = recordListener;

        timeCount = 0;

        mDataBuffer = dataBuffer;
        // mRecordListener hears about a failure only if setRecordListener was called before this.
        mAudioRecord = creatAudioRecord(usbMicDevice);
        if (mAudioRecord == null) {
            if (mRecordListener != null) {
                Logz.tag(TAG).e("initRecord onRecordPermissionProhibited !");
                mRecordListener.onRecordPermissionProhibited();
            }
            Logz.tag(TAG).e("initRecord error !" );
            return false;
        }
        // Capture starts here, so run can read at once; run builds its own recorder only when none
        // exists.
        mAudioRecord.startRecording();
        return true;
    }

    public boolean isStereoRecording(){
        if (channels == STEREOCHANNEL){
            return true;
        }else {
            return false;
        }
    }

    /**
     * While a run loop is active, its finally block releases the recorder; here it is released
     * directly only when isFinished shows that no loop owns it.
     */
    public void recordDestory() {
        Logz.tag(TAG).e("recordDestory !");
        cancleEncode = true;
        isNeedSwithUsb = false;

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
        short[] buffer;
        int bufferReadResult = 0;

        int errCount = 0;
        // error code of the first failed read in the current error run
        int lastErrResult = 0;
        long startTime = 0;
        buffer = new short[1024 * 2];

        isFinished = false;

        if(mAudioRecord == null) {
            mAudioRecord = creatAudioRecord(usbMicDevice);
            if (mAudioRecord == null) {
                if (mRecordListener != null) {
                    mRecordListener.onRecordPermissionProhibited();
                    Logz.tag(TAG).e("run init record onRecordChannelHasBeenForbidden !");
                }
                return;
            }
        }

        // One 2048-sample block lasts 2048*1000/44100 = 46.44 ms, truncated to 46; a third of that
        // is 15.33, truncated to a 15 ms sleep.
        long sleepDelay = (long) ((long) (1.0 * 1024 * 2 * 1000 / SAMPLERATE) * 1.0 / 3.0);
        Logz.tag(TAG).e("run start !" );
        try {
            while (!cancleEncode) {
                boolean switchSuccess;
                // A switch requested by setRecordSource is carried out here, on the recording
                // thread, before the next read.
                if(isNeedSwithUsb) {
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord = null;
                        long switchBegin = System.currentTimeMillis();
                        switchSuccess = true;

                        // wait up to 3 seconds for the USB mic to show up
                        while (System.currentTimeMillis() - switchBegin <= 3000){
                            if(usbCallback){
                                mIsUsbMicIn = checkUsbMic();
                                if(mIsUsbMicIn){
                                    break;
                                }else {
                                    Thread.sleep(sleepDelay);
                                    continue;
                                }
                            }
                            mIsUsbMicIn = checkUsbMic();
                            break;
                        }

                        try {
                            mAudioRecord = creatAudioRecord(usbMicDevice);
                        } catch (Exception e) {
                            e.printStackTrace();
                            switchSuccess = false;
                            isNeedSwithUsb = true;
                            Logz.tag(TAG).e("creatAudioRecord Exception e = " + e);
                        }
                        if(switchSuccess){
                            mAudioRecord.startRecording();
                        }
                    }
                    isNeedSwithUsb = false;
                }

                // With no recorder, the pass just sleeps for sleepDelay; only a switch request
                // builds a new one from this state.
                if (mAudioRecord == null) {
                    Thread.sleep(sleepDelay);
                    continue;
                }
                bufferReadResult = mAudioRecord.read(buffer, 0, 2048);

                // A zero or negative count drops the recorder and builds a new one, and the error
                // code still flows into the checks below.
                if (bufferReadResult <= 0) {
                    Logz.tag(TAG).e("Record error ! bufferReadResult = " + bufferReadResult );
                    if (mAudioRecord != null) {
                        mAudioRecord.stop();
                        mAudioRecord.release();
                        mAudioRecord = null;
                    }
                    mAudioRecord = creatAudioRecord(usbMicDevice);
                    if (mAudioRecord == null) {
                        continue;
                    }
                }
                if( timeCount++>=1 ) LiveBroadcastVoiceRecorder.isStartRecording = true;
                // -3 and -2 are AudioRecord.ERROR_INVALID_OPERATION and ERROR_BAD_VALUE. The first
                // such error starts a timed run, and a different code resets it. If the same code
                // is still returned after more than 2000 ms, onRecordPermissionProhibited is
                // reported; e.g. -3 at 0 ms and -3 again at 2100 ms triggers the report.
                if (bufferReadResult == -3 || bufferReadResult == -2) {
                    if (errCount == 0) {
                        errCount++;
                        startTime = System.currentTimeMillis();
                        lastErrResult = bufferReadResult;
                        continue;
                    } else {
                        if (bufferReadResult == lastErrResult) {
                            if (System.currentTimeMillis() - startTime > 2000) {
                                Logz.tag(TAG).e("onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                                // Without a listener the loop does not break here and instead
                                // reaches the sleep below on each such pass.
                                if (mRecordListener != null) {
                                    mRecordListener.onRecordPermissionProhibited();
                                    break;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            errCount = 0;
                            continue;
                        }
                    }
                }

                // Only positive reads reach the buffer; an error not skipped above makes the
                // thread sleep for 15 ms.
                if (bufferReadResult > 0) {
                    mDataBuffer.write(buffer, 2048);
                } else {
                    Thread.sleep(sleepDelay);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).e("run finished Exception e = " +  e );
        } finally {
            Logz.tag(TAG).e("run finished !");
            // Runs on normal exit, on break and on exception; the recorder is released here, not
            // in recordDestory, while the loop is active, and isFinished is set last.
            isNeedSwithUsb = false;
            if (mAudioRecord != null){
                mAudioRecord.release();
                mAudioRecord = null;
            }
            isFinished = true;
        }
    }

    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener recordListener) {
        Logz.tag(TAG).e("setRecordListener listener = " + recordListener);
        mRecordListener = recordListener;
    }

    /**
     * Asks the running thread to rebuild the recorder on its next pass; isUsbCallback chooses
     * between waiting up to 3 seconds for a USB input and a single check.
     */
    public void setRecordSource(boolean isUsbCallback){
        usbCallback = isUsbCallback;
        isNeedSwithUsb = true;
    }

    /**
     * creatAudioRecord calls this with whether the recorder was built for a USB device; the call
     * is skipped when the shrinking loop returns early.
     */
    public interface VoiceRecordListener {
        void onUsbMicStatusChanged(boolean isUsbIn);
    }
}
