/*
 * Coordinates one recording session between the record page and an AudioMixClient engine, through
 * a lazily created shared instance. The page calls setRecordActivityCreated(true) to build a fresh
 * engine and reset state. It then calls setRecordFilePathAndContinueRecordFilePath to start
 * recording; until then, openMic, playBgMusic and playAudioEffect do nothing. Mic, background
 * music and effect each have a flag, and isRecording combines them; every start or stop re-sends
 * that state to RecordService. Engine callbacks come back here and are forwarded to the registered
 * RecordManagerListener or RecordManagerReplayListener, some of them after a hop to the main
 * thread. setRecordActivityCreated(false) drops the engine and clears the selected songs.
 */
package com.dorvinia.squeak.recordbusiness.base.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.record.audiomixerclient.AudioMixClient;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.cylavik.record.audiomixerclient.modules.MusicPlayChannel;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.cylavik.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.listeners.record.RecordManagerListener;
import com.dorvinia.squeak.base.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.squeak.base.base.models.file.RecordFileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicManager;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the listener for the mix engine, the replay player and the music channel, so every
 * engine event passes through this one object before reaching the UI listeners.
 */
public class RecordManager implements AudioMixClient.RecordEngineListener,
    AudioRecordReplay.RecordReplayListener, MusicPlayChannel.MusicPlayListener, IRecordManagerService {

  public final static String TAG = "RecordManager: ";
  private static RecordManager mRecordManager;
  private AudioMixClient mAudioMixClient;
  private AudioRecordReplay mAudioRecordReplay;
  private boolean isMonitor = false;
  /**
   * Static and public, so every instance and outside code share one volume value;
   * recordActivityInit puts it back to 0.66 each time the page is created, and the engine reads it
   * when recording starts.
   */
  public static float mVolumeProgress = 0.66f;
  //录音时长
  private long mRecordTime;
  //麦克风是否打开
  private boolean mIsMicOpened;
  /**
   * Public and also written directly by the UI-only play and pause methods, so it can differ from
   * what the engine is actually playing.
   */
  public boolean mIsBgSongPlaying;
  public boolean mIsAudioEffectPlaying;
  //当前音效
  private SongInfo mAudioEffectData;
  //当前背景音乐
  private SongInfo mBgSongData;
  //回调对象
  private RecordManagerListener mListner;
  private RecordManagerReplayListener mReplayListner;
  //是否已经启动录音 开启录音后才可操作麦克
  private boolean mAudioControllerDidStart;

  //音效
  private int soundType = 0;
  //打断次数
  private int mInterruptCount = -1;
  //录制开始时间
  private int mStartTime;
  //低电量中断
  public boolean mIsShowLowBatteryDialog;
  //编曲背景音乐是否播放完毕
  public boolean isBgSongPlayFinish;
  //录音页是否已创建
  public boolean mIsRecordActivityCreated;
  //素材
  private int mMaterial;
  private long mStartRecordTime;

  /**
   * Double-checked creation: the outer null test skips the lock once an instance exists, and the
   * inner test stops two threads that both saw null from each building one.
   */
  public static RecordManager getInstance() {
    if (mRecordManager == null) {
      synchronized (RecordManager.class) {
        if (mRecordManager == null) {
          mRecordManager = new RecordManager();
        }
      }
    }
    return mRecordManager;
  }

  /**
   * 判断指定文件是否存在
   */
  public static boolean isFileExist(String filePath) {
    // Returns true only for a non-null path whose file exists; a null path gives false instead of
    // throwing.
    if (filePath != null) {
      File file = new File(filePath);
      if (!file.exists()) {
        return false;
      }
    } else {
      return false;
    }
    return true;
  }


  //录音页创建时调用 重置状态并创建AudioMixClient
  private void recordActivityInit() {
    LogzTagUtils.e("recordManager recordActivityInit");
    // Every recording flag and both selected songs are cleared here so a new page never inherits
    // state from the previous session.
    mVolumeProgress = 0.66f;
    mRecordTime = 0;
    mIsMicOpened = false;
    mIsAudioEffectPlaying = false;
    mIsBgSongPlaying = false;
    mAudioEffectData = null;
    mBgSongData = null;
    mAudioControllerDidStart = false;
    synchronized (mLock) {
      // A new engine is built on each page creation and this object registers as its listener; the
      // lock keeps cancelRecord and the start call from seeing a half-set reference.
      mAudioMixClient = new AudioMixClient(ApplicationContext.getContext(),
          (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE));
      mAudioMixClient.setRecordEngineListener(this);
    }
  }

  //录音页销毁时调用
  private void recordActivityDestory() {
    LogzTagUtils.e("recordManager recordActivityDestory");
    synchronized (mLock) {
      // Only the reference is dropped here; the two setters below then store null without touching
      // the engine, because their engine push needs a non-null client.
      mAudioMixClient = null;
    }
    mStartRecordTime = 0;
    mAudioControllerDidStart = false;
    isMonitor = false;
    soundType = 0;
    setAudioEffectData(null);
    setBgMusicData(null);
  }

  private void startService() {
    Intent intent = new Intent(ApplicationContext.getContext(), RecordService.class);
    // The extra mirrors isRecording() at the moment of the call, so the service gets the current
    // mic/music/effect state on every start and stop of the timer.
    if (isRecording()) {
      intent.putExtra("recording", true);
    } else {
      intent.putExtra("recording", false);
    }
    intent.setPackage(ApplicationContext.getPackageName());
    ApplicationContext.getContext().getApplicationContext().startService(intent);
  }

  //调用AudioMixClient的cancelRecord()
  public void cancelRecord() {
    LogzTagUtils.d("cancelRecord zht");
    synchronized (mLock) {
      if (mAudioMixClient != null) {
        LogzTagUtils.d("cancelRecord zht2");
        mAudioMixClient.cancelRecord();
      }
    }
  }

  //主界面取消录音和不取消关闭录音都用 调用AudioMixClient的micOn(false)
  public void closeMic() {

    // Turns the engine's mic off when an engine exists, but the flag is cleared either way, so the
    // UI state follows even without an engine.
    if (mAudioMixClient != null) {
      mAudioMixClient.micOn(false);
    }
    mIsMicOpened = false;

    LogzTagUtils.i("[recoverRecordState]: closeMic mRecordDoing = " + mIsMicOpened);

    // The timer stops only when background music and effect are also idle; with music still
    // playing, closing the mic keeps it running.
    if (!isRecording()) {
      stopRecordTimer();
    }
  }

  public void closeUIMic() {
    // Changes only the flag and timer state and leaves the engine alone, for when the UI must
    // reflect a mic state the engine already has.
    mIsMicOpened = false;
    LogzTagUtils.i("[recoverRecordState]: closeMic mRecordDoing = " + mIsMicOpened);
    if (!isRecording()) {
      stopRecordTimer();
    }
  }

  public void destoryAudioRecordReplay() {
    if (mAudioRecordReplay == null) {
      return;
    }
    // Releases the replay before dropping the reference so that the next getter builds a new
    // player.
    mAudioRecordReplay.destroyReplay();
    mAudioRecordReplay = null;
  }

  public AudioMixClient getAudioMixClient() {
    return mAudioMixClient;
  }

  public AudioRecordReplay getAudioRecordReplay() {

    // Created lazily for the engine's current save path; with no engine, getSavePath gives an
    // empty string and the player is built on that.
    if (mAudioRecordReplay == null) {
      String path = getInstance().getSavePath();
      LogzTagUtils.i("zht audioReplay path=" + path);
      mAudioRecordReplay = new AudioRecordReplay(path);
      mAudioRecordReplay.setRecordReplayListener(this);
    }
    return mAudioRecordReplay;
  }

  public AudioRecordReplay getAudioRecordReplayByFilePath(String filePath) {
    // Any existing player is destroyed first, so the null check below always passes and a new
    // player bound to filePath is returned on every call.
    destoryAudioRecordReplay();
    if (mAudioRecordReplay == null) {
      LogzTagUtils.e("zht getAudioRecordReplayByFilePath audioReplay path=" + filePath);
      mAudioRecordReplay = new AudioRecordReplay(filePath);
      mAudioRecordReplay.setRecordReplayListener(this);
    }
    return mAudioRecordReplay;
  }

  public boolean getAudioReplayIsPlaying() {
    if (mAudioRecordReplay == null) {
      return false;
    }
    return mAudioRecordReplay.getIsReplaying();
  }

  public SongInfo getBgMusicData() {
    return mBgSongData;
  }

  public int getInterruptCount() {
    return mInterruptCount;
  }

  public int getMaterial() {
    return mMaterial;
  }

  public RecordManagerListener getRecordListner() {
    return mListner;
  }

  @Override
  public long getRecordMillisecond() {
    // Refreshes the cached time from the engine when one exists; without an engine the last cached
    // value is returned, which is 0 right after recordActivityInit.
    if (mAudioMixClient != null) {
      mRecordTime = mAudioMixClient.getRecTime();
    }
    return mRecordTime;
  }

  public boolean getRecordSoundMonitorState() {
    return isMonitor;
  }

  public int getRecordSoundType() {
    return soundType;
  }

  public String getSavePath() {
    if (mAudioMixClient != null) {
      return mAudioMixClient.getSavePath();
    }
    return "";
  }

  //取魔音的上报类型
  public String getSoundMagic(int type) {
    // Returns an empty string rather than null when no model exists for the type.
    SoundMagicModel soundMagicModel = SoundMagicManager.getInstance().getSoundMagicModel(type);
    return soundMagicModel != null ? soundMagicModel.getReportType() : "";
  }

  public long getStartRecordTime() {
    return mStartRecordTime;
  }

  public int getStartTime() {
    return mStartTime;
  }

  public float getVolumeProgress() {
    return mVolumeProgress;
  }

  public boolean isAudioEffectPlaying() {
    return mIsAudioEffectPlaying;
  }

  public boolean isBgMusicPlaying() {
    LogzTagUtils.d("RecordManager: isBgMusicPlaying=%s", mIsBgSongPlaying);
    return mIsBgSongPlaying;
  }

  public boolean isHasHeadset() {
    AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    return audioManager.isWiredHeadsetOn();
  }

  public boolean isOpenMic() {
    return mIsMicOpened;
  }

  public boolean isRecordActivityCreated() {
    return mIsRecordActivityCreated;
  }

  public boolean isRecording() {
    // True while any one of background music, effect or mic is active; every stop path checks this
    // before stopping the timer.
    return isBgMusicPlaying() || isAudioEffectPlaying() || isOpenMic();
  }

  /**
   * 切到主线程把麦克风音量回调给界面
   */
  public void onAddMicVolume(final float volume) {

    if (mListner != null) {

      // Posted to the main thread for the UI; the listener and page state are checked again when
      // the runnable runs, because either may change between posting and running.
      ApplicationUtils.mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mListner != null && isRecordActivityCreated()) {
            mListner.onAddMicVolume(volume);
          }
        }
      });

    }
  }

  public void onAddVolumeData(float volumeData) {
    if (mListner != null) {
      mListner.onAddVolumeData(volumeData);
    }
  }

  public void onEditPlayStart() {
    if (mReplayListner != null) {
      mReplayListner.onEditPlayStart();
    }
  }

  public void onEditPlayStop(boolean playError) {
    if (mReplayListner != null) {
      mReplayListner.onEditPlayStop(playError);
    }
  }

  public void onEditPlayUpdate(long duration) {
    if (mReplayListner != null) {
      mReplayListner.onEditPlayUpdate(duration);
    }
  }

  @Override
  public void onEffectPlayFinished() {
    // The flag is cleared before the isRecording check inside the runnable, so that finishing the
    // last active source stops the timer.
    ApplicationUtils.mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        mIsAudioEffectPlaying = false;
        if (!isRecording()) {
          stopRecordTimer();
        }

        if (mListner != null) {
          mListner.onEffectPlayFinished();
        }
      }
    });

  }

  public void onInitFinish(boolean success) {
    if (mListner != null) {
      mListner.onInitFinishListener(success);
    }
  }

  @Override
  public void onInitMediaError() {
    // Marks the background song as finished and not playing, so the UI sees it as stopped; unlike
    // the play-finished path this runs on the calling thread.
    isBgSongPlayFinish = true;
    setIsBgSongPlaying(false);
    if (mListner != null) {
      mListner.onInitMediaError();
    }
  }

  @Override
  public void onMicBtnClicked() {
    // Toggles the mic from its current flag; openMic still does nothing if recording has not been
    // started.
    if (!isOpenMic()) {
      openMic();
    } else {
      closeMic();
    }
  }

  public void onMusicFileNonExist() {
    if (mListner != null) {
      mListner.onMusicFileNonExist();
    }
  }

  /**
   * 背景音乐播放完毕时在主线程更新播放状态并通知界面
   */
  @Override
  public void onMusicPlayFinished() {
    ApplicationUtils.mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        // Set to true only on natural completion or media error; the pause and play paths set it
        // back to false, so the UI can tell a finished song from a paused one.
        isBgSongPlayFinish = true;
        setIsBgSongPlaying(false);
        if (!isRecording()) {
          stopRecordTimer();
        }
        if (mListner != null) {
          mListner.onBgMusicPlayFinished();
        }
      }
    });
  }

  public void onOpenMediaError() {
    if (mListner != null) {
      mListner.onOpenMediaError();
    }
  }

  public void onOutOfMemoryError() {
    if (mListner != null) {
      mListner.onOutOfMemoryError();
    }
  }

  /**
   * The engine's PCM frames, music volume, encoding progress and full-storage notice; the record
   * page does not use them.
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

  /**
   * 取消录制完成时回调
   */
  public void onRecordCancelFinished() {
    if (mListner != null) {
      mListner.onRecordCancelFinished();
    }
  }

  public void onRecordChannelHasBeenForbidden() {
    LogzTagUtils.d("RecordManager: onRecordChannelHasBeenForbidden");
    if (mListner != null) {
      mListner.recordChannelHasBeenForbidden();
    }
  }

  public void onRecordChannelRecordingError() {
    if (mListner != null) {
      // Only the listener call is moved to the main thread; the outer check avoids posting when
      // nobody listens, and the inner one covers a listener removed in between.
      ApplicationUtils.mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mListner != null) {
            mListner.onRecordChannelRecordingError();
          }
        }
      });
    }
  }

  @Override
  public void onRecordChannelWhiffMic() {

  }

  @Override
  public void onRecordFileLostError() {
    if (mListner != null) {
      mListner.onRecordFileLostError();
    }
  }

  /**
   * 停止录制完成时回调
   */
  public void onRecordStopFinished() {
    if (mListner != null) {
      mListner.onRecordStopFinished();
    }
  }

  /**
   * 把背景音乐播放进度传给界面
   *
   * @param progress     当前播放进度
   * @param duration     当前音乐文件总长度
   * @param showProgress 是不是显示进度
   */
  public void onUpDataMusic(long progress, long duration, boolean showProgress) {
    // Both music progress methods forward to the same listener method with the same arguments.
    if (mListner != null) {
      mListner.onUpDataMusic(progress, duration, showProgress);
    }
  }

  public void onUpDataMusicPlay(long progress, long duration, boolean showProgress) {
    if (mListner != null) {
      mListner.onUpDataMusic(progress, duration, showProgress);
    }
  }

  public void onUsbRecording() {
    if (mListner != null) {
      mListner.onUsbRecording();
    }
  }

  /**
   * @param volumeProgress 滑动过程中声浪
   */
  public void onVolumeChanged(float volumeProgress, float songProgress) {
    // Stored in the shared static and pushed into the engine's current volume so the mix follows
    // the slider while it moves, then reported back to the listener.
    mVolumeProgress = volumeProgress;
    if (mAudioMixClient != null) {
      //UI滑动时同步音量
      mAudioMixClient.mCurrentVolume = volumeProgress;
    }
    onVolumeChanged();
  }

  //打开麦克风并开始计时
  public void openMic() {
    // Guard: before setRecordFilePathAndContinueRecordFilePath sets this flag there is no running
    // recording to feed, so the call is ignored.
    if (!mAudioControllerDidStart) {
      return;
    }
    if (mAudioMixClient != null) {
      mAudioMixClient.micOn(true);
    }
    mIsMicOpened = true;

    LogzTagUtils.i("[recoverRecordState]: openMic mRecordDoing = " + mIsMicOpened);

    // The timer is started even if no engine exists, because the flag was already set to opened.
    startRecordTimer();
  }

  public void openUIMic() {
    mIsMicOpened = true;
    LogzTagUtils.i("[recoverRecordState]: openMic mRecordDoing = " + mIsMicOpened);
    startRecordTimer();
  }

  public void pauseAudioEffect() {
    if (mAudioMixClient != null) {
      // Channel two of the engine carries the effect, channel one the background music.
      mAudioMixClient.music2On(false);
    }
    mIsAudioEffectPlaying = false;
    if (mListner != null) {
      mListner.onPauseEffect();
    }
    if (!isRecording()) {
      stopRecordTimer();
    }
  }

  //调用AudioMixClient的pauseRecord()
  public void pauseAudioRecord() {
    if (mAudioMixClient != null) {
      mAudioMixClient.pauseRecord();
    }
  }

  public void pauseBgMusic() {
    LogzTagUtils.d("RecordManager: pauseBgMusic");
    // Cleared so that a user pause is not reported as the song having finished.
    isBgSongPlayFinish = false;
    if (mAudioMixClient != null) {
      mAudioMixClient.music1On(false);
    }
    mIsBgSongPlaying = false;
    if (mBgSongData != null) {
      // The selection mark on the song follows play state: false on pause and true on play.
      mBgSongData.isSelected = false;
    }
    if (!isRecording()) {
      stopRecordTimer();
    }
    if (mListner != null) {
      mListner.onPauseBgMusic();
    }
  }

  public void pauseUIAudioEffect() {
    // Same flag and listener updates as pauseAudioEffect without switching the engine channel off.
    mIsAudioEffectPlaying = false;
    if (mListner != null) {
      mListner.onPauseEffect();
    }
    if (!isRecording()) {
      stopRecordTimer();
    }
  }

  public void pauseUIBgMusic() {
    mIsBgSongPlaying = false;
    if (mBgSongData != null) {
      mBgSongData.isSelected = false;
    }
    if (!isRecording()) {
      stopRecordTimer();
    }
    if (mListner != null) {
      mListner.onPauseBgMusic();
    }
  }

  public void playAudioEffect() {

    if (!mAudioControllerDidStart) {
      return;
    }
    // An effect already playing is paused first, which notifies onPauseEffect and may stop the
    // timer, and is then switched on again below.
    if (isAudioEffectPlaying() == true) {
      pauseAudioEffect();
    }
    if (mAudioMixClient != null) {
      // The playing flag is set only when an engine exists, yet the listener and timer below run
      // either way.
      mAudioMixClient.music2On(true);
      mIsAudioEffectPlaying = true;
    }

    if (mListner != null) {
      mListner.onPlayEffect();
    }
    startRecordTimer();
  }

  //播放背景音乐，并更改mIsBgSongPlaying = true
  public void playBgMusic() {

    if (!mAudioControllerDidStart) {
      return;
    }
    // Cleared before playing so a song that finished earlier is no longer treated as finished once
    // it plays again.
    isBgSongPlayFinish = false;
    if (mAudioMixClient != null) {
      mAudioMixClient.music1On(true);
      mIsBgSongPlaying = true;
    }
    if (mBgSongData != null) {
      mBgSongData.isSelected = true;
    }

    if (mListner != null) {
      mListner.onPlayBgMusic();
    }
    startRecordTimer();
  }

  public void playOrPauseBgMusic() {
    // Chooses pause or play from the current flag, so repeated calls alternate.
    if (isBgMusicPlaying()) {
      pauseBgMusic();
    } else {
      playBgMusic();
    }
  }

  public void playUIAudioEffect() {
    // UI-only start: sets the flag and timer without switching the engine channel on.
    mIsAudioEffectPlaying = true;
    startRecordTimer();
  }

  public void playUIBgMusic() {
    mIsBgSongPlaying = true;
    // Unlike playBgMusic, this dereferences the selected song without a null check, so a song must
    // have been set first.
    mBgSongData.isSelected = true;
    isBgSongPlayFinish = false;
    if (mListner != null) {
      mListner.onPlayBgMusic();
    }
    startRecordTimer();
  }

  public void reset() {
    // Clearing the static reference makes the next getInstance build a new manager; the two calls
    // below still act on this old instance.
    mRecordManager = null;
    resetRecordTimer();
    resetSongsData();
  }

  public void resetRecordTimer() {
    stopRecordTimer();
  }

  public void resetSongsData() {
    mBgSongData = null;
    mAudioEffectData = null;
  }

  public void resumeAudioRecord() {
    if (mAudioMixClient != null) {
      mAudioMixClient.resumeRecord();
    }
  }

  public void setAudioEffectData(SongInfo songData) {
    // Both single-argument setters push the song to the engine as well as storing it.
    setAudioEffectData(songData, true);
  }

  public void setBgMusicData(SongInfo songData) {
    LogzTagUtils.d("RecordManager: setBgMusicData music=%s", songData != null ? songData.getName() : "null");
    setBgMusicData(songData, true);
  }

  public void setInterruptCount(int interruptCount) {
    mInterruptCount = interruptCount;
  }

  public void setIsBgSongPlaying(boolean mIsBgSongPlaying) {
    this.mIsBgSongPlaying = mIsBgSongPlaying;
  }

  public void setMaterial(int material) {
    mMaterial = material;
  }

  /**
   * 录音页面创建与销毁时调用。
   * 创建后运行初始化，销毁后调用recordActivityDestory重置状态
   */
  public void setRecordActivityCreated(boolean created) {
    // Stored before init or destroy runs, so callbacks posted afterwards see the new page state.
    mIsRecordActivityCreated = created;
    LogzTagUtils.i("zht Created" + created);
    if (created) {
      recordActivityInit();
    } else {
      recordActivityDestory();
    }
  }

  //设置保存地址并以续录文件开始录音
  public void setRecordFilePathAndContinueRecordFilePath(String setSavePath, String cp) {
    LogzTagUtils.e("RecordManager: setRecordFilePath setSavePath=%s，cp=%s", setSavePath, cp);
    // Sets the output path before starting, since the engine records to the path it holds at
    // start; cp is handed to startRecord as the file to continue, and the engine's record time at
    // that point is kept as the start record time.
    synchronized (mLock) {
      if (mAudioMixClient != null) {
        mAudioMixClient.setSavePath(setSavePath);
        mAudioMixClient.startRecord(cp, mVolumeProgress, this);
        mStartRecordTime = mAudioMixClient.getRecTime();
      }
    }
    // Set even when no engine exists; it unlocks openMic, playBgMusic and playAudioEffect.
    mAudioControllerDidStart = true;
  }

  public void setRecordListner(RecordManagerListener recordListner) {
    this.mListner = recordListner;
  }

  public void setRecordManagerReplayListener(RecordManagerReplayListener listenner) {
    this.mReplayListner = listenner;
  }

  public void setRecordSoundMonitorState(boolean monitor) {

    // The flag is kept even without an engine, so getRecordSoundMonitorState reflects the last
    // request.
    isMonitor = monitor;
    if (mAudioMixClient != null) {
      mAudioMixClient.setMonitor(monitor);
    }
  }

  //设置声音强度
  public void setRecordSoundStrength(float proportion) {
    // The slider proportion is reshaped by strengthConverter before it reaches the engine.
    mAudioMixClient.setStrength(strengthConverter(proportion));
  }

  //按音效序号设置调音台类型与变声风格
  public void setRecordSoundType(int index) {
    // Stored before the engine check, so the type is remembered even when no engine exists yet.
    soundType = index;
    if (mAudioMixClient != null) {
      // The index selects a console type and a vocoder style: 0, 1, 5 and 6 change only the
      // console and keep the default vocoder; 2, 3, 4, 7, 8, 9 and 11 keep the default console and
      // pick a vocoder; any other index falls back to both defaults.
      switch (index) {
        case 0:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt,
              RecordFileModel.getSoundConsolePath());
          break;
        case 1:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Minion);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt,
              RecordFileModel.getSoundConsolePath());
          break;
        case 5:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.KTV);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt,
              RecordFileModel.getSoundConsolePath());
          break;
        case 6:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Concert);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt,
              RecordFileModel.getSoundConsolePath());
          break;
        case 8:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.horse,
              RecordFileModel.getSoundConsolePath());
          break;
        case 7:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.women,
              RecordFileModel.getSoundConsolePath());
          break;
        case 9:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.man,
              RecordFileModel.getSoundConsolePath());
          break;
        case 2:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.flute1,
              RecordFileModel.getSoundConsolePath());
          break;
        case 4:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.scrape,
              RecordFileModel.getSoundConsolePath());
          break;
        case 3:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.stream,
              RecordFileModel.getSoundConsolePath());
          break;
        case 11:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.creaking,
              RecordFileModel.getSoundConsolePath());
          break;
        default:
          mAudioMixClient.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
          mAudioMixClient.setStyle(JNIChannelVocoder.VocoderType.Defalt,
              RecordFileModel.getSoundConsolePath());
          break;
      }
    }
  }

  public void setSavePath(String oldPath, String newPath) {

    // Ignored while any source is active, so the path never changes in the middle of a recording.
    if (!getInstance().isRecording()) {
      // newPath must be non-null here. When the new path equals the old one, the file already at
      // that path is deleted first; a failed delete is only printed and the path is still set.
      if (newPath.equals(oldPath)) {
        try {
          LogzTagUtils.e("zht record isRecord=%s", RecordManager.getInstance().isRecording());
          FileUtils.deleteFile(newPath);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (mAudioMixClient != null) {
        LogzTagUtils.e("setSavePath setSavePath=%s", newPath);
        mAudioMixClient.setSavePath(newPath);
      }
    }
  }

  public void setVolumeProgress(float volumeProgress) {
    mVolumeProgress = volumeProgress;
    LogzTagUtils.d("RecordManager: setVolumeProgress progress = " + mVolumeProgress);
  }

  //刷新录音服务状态，尚未录制时记下开始时间
  public void startRecordTimer() {
    // Called on every start to re-send the recording state to the service, not only on the first
    // one.
    startService();
    // The start time in seconds is taken only while the engine reports no recorded time, so
    // resuming after a pause keeps the first start time.
    if (getRecordMillisecond() == 0) {
      mStartTime = (int) Util.curTimeInSecond();
    }
  }

  /**
   * 刷新录音服务状态并累加打断次数
   */
  public void stopRecordTimer() {
    startService();
    // Counts every stop, including those from pausing music or closing the mic; it starts at -1,
    // so the first stop brings it to 0.
    mInterruptCount++;
  }

  /**
   * 通知界面停止录音
   */
  public void stopRecording() {

    if (mListner != null) {
      mListner.stopRecording();
    }
  }

  private float strengthConverter(float proportion) {

    float ret;
    // Input is clamped to 0..1, then mapped in three linear pieces that meet at 0.1 and 0.95: for
    // example 0.1 gives 0.05, 0.5 gives 0.1 + 0.3 * 8.5 / 6 = 0.525, and 0.9 gives 0.95 + 0.1 *
    // 0.25 = 0.975, while 1.0 maps to 1.0.
    if (proportion < 0) {
      proportion = 0;
    }
    if (proportion > 1) {
      proportion = 1;
    }

    if (proportion >= 0 && proportion < 0.2f) {
      ret = proportion * 0.5f;
    } else if (proportion >= 0.2f && proportion < 0.8f) {
      ret = 0.1f + (proportion - 0.2f) * 8.5f / 6.0f;
    } else if (proportion >= 0.8f && proportion <= 1.0f) {
      ret = 0.95f + (proportion - 0.8f) * 0.25f;
    } else {
      // Reached only when proportion is NaN, since NaN fails the clamps and every range test, and
      // is then returned unchanged.
      ret = proportion;
    }

    return ret;
  }

  /**
   * This initializer runs before the constructor body like any field initializer, so the lock
   * exists before recordActivityInit can use it.
   */
  private byte[] mLock = new byte[1];

  public void setAudioEffectData(SongInfo songData, boolean isSet2Engine) {
    // The song is always stored; it goes to the engine only when pushing is requested, an engine
    // exists and the song is non-null.
    mAudioEffectData = songData;
    if (isSet2Engine && mAudioMixClient != null && mAudioEffectData != null) {
      // Only the extension ".mp3" selects MP3 here; any other extension, including an empty one,
      // is decoded as MP4, unlike background music, which treats empty as MP3.
      mAudioMixClient.setSecondSongPath(mAudioEffectData.getPath(),
          ".mp3".equals(songData.getExtension()) ? JNIFFmpegDecoder.AudioType.MP3 : JNIFFmpegDecoder.AudioType.MP4,
          mAudioEffectData.tag);
    }
  }

  public void setBgMusicData(SongInfo songData, boolean isSet2Engine) {
    mBgSongData = songData;
    if (isSet2Engine && mAudioMixClient != null && mBgSongData != null) {
      //扩展名为空时按mp3处理
      JNIFFmpegDecoder.AudioType audioType = JNIFFmpegDecoder.AudioType.MP3;
      if (!".mp3".equals(songData.getExtension()) && !TextUtils
          .isNullOrEmpty(songData.getExtension())) {
        // For example ".m4a" selects MP4, while ".mp3" and a null or empty extension keep MP3.
        audioType = JNIFFmpegDecoder.AudioType.MP4;
      }
      mAudioMixClient.setFirstSongPath(mBgSongData.getPath(), audioType, mBgSongData.tag);
    }
  }

  //把音量变化回调给界面
  public void onVolumeChanged() {
    // Reports the shared static value, so a value set through setVolumeProgress without the slider
    // path is reported as well.
    if (mListner != null) {
      LogzTagUtils.d("RecordManager: onVolumeChanged mVolumeProgress=%s", mVolumeProgress);
      mListner.onVolumeChanged(mVolumeProgress);
    }
  }
}
