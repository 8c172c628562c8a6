/*
 * Captures microphone audio for a live broadcast through one of two paths, chosen per device: a
 * system recorder, whose frames are post-processed here, or an OpenSL ES recorder, which does its
 * own processing. Setters for ASMR spatial sound, sound console effects and monitoring either
 * drive the JNI objects held here (system path) or forward to the OpenSL recorder. A consumer
 * thread pulls frames through getVoiceData, which also performs any rebuild requested by
 * resetVoiceRecord. Teardown waits, up to a timeout, on the flag getVoiceData clears while it
 * works. On the system path, each mono read is split into two stereo blocks that are returned on
 * consecutive calls.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.soundconsole.JNISoundConsole;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

/**
 * 管理录制对象
 */
public class LiveBroadcastVoiceRecorder
{
    private static final String TAG = "LiveBroadcastVoiceRecorder";
    public static boolean isStartRecording = false;
    private boolean isSystemRecord = false; //标记是使用系统录制还是Opensles录制
    private LiveBroadcastSystemRecord systemRecord;
    private LiveBroadcastOpenslesRecord openslesRecord;

    private boolean mIsMonitor;
    /**
     * Sample rate and channel count for the system path; the monitor AudioTrack and the
     * system-path sound console use them too.
     */
    private int SAMPLERATE = 44100;
    private int CHANNELS = 2;
    /**
     * The OpenSL path runs at 48000 Hz with 512-sample frames, and its denoiser is reset with
     * twice that length.
     */
    private int OPENSLESSAMPLERATE = 48000;
    private int OPENSLESFRAMELEN = 512;

    private LiveBroadcastMixerModule mMixerModule;
    private LiveBroadcastCycleBuffer mRecordBuffer;
    private JNISoundConsole mSoundConsole;
    private AudioTrack mAudioMonitor = null;
    private LiveBroadcastSystemRecord.VoiceRecordListener mListener;

    private LZSoundConsole.LZSoundConsoleType mSoundConsoleType = LZSoundConsole.LZSoundConsoleType.Sweet;
    private String mVocoderPath = null;
    private JNIAudioASMR mAudioASMR;
    private long mAudioASMRHandle;
    /**
     * Read only on the system path, once per mono frame, to choose ASMR spatialisation or plain
     * left/right duplication.
     */
    private boolean mIsAsmrOn = true;
    /**
     * Set by resetVoiceRecord and consumed by the next getVoiceData call, so the rebuild runs on
     * the thread that pulls audio.
     */
    private boolean isNeedReset = false;
    /**
     * Raised by recordDestory so system-path getVoiceData calls return null during teardown;
     * initRecord lowers it again.
     */
    private boolean isSystemRecordStop = false;
    /**
     * False while getVoiceData is producing a frame; recordDestory polls it for up to 2000 ms
     * before tearing down the system recorder.
     */
    private boolean isSystemRecordCanFinished = true;

    /**
     * A mono frame is 2048 samples, split into two 1024-sample halves; each half becomes 2048
     * interleaved stereo shorts.
     */
    private int FRAMELEN = 2048;
    private int HALFFRAMELEN = 1024;

    /**
     * Only picks the path and creates the recorder object; initRecord must be called before any
     * audio flows.
     */
    public LiveBroadcastVoiceRecorder() {
        initConstructVoiceRecord();
    }

    /**
     * The system path keeps the flag here, the OpenSL path asks its recorder, and false is
     * returned when neither recorder exists.
     */
    public boolean getASMROn() {
        if(isSystemRecord){
            return mIsAsmrOn;
        }else{
            if (openslesRecord != null) {
                return openslesRecord.getASMROn();
            }
        }
        return false;
    }

    public int getASMRDiraction() {
        if(isSystemRecord){
            if (mAudioASMR != null) {
                return mAudioASMR.getDiraction(mAudioASMRHandle);
            }
        }else{
            if (openslesRecord != null) {
                return openslesRecord.getASMRDiraction();
            }
        }
        return 0;
    }

    /**
     * Returns null on the system path after recordDestory has raised the stop flag.
     */
    public short[] getVoiceData(int needSize) {
        if(isSystemRecord){
            if (isSystemRecordStop) {
                return null;
            }
        }

        isSystemRecordCanFinished = false;

        // Rebuild sequence: destroy everything, wait for the system recorder to report finished,
        // then re-pick the path. A USB mic plugged in since the last build can switch it to the
        // system path. Finally restart with the stored listener, buffer and mixer.
        if (isNeedReset) {
            recordDestory();
            int num = 0;
            try {
                // At most 1000 sleeps of 2 ms, so this waits roughly 2 s before continuing
                // regardless.
                while (!LiveBroadcastSystemRecord.isFinished && ++num <= 1000) {
                    Thread.sleep(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            initConstructVoiceRecord();
            // The denoiser is re-sized to the new path: 44100 Hz with 4096 on the system path, or
            // 48000 Hz with 1024 (512 × 2) for OpenSL.
            if (mMixerModule != null && mMixerModule.mAudioProcess != null) {
                if (isSystemRecord) {
                    mMixerModule.mAudioProcess.resetDenoise(mMixerModule.mAudioProcessHandle, SAMPLERATE, 4096);
                } else {
                    mMixerModule.mAudioProcess.resetDenoise(mMixerModule.mAudioProcessHandle, OPENSLESSAMPLERATE, OPENSLESFRAMELEN * 2);
                }
            }
            initRecord(mListener, mRecordBuffer, mMixerModule);
            setMonitor(mIsMonitor);
            setSoundConsoleType(mSoundConsoleType, mVocoderPath);
            isNeedReset = false;
        }
        // On the OpenSL path with no recorder this zero-filled array of needSize is returned; on
        // the system path it is replaced and may become null.
        short[] voiceData = new short[needSize];
        if (isSystemRecord) {
            voiceData = getProStereoVoiceData(needSize);
        } else {
            if (openslesRecord != null) {
                voiceData = openslesRecord.getOpenslesData(needSize);
            }
        }

        // Lets a waiting recordDestory proceed.
        isSystemRecordCanFinished = true;

        return voiceData;
    }

    /**
     *  根据系统判断使用系统录制还是使用OpenSLES录制
     */
    public void initConstructVoiceRecord(){
        isSystemRecord = isSystemRecording();
        if(isSystemRecord){
            systemRecord = new LiveBroadcastSystemRecord();
        }else{
            openslesRecord = new LiveBroadcastOpenslesRecord();
        }
    }

    /**
     *  根据录制方式初始化不同的录制设备
     */
    public boolean initRecord(LiveBroadcastSystemRecord.VoiceRecordListener listener, LiveBroadcastCycleBuffer recordBuffer, LiveBroadcastMixerModule mixerModule)
    {
        // The listener, buffer and mixer are stored so the reset path in getVoiceData can call
        // this again with the same arguments.
        Logz.tag(TAG).e("initRecord ! ");
        mListener = listener;
        this.mMixerModule = mixerModule;
        this.mRecordBuffer = recordBuffer;
        isSystemRecordCanFinished = true;
        if(isSystemRecord){
            isSystemRecordStop = false;
            if(systemRecord != null){
                mSoundConsole = new JNISoundConsole();
                mSoundConsole.initSC(SAMPLERATE, CHANNELS, HALFFRAMELEN);
                mSoundConsole.setSCType(mSoundConsoleType, null);
                // The ASMR instance survives repeated initRecord calls and is only released in
                // recordDestory.
                if (mAudioASMR == null) {
                    mAudioASMR = new JNIAudioASMR();
                    mAudioASMRHandle = mAudioASMR.init(SAMPLERATE);
                }
                // The monitor track is stereo at SAMPLERATE and is already playing before
                // recording starts; failure to create it aborts with false.
                mAudioMonitor = AudioTrackFactory.builder().setChannels(2).setSampleRate(SAMPLERATE).createAudioTrack();
                if (mAudioMonitor == null) {
                    return false;
                }
                mAudioMonitor.play();
                // The system recorder is started only when its init succeeds, and that result is
                // returned.
                boolean mIsInitOK = systemRecord.initRecord(listener, recordBuffer);
                if(mIsInitOK){
                    systemRecord.start();
                }
                return mIsInitOK;
            }
        }else{
            mSoundConsole = new JNISoundConsole();
            mSoundConsole.initSC(OPENSLESSAMPLERATE, CHANNELS, OPENSLESFRAMELEN);
            mSoundConsole.setSCType(mSoundConsoleType, null);
            // A nonzero return from openRecord means the OpenSL recorder opened.
            if (openslesRecord != null && openslesRecord.openRecord(OPENSLESSAMPLERATE, OPENSLESFRAMELEN, mixerModule, mSoundConsole, mRecordBuffer)!=0){
                return true;
            }
        }
        return false;
    }

    /**
     *  通过不同的录制方式，判断系统是否需要使用系统录制
     */
    public boolean isSystemRecording(){
        Logz.tag(TAG).e("isSystemRecording Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        Logz.tag(TAG).e("isSystemRecording Build.MODEL = " + Build.MODEL);
        Logz.tag(TAG).e("isSystemRecording Build.DEVICE = " + Build.DEVICE);
        Logz.tag(TAG).e("isSystemRecording Build.MANUFACTURER = " + Build.MANUFACTURER);
        // The system recorder is chosen below API 23, and for a fixed list of model and
        // manufacturer substrings. Matching uses contains, so a shorter entry also matches longer
        // model names that include it. Otherwise it is chosen only when a USB input device is
        // found.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M || Build.MODEL.contains("OPPO") || Build.MODEL.contains("MX6") || Build.MODEL.contains("PRO 5") || Build.MODEL.contains("PRO 6") || Build.MODEL.contains("PRO 6 Plus") || Build.MANUFACTURER.contains("Meizu") || Build.MANUFACTURER.contains("Meitu") || Build.MODEL.contains("vivo Y66")
                || Build.MODEL.contains("MP1503") || Build.MODEL.contains("NX563J") || Build.MODEL.contains("Redmi Note 5") || Build.MODEL.contains("Redmi 6 Pro") || Build.MODEL.contains("ONEPLUS A6000")) {
            return true;
        } else {
            if (checkUsbMic()) {
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * 检测Usb麦克风
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkUsbMic() {
        // AudioManager.getDevices needs API 23, so older systems report no USB mic.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return false;
        }
        AudioManager am = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDeviceInfos = am.getDevices(AudioManager.GET_DEVICES_INPUTS);
        boolean usbmic = false;
        // Stops at the first input whose product name contains "USB-Audio"; with no inputs the
        // result is false.
        for (int i = 0; i < audioDeviceInfos.length; i++) {
            String product = audioDeviceInfos[i].getProductName().toString();
            if (product.contains("USB-Audio - USB Advanced Audio Device") || product.contains("USB-Audio")) {
                usbmic = true;
            } else {
                usbmic = false;
            }
            if (usbmic){
                break;
            }
        }
        return usbmic;
    }

    /**
     * Order matters: OpenSL capture is stopped first, then in-flight system-path reads are drained
     * before the monitor and recorders are released. The JNI console and ASMR handle go last
     * because the processing paths use them.
     */
    public void recordDestory() {
        Logz.tag(TAG).e("recordDestory !");
        if (openslesRecord != null) {
            openslesRecord.stopRecord();
        }


        if (systemRecord != null) {
            try {
                // Setting the stop flag first keeps new getVoiceData calls out while this waits up
                // to 2000 ms for the current one.
                isSystemRecordStop = true;
                long currentTime = System.currentTimeMillis();
                while(!isSystemRecordCanFinished && (System.currentTimeMillis() - currentTime) < 2000){
                    Thread.sleep(1);
                }
                Logz.tag(TAG).e("recordDestory systemRecord time diff = " + (System.currentTimeMillis() - currentTime));
            }catch (Exception e){
            }
        }

        if (mAudioMonitor != null) {
            mAudioMonitor.stop();
            mAudioMonitor.release();
            mAudioMonitor = null;
        }

        if (systemRecord != null) {
            systemRecord.recordDestory();
            systemRecord = null;
        }

        if (openslesRecord != null) {
            try {
                long currentTime = System.currentTimeMillis();
                // Waits up to 2000 ms for the OpenSL recorder's static finish flag before
                // releasing it; an interrupt skips the release.
                while(!LiveBroadcastOpenslesRecord.isCanFinished && (System.currentTimeMillis() - currentTime) < 2000){
                    Thread.sleep(1);
                }
                openslesRecord.releaseRecord();
                openslesRecord = null;
                Logz.tag(TAG).e("recordDestory openslesRecord time diff = " + (System.currentTimeMillis() - currentTime));
            }catch (Exception e){
            }
        }

        if (mSoundConsole != null) {
            mSoundConsole.releaseSC();
            mSoundConsole = null;
        }
        if (mAudioASMR != null) {
            Logz.tag(TAG).e("mAudioASMR release");
            mAudioASMR.release(mAudioASMRHandle);
            mAudioASMR = null;
            mAudioASMRHandle = 0;
        }
    }

    /**
     * Only marks the reset; the actual teardown and rebuild happen inside the next getVoiceData
     * call.
     */
    public void resetVoiceRecord(boolean isUsbMic) {
        Logz.tag(TAG).e("resetVoiceRecord ! ");
        isNeedReset = true;
    }

    public void setASMRDiraction(int diraction) {
        Logz.tag(TAG).i("diraction = " + diraction);
        // On the system path the call is dropped until initRecord has created the ASMR instance.
        if(isSystemRecord){
            if (mAudioASMR != null) {
                mAudioASMR.setDiraction(mAudioASMRHandle, diraction);
            }
        }else{
            if (openslesRecord != null) {
                openslesRecord.setASMRDiraction(diraction);
            }
        }
    }

    public void setASMRDistance(float distance) {
        Logz.tag(TAG).i("distance = " + distance);
        if(isSystemRecord){
            if (mAudioASMR != null) {
                mAudioASMR.setDistance(mAudioASMRHandle, distance);
            }
        }else{
            if (openslesRecord != null) {
                openslesRecord.setASMRDistance(distance);
            }
        }
    }

    public void setASMROn(boolean isASMROn) {
        Logz.tag(TAG).i("isASMROn = " + isASMROn);
        if(isSystemRecord){
            // Only the flag changes; voiceMonoPro reads it when processing the next frame.
            mIsAsmrOn = isASMROn;
        }else{
            if (openslesRecord != null) {
                openslesRecord.setASMROn(isASMROn);
            }
        }
    }

    public void setASMRRotate(boolean mIsEnable, boolean isClockWise) {
        Logz.tag(TAG).i("isClockWise = " + isClockWise);
        if(isSystemRecord){
            if (mAudioASMR != null) {
                mAudioASMR.setRotate(mAudioASMRHandle, mIsEnable, isClockWise);
            }
        }else{
            if (openslesRecord != null) {
                openslesRecord.setASMRRotate(mIsEnable, isClockWise);
            }
        }
    }

    public void setMonitor(boolean mIsMonitor) {
        // Stored even on the system path, where getProStereoVoiceData checks it and the reset path
        // reapplies it.
        this.mIsMonitor = mIsMonitor;
        if (openslesRecord != null) {
            openslesRecord.setMonitor(mIsMonitor);
        }
    }

    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener liveVoiceConnectListener) {
        Logz.tag(TAG).e("setRecordListener listener = " + liveVoiceConnectListener);
        if(isSystemRecord){
            if (systemRecord != null) {
                systemRecord.setRecordListener(liveVoiceConnectListener);
            }
        }else{
            if (openslesRecord != null) {
                openslesRecord.setRecordListener(liveVoiceConnectListener);
            }
        }
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String vocoderPath) {
        Logz.tag(TAG).e("setSoundConsole type = " + type);
        Logz.tag(TAG).e("setSoundConsole vocoderPath = " + vocoderPath);
        // Default is treated as Sweet, and an unchanged type returns early, so a new vocoderPath
        // with the same type is not applied.
        if (type == LZSoundConsole.LZSoundConsoleType.Default) {
            type = LZSoundConsole.LZSoundConsoleType.Sweet;
        }
        if (mSoundConsoleType == type) {
            return;
        }

        mSoundConsoleType = type;
        mVocoderPath = vocoderPath;

        if(isSystemRecord){
            if (mSoundConsole != null) {
                mSoundConsole.setSCType(type, vocoderPath);
            }
        }else{
            if(openslesRecord != null){
                openslesRecord.setSoundConsoleType(type, vocoderPath);
            }
        }
    }

    public void setStrength(float strength) {
        if(isSystemRecord){
            if (mSoundConsole != null) {
                mSoundConsole.setSCStrength(strength);
            }
        }else{
            if(openslesRecord != null){
                openslesRecord.setStrength(strength);
            }
        }
    }

    private short[] voiceDataMono = new short[FRAMELEN];
    /**
     * Reads up to size samples into a shared 2048-sample buffer and applies a 1.2 gain with 16-bit
     * clamping. For example, 30000 becomes 36000 and is clamped to 32767, while -1000 becomes
     * -1200. The returned array is reused and overwritten by the next call.
     */
    private short[] getRecordMonoData(int size) {
        float decibel = 1.2f;
        if (systemRecord != null) {
            int len = 0;
            if(mRecordBuffer != null){
                len = mRecordBuffer.read(voiceDataMono, size);
            }else{
                Logz.tag(TAG).e("getRecordMonoData mRecordBuffer = " + mRecordBuffer);
            }
            if (len <= 0) {
                return null;
            }
            for (int i = 0; i < len; i++) {
                double temp = voiceDataMono[i] * decibel;
                if (temp < -32768){
                    temp = -32768;
                }else if (temp > 32767){
                    temp = 32767;
                }
                voiceDataMono[i] = (short)temp;
            }
        }
        return voiceDataMono;
    }

    private short[] voiceDataStereo = new short[FRAMELEN * 2];
    /**
     * Returns the shared 4096-short buffer filled straight from the cycle buffer, with no gain, or
     * null when nothing was read or there is no system recorder.
     */
    private short[] getRecordStereoData(int size) {
        if (systemRecord != null) {
            int len = 0;
            if(mRecordBuffer != null){
                len = mRecordBuffer.read(voiceDataStereo, size);
            }else{
                len = 0;
                Logz.tag(TAG).e("getRecordStereoData mRecordBuffer = " + mRecordBuffer);
            }
            if (len <= 0) {
                return null;
            }
        } else {
            return null;
        }
        return voiceDataStereo;
    }

    //获取立体声数据
    short[] pcmStereo = new short[FRAMELEN];
    private short[] getStereoVoiceData(int needSize) {
        // Stereo capture passes straight through. For mono capture, one read produces two stereo
        // blocks: the first is returned now, and the second is returned on the next call without
        // reading.
        if (systemRecord != null && systemRecord.isStereoRecording()) {
            return getRecordStereoData(needSize);
        } else {
            if (isHavingNSData){
                // The pending block is returned before voiceMonoPro looks at its input, so null is
                // passed.
                pcmStereo = voiceMonoPro(null, 0, mMixerModule.mRecordMode);
            } else {
                short[] pcmMono = getRecordMonoData(needSize);
                if (pcmMono != null) {
                    pcmStereo = voiceMonoPro(pcmMono, pcmMono.length, mMixerModule.mRecordMode);
                } else {
                    pcmStereo = null;
                }
            }
        }

        return pcmStereo;
    }

    /**
     * True while nsData2 holds the second stereo block of the last mono frame, not yet delivered.
     */
    private boolean isHavingNSData = false;
    /**
     * Reused across frames, so a returned reference is overwritten by the next processing pass.
     */
    private short[] nsData2 = new short[FRAMELEN];
    private short[] vocoderBuf = new short[HALFFRAMELEN];
    //回音消除等预处理
    private short[] voiceMonoPro(short[] pcmMono, int length, boolean isRecordMode) {
        if (isHavingNSData) {
            isHavingNSData = false;
            return nsData2;
        }

        if (pcmMono == null) {
            return null;
        }

        if (mMixerModule.mAudioProcess != null && !mMixerModule.isUsbMic) {
            mMixerModule.mAudioProcess.doVoiceProcessing(mMixerModule.mAudioProcessHandle, pcmMono, length, isRecordMode, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
        }

        // Console types with ordinal 3 or 5 to 27 are applied to the mono halves here; ordinals 1,
        // 2 and 4 are applied later to the stereo block.
        if (mSoundConsoleType.ordinal() == 3 || (mSoundConsoleType.ordinal() >= 5 && mSoundConsoleType.ordinal() <= 27)) {
            if (mSoundConsole != null) {
                // processSC works from index 0, so the second half is copied out, processed
                // separately and copied back.
                System.arraycopy(pcmMono, HALFFRAMELEN, vocoderBuf, 0, HALFFRAMELEN);
                mSoundConsole.processSC(pcmMono, HALFFRAMELEN, null, null);
                mSoundConsole.processSC(vocoderBuf, HALFFRAMELEN, null, null);
                System.arraycopy(vocoderBuf, 0, pcmMono, HALFFRAMELEN, HALFFRAMELEN);
            }
        }

        short[] stereoData = new short[FRAMELEN];
        if (mIsAsmrOn && mAudioASMR != null) {
            mAudioASMR.process(mAudioASMRHandle, pcmMono, HALFFRAMELEN, stereoData);
            // ASMR also reads from index 0, so the second half is shifted over the first, which
            // has already been consumed.
            System.arraycopy(pcmMono, HALFFRAMELEN, pcmMono, 0, HALFFRAMELEN);
            mAudioASMR.process(mAudioASMRHandle, pcmMono, HALFFRAMELEN, nsData2);
        } else {
            // Without ASMR each sample is duplicated to both channels. For example, pcmMono[0] =
            // 100 gives stereoData[0] = stereoData[1] = 100, and pcmMono[1024] = 7 gives
            // nsData2[0] = nsData2[1] = 7.
            for (int i = 0; i < HALFFRAMELEN; i++) {
                stereoData[i * 2] = pcmMono[i];
                stereoData[i * 2 + 1] = pcmMono[i];
            }
            for (int i = HALFFRAMELEN; i < FRAMELEN; i++) {
                nsData2[(i - HALFFRAMELEN) * 2] = pcmMono[i];
                nsData2[(i - HALFFRAMELEN) * 2 + 1] = pcmMono[i];
            }
        }

        isHavingNSData = true;

        return stereoData;
    }

    short[] proStereoVoiceData = new short[FRAMELEN];
    /**
     * 获取经过音效处理的立体声数据，开启耳返时同时写入监听播放
     */
    private short[] getProStereoVoiceData(int needSize) {
        proStereoVoiceData = getStereoVoiceData(needSize);
        if (proStereoVoiceData != null) {
            // Ordinal 0 and ordinals above 4 are skipped here, and ordinal 3 is excluded because
            // voiceMonoPro already processed it.
            if (mSoundConsoleType.ordinal() > 0 && mSoundConsoleType.ordinal() <= 4) {
                if (mSoundConsoleType.ordinal() != 3 && mSoundConsole != null) {
                    mSoundConsole.processSC(proStereoVoiceData, needSize, null, null);
                }
            }

            if (mMixerModule != null && mMixerModule.isMicOn && mMixerModule.mRecordMode && mIsMonitor) {
                if (mAudioMonitor != null) {
                    // needSize shorts are written, so it must not exceed the block length returned
                    // above.
                    mAudioMonitor.write(proStereoVoiceData, 0, needSize);
                }
            }

            return proStereoVoiceData;
        }

        return null;
    }
}
