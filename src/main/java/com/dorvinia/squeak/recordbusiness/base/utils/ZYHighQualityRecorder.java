/*
 * Records microphone audio to a file through an AudioMixClient engine, applying a selectable sound
 * effect, and then replays the saved take through AudioRecordReplay. One shared instance does
 * this. startRecord builds a fresh engine and marks the recorder as waiting to record. The
 * engine's callbacks then move the status on and pass results to a single
 * HighQualityRecorderListener. cancelRecord and stopAndSaveRecord only request a change by setting
 * WANT_TO_STOP; the status returns to STOP only inside an engine callback. Effect type and
 * strength are stored first and reapplied once the engine finishes initializing, and the effect
 * assets are copied to storage once on a background thread.
 */
package com.dorvinia.squeak.recordbusiness.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.record.audiomixerclient.AudioMixClient;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.models.RecordSoundConsoleType;
import com.dorvinia.squeak.base.base.models.file.RecordFileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Implements both engine listener interfaces so the instance can register itself on each new
 * AudioMixClient and AudioRecordReplay; Serializable is paired with readResolve below.
 */
public class ZYHighQualityRecorder implements Serializable, AudioMixClient.RecordEngineListener, AudioRecordReplay.RecordReplayListener {

    /**
     * Transitions: STOP to WANT_TO_RECORD in startRecord, then to RECORDING in onInitFinish, then
     * to WANT_TO_STOP in cancel or stop, and back to STOP in the engine's finish or error
     * callbacks.
     */
    public interface RecorderStatus {
        int CURRENT_STATUS_WANT_TO_RECORD = 1;    //准备开始录音
        int CURRENT_STATUS_WANT_TO_STOP = 2;       //准备停止录音
        int CURRENT_STATUS_RECORDING = 3;      //正在录音
        int CURRENT_STATUS_STOP = 4;      //录音停止了
    }

    public interface HighQualityRecorderListener {

        void onErrorOccur(); //录音出错

        void onRecordCancelFinish();  //如果假设没报错，正常完成取消

        void onRecordStopAndSaveFinish(String path, long recTime);  //没出错，正常完成的停止并保存完成

        void onRecordChannelHasBeenForbidden(); //录音被禁止了

        void onReplayStart();//播放开始

        void onReplayTimeUpdate(long pos);//播放时间更新

        void onReplayStop(boolean isStopByUser); //播放结束，外部停止或自然结束

    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ZYHighQualityRecorder sSoleInstance;
    /**
     * Replaced by startRecord and setRecorderListener; every callback checks it for null before
     * use.
     */
    private HighQualityRecorderListener mListener;

    /**
     * Set by startRecord after the engine starts; later used to build the replay and by
     * deleteSavedRecord.
     */
    private String mRecordPath;
    /**
     * Holds the last value reported by onAddMicVolume; nothing resets it between recordings.
     */
    private float mCurrentVolume = 0.0f;
    /**
     * 录之前的状态状态定义如下
     * 1：准备开始录音
     * 2：准备停止录音
     * 3：正在录音
     * 4：录音停止了
     */
    private int mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;


    /**
     * Stored even when no engine exists yet, so onInitFinish can apply it to the engine that is
     * created later.
     */
    @RecordSoundConsoleType
    private int mSoundType = 0;

    /**
     * Like mSoundType, kept for onInitFinish to reapply.
     */
    private float mStrength = 0.f;

    /**
     * A new engine is created on every accepted startRecord call; the previous reference is
     * overwritten.
     */
    private AudioMixClient mAudioMixClient;
    /**
     * Created in onRecordStopFinished for the file just saved; destroyed before a delete or before
     * the next save replaces it.
     */
    private AudioRecordReplay mAudioRecordReplay;
    /**
     * Set to true only by the background task in initSoundConsoleMix, after the asset copy
     * returns.
     */
    private boolean isInitSoundConsoleMix = false;

    /**
     * The null check runs once outside the lock for speed and once inside so two racing threads
     * create only one instance.
     */
    public static ZYHighQualityRecorder getInstance() {
        if (sSoleInstance == null) {
            synchronized (ZYHighQualityRecorder.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new ZYHighQualityRecorder();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Deserialization returns the shared instance instead of a second copy.
     */
    protected ZYHighQualityRecorder readResolve() {
        return getInstance();
    }

    /**
     * 退出录音活动,如果录音还在进行中,取消掉
     */
    public synchronized void cancelRecord() {
        // Nothing is recording, or a stop is already pending, so the engine is not asked to cancel
        // twice.
        if (mRecorderStatus == RecorderStatus.CURRENT_STATUS_STOP || mRecorderStatus == RecorderStatus.CURRENT_STATUS_WANT_TO_STOP) {
            return;
        }
        // The engine has not finished initializing, so only the flag changes; onInitFinish then
        // sees a status other than WANT_TO_RECORD and issues the cancel itself.
        if (mRecorderStatus == RecorderStatus.CURRENT_STATUS_WANT_TO_RECORD) {
            mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
            LogzTagUtils.e("录音器：还在初始化过程中想要取消");
            return;
        }
        // Recording is under way; STOP is set later by onRecordCancelFinished.
        if (mAudioMixClient != null) {
            mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
            mAudioMixClient.cancelRecord();
        }
        LogzTagUtils.e("录音器：取消录音");
    }

    public synchronized void deleteSavedRecord() {
        // Only a finished take may be deleted, so a file still being written is left alone.
        if (mRecorderStatus != RecorderStatus.CURRENT_STATUS_STOP) {
            return;
        }
        // The replay is released first because it was opened on this same file.
        if(mAudioRecordReplay != null){
            mAudioRecordReplay.destroyReplay();
            mAudioRecordReplay = null;
        }
        // The engine thread may still be writing the file, so deletion is skipped entirely.
        if (mAudioMixClient != null && mAudioMixClient.isRecordThreadAlive()) {
            LogzTagUtils.e("录音器：线程还在，删除文件");
            return;
        }
        // A failed delete is ignored, and an exception is only logged.
        try {
            if (!TextUtils.isNullOrEmpty(mRecordPath)) {
                File file = new File(mRecordPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }


    /**
     * 获取当前大致的话筒音量
     */
    public float getMicVolume() {
        return mCurrentVolume;
    }

    //获得开始录音到现在的录音时长
    public long getRecTime() {
        // mAudioMixClient is used without a null check, so startRecord must have been called at
        // least once.
        return mAudioMixClient.getRecTime();
    }

    public int getSoundType() {
        return mSoundType;
    }

    /**
     * Runs asynchronously; callers poll isInitSoundConsoleMix to learn when the effect files are
     * ready.
     */
    public void initSoundConsoleMix(){
        if(isInitSoundConsoleMix) return;
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                copySoundConsoleAssets();
                isInitSoundConsoleMix = true;
            }
        });
    }

    public boolean isInitSoundConsoleMix() {
        return isInitSoundConsoleMix;
    }

    @Override
    public void onAddMicVolume(float v) {
        mCurrentVolume = v;
    }

    @Override
    public void onAddVolumeData(float v) {

    }

    @Override
    public void onOutOfMemoryError() {
        // The listener is called before the status is reset, so a startRecord made from inside the
        // callback still sees a non-STOP status and is rejected.
        LogzTagUtils.e("录音器：【错误】录音内存不足");
        if (mListener != null) {
            mListener.onErrorOccur();
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    }

    //初始化完成回调
    @Override
    public void onInitFinish(boolean b) {
        // The flag b is not used. The recording goes ahead only if no cancel arrived while the
        // engine was initializing.
        if (mRecorderStatus == RecorderStatus.CURRENT_STATUS_WANT_TO_RECORD) {
            LogzTagUtils.e("录音器：初始化完成,开始录音");
            mRecorderStatus = RecorderStatus.CURRENT_STATUS_RECORDING;
            // Pushes any type and strength that were stored before this engine existed.
            setRecordSoundType(mSoundType);  //设置录音时音效
            setRecordSoundStrength(mStrength);
        } else {
            // Usually reached after cancelRecord during initialization set WANT_TO_STOP.
            LogzTagUtils.e("录音器：初始化完成,录音要取消");
            //如果初始化完成，也立刻想要取消
            if (mAudioMixClient != null) {
                mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
                mAudioMixClient.cancelRecord();
            }
        }
    }

    @Override
    public void onInitMediaError() {

    }

    /**
     * 录音被禁止
     */
    @Override
    public synchronized void onRecordChannelHasBeenForbidden() {
        // As with the other error callbacks, the listener runs first and the status becomes STOP
        // afterwards.
        LogzTagUtils.e("录音器：【错误】录音被禁止");
        if (mListener != null) {
            mListener.onRecordChannelHasBeenForbidden();
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    }

    /**
     * 录音通道错误
     */
    @Override
    public void onRecordChannelRecordingError() {
        LogzTagUtils.e("录音器：【错误】录音通道错误");
        if (mListener != null) {
            mListener.onErrorOccur();
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    }

    //录音文件丢失
    @Override
    public void onRecordFileLostError() {
        LogzTagUtils.e("录音器：【错误】录音文件丢失");
        if (mListener != null) {
            mListener.onErrorOccur();
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    }

    @Override
    public void onEffectPlayFinished() {
    }

    @Override
    public void onMusicFileNonExist() {

    }

    @Override
    public void onMusicPlayFinished() {

    }

    @Override
    public void onOpenMediaError() {

    }

    /**
     * The engine's PCM frames, music volume, encoding progress, full-storage and silent-mic
     * notices; this recorder only keeps the encoded file and reports errors and stops.
     */
    @Override
    public void onRecordPcmData(byte[] data) {
    }

    @Override
    public void onAddMusicVolumeData(float volume) {
    }

    @Override
    public void onEncodeUpdata(float progress) {
    }

    @Override
    public void onStorageFull() {
    }

    @Override
    public void onRecordChannelWhiffMic() {
    }

    @Override
    public void onRecordCancelFinished() {
        // This completes a cancel requested by cancelRecord, onInitFinish, or a startRecord that
        // found a live engine thread.
        if (mListener != null) {
            mListener.onRecordCancelFinish();
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
        LogzTagUtils.e("录音器：取消录音完成");
    }

    @Override
    public void onRecordStopFinished() {
        // The previous take's replay is released before one is built for the file just saved.
        if(mAudioRecordReplay != null){
            mAudioRecordReplay.destroyReplay();
            mAudioRecordReplay = null;
        }
        mAudioRecordReplay = new AudioRecordReplay(mRecordPath);
        mAudioRecordReplay.setRecordReplayListener(this);
        if (mListener != null) {
            // The duration is read from the engine that has just stopped, before the status
            // returns to STOP.
            mListener.onRecordStopAndSaveFinish(mRecordPath, getRecTime());
        }
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
        LogzTagUtils.e("录音器：停止录音完成");
    }

    /**
     * Replay of the saved take (AudioRecordReplay), passed on to the listener: start, position in
     * milliseconds, and the stop (by the user unless the end of the take was reached).
     */
    @Override
    public void onEditPlayStart() {
        if (mListener != null) {
            mListener.onReplayStart();
        }
    }

    /**
     * The value named microsecond is passed on unchanged as pos.
     */
    @Override
    public void onEditPlayUpdate(long microsecond) {
        if (mListener != null) {
            mListener.onReplayTimeUpdate(microsecond);
        }
    }

    @Override
    public void onEditPlayStop(boolean isEnd) {
        if (mListener != null) {
            // isEnd true means playback reached the end, which the listener receives as
            // isStopByUser false.
            mListener.onReplayStop(!isEnd);
        }
    }

    @Override
    public void onUsbRecording() {

    }

    @Override
    public void onVolumeChanged(float v, float v1) {

    }

    /**
     * 设置录音的音效类型，实时生效
     * 有意外情况，先把新类型存起来，在录音开始的时候去获取一次
     *
     * @param typeDef
     */
    public void setRecordSoundType(@RecordSoundConsoleType int typeDef) {
        // Stored first so the type survives when no engine exists yet. Each case pairs a console
        // type with a vocoder style, always passing the effect asset directory. For example, 5
        // gives the KTV console with the Defalt vocoder, while 9 gives the Default console with
        // the man vocoder. Unknown codes fall back to the same pair as 0.
        mSoundType = typeDef;
        if (mAudioMixClient != null) {
            switch (typeDef) {
                case 0:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt, RecordFileModel.getSoundConsolePath());
                    break;
                case 5:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.KTV);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt, RecordFileModel.getSoundConsolePath());
                    break;
                case 6:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Concert);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt, RecordFileModel.getSoundConsolePath());
                    break;
                case 3:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.stream, RecordFileModel.getSoundConsolePath());
                    break;
                case 11:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.creaking, RecordFileModel.getSoundConsolePath());
                    break;
                case 9:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.man, RecordFileModel.getSoundConsolePath());
                    break;
                case 7:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.women, RecordFileModel.getSoundConsolePath());
                    break;
                case 1:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Minion);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt, RecordFileModel.getSoundConsolePath());
                    break;
                case 8:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.horse, RecordFileModel.getSoundConsolePath());
                    break;
                case 4:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.scrape, RecordFileModel.getSoundConsolePath());
                    break;
                case 2:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.flute1, RecordFileModel.getSoundConsolePath());
                    break;
                default:
                    mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                    mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt, RecordFileModel.getSoundConsolePath());
            }
        }
    }

    //设置录音音效的 强度
    public void setRecordSoundStrength(float strength) {
        // Stored for onInitFinish, then applied at once if an engine exists.
        mStrength = strength;
        if (mAudioMixClient != null) {
            mAudioMixClient.setStrength(strength);
        }
    }

    /**
     * 设置录音监听
     */
    public void setRecorderListener(HighQualityRecorderListener listener) {
        mListener = listener;
    }

    //开始录音
    public synchronized void startRecord(HighQualityRecorderListener listener, String path) {
        //如果现在正在播放，先停掉
        if(ZYVoicePlayer.getInstance().isPlaying()){
            // Other playback is stopped even when the start request is then rejected below.
            ZYVoicePlayer.getInstance().stopPlay();
        }
        // Only a fully stopped recorder may start, so a request during init, recording or a
        // pending stop is dropped.
        if (mRecorderStatus != RecorderStatus.CURRENT_STATUS_STOP) {
            LogzTagUtils.e("录音器：想要录音，而且还在初始化中");
            return;
        }
        // An old engine thread is still alive. It is cancelled and this call returns without
        // starting; the caller must retry after onRecordCancelFinished restores STOP. That cancel
        // callback goes to the previous listener, because mListener has not been replaced yet.
        if (mAudioMixClient != null && mAudioMixClient.isRecordThreadAlive()) {
            LogzTagUtils.e("录音器：线程还在，停止录音");
            mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
            mAudioMixClient.cancelRecord();
            return;
        }
        mListener = listener;
        // A fresh engine per take, bound to the application context and the system audio manager.
        mAudioMixClient = new AudioMixClient(ApplicationContext.getContext(), (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE));
        mAudioMixClient.setRecordEngineListener(this);
        mAudioMixClient.setSavePath(path);
        mAudioMixClient.startRecord(null, 1.f, null);  //开始录音, 音乐，麦克风音量，fxName 暂时不用
        mRecordPath = path;

        mAudioMixClient.micOn(true);  //打开mic
        // WANT_TO_RECORD is confirmed by onInitFinish or turned into a cancel if cancelRecord runs
        // first.
        mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_RECORD;
        LogzTagUtils.e("录音器：开始录音");
    }

    /**
     * Works only after a completed stop has created the replay. It always plays from position 0,
     * and any exception is dropped.
     */
    public void startReplay() {
        try {
            if(mAudioRecordReplay != null){
                mAudioRecordReplay.startReplayWithTime(0);
            }
        }catch (Exception e){
        }
    }

    //停止录音,需要保存录音文件，如果当前已经停止录音了，不执行
    public synchronized void stopAndSaveRecord() {
        // Stopping twice, or stopping while a cancel is pending, is a no-op.
        if (mRecorderStatus == RecorderStatus.CURRENT_STATUS_STOP || mRecorderStatus == RecorderStatus.CURRENT_STATUS_WANT_TO_STOP) {
            return;
        }
        if (mAudioMixClient != null) {
            mRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
            // Any exception from the engine is dropped. The status is already WANT_TO_STOP and
            // becomes STOP only through an engine callback.
            try {
                mAudioMixClient.stopRecord();
            }catch (Exception e){
            }
        }
        LogzTagUtils.e("录音器：停止录音");
    }

    /**
     * Stops replay of the saved take, if one exists; the callback onEditPlayStop then reports the
     * stop.
     */
    public void stopReplay() {
        if(mAudioRecordReplay != null){
            mAudioRecordReplay.stopReplay();
        }
    }


    /**
     * Lists the assets under soundconsole and copies each one into the sound console directory. If
     * the list fails, files stays null and nothing is copied, yet the caller still sets the ready
     * flag. A file that fails to copy is logged and the loop moves on to the next one.
     */
    private static void copySoundConsoleAssets() {
        AssetManager assetManager = ApplicationContext.getContext().getAssets();
        String[] files = null;
        String mkPath = RecordFileModel.getSoundConsolePath();
        try {
            files = assetManager.list("soundconsole");
        } catch (IOException e) {
            LogzTagUtils.d("Failed to get asset file list.", e);
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    File outFile = new File(mkPath, files[i]);
                    is = assetManager.open("soundconsole/" + files[i]);
                    //已存在且大小一致则跳过，否则覆盖拷贝
                    if(outFile.exists() && is.available() == outFile.length()){
                        // A file of the same size is taken as already copied. The size is compared
                        // using the asset stream's available() value.
                        LogzTagUtils.d("yks soundfile has exeist = %s", outFile.getAbsoluteFile());
                    }else{
                        // A missing file, or one whose size differs, is overwritten in full.
                        os = new FileOutputStream(outFile);
                        copyFile(is, os);
                    }
                    // On the skip path this is the only close of the asset stream; on the copy
                    // path copyFile has already closed both streams.
                    is.close();
                    is = null;
                    if (os != null) {
                        os.close();
                        os = null;
                    }

                } catch (IOException e) {
                    LogzTagUtils.d("yks Failed to copy asset file: ", e);
                }
            }
        }

    }

    /**
     * Copies in 1 KB chunks until read returns -1; a 2500-byte asset is written as 1024, 1024 and
     * then 452 bytes. Both streams are closed here, and the output is flushed first.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        //destory
        in.close();
        out.flush();
        out.close();

    }
}
