/*
 * Runs a recording session on top of an AudioController. startRecord builds the controller and
 * adds a music channel, an effect channel, a FIFO mixing filter, a chain of input filters and two
 * recorder receivers, restores saved state if asked to, and then starts the controller. Three bus
 * flags (mic, music, effect) decide when the controller is started or paused. Each
 * onSaveRecordState callback takes a RecordEdit snapshot, appends it to a list and writes it as a
 * crash-status file, and audioEdit rolls the session back to one of those snapshots. Controller
 * callbacks are passed on to the RecordEngineListener, and the stop or cancel result is reported
 * only after both the controller-stop and encode-finish callbacks have arrived.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

import android.content.Context;
import android.media.AudioManager;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomix.MobileInfo;
import com.dorvinia.cylavik.record.audiomix.RecordEdit;
import com.dorvinia.cylavik.record.audiomix.RecordEditFile;
import com.dorvinia.cylavik.record.audiomixerclient.modules.AsmrFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.AudioFifoFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.ChannelVocodeFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.EffectPlayChannel;
import com.dorvinia.cylavik.record.audiomixerclient.modules.EqualizerFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.MusicPlayChannel;
import com.dorvinia.cylavik.record.audiomixerclient.modules.NoiseReductionFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.RecorderAIReceiver;
import com.dorvinia.cylavik.record.audiomixerclient.modules.RecorderReceiver;
import com.dorvinia.cylavik.record.audiomixerclient.modules.SoundConsoleFilter;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.cylavik.utilities.BluetoothManager;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the AudioRecordListener of the AudioController and BluetoothManager it
 * creates, so the callbacks near the end of the class arrive from those objects rather than from
 * callers.
 */
public class AudioMixClient implements AudioRecordListener
{
	// 日志TAG
	private static final String TAG = "AudioMixClient";
	// 上下文
	private Context mContext;
	// 是否取消退出 
	private boolean mIsCancelExit;
	// 是否停止编码器完成 
	private boolean mIsEncodeFinish;
	// 是否停止音频控制器完成 
	private boolean mIsControllerStop;
	// 当前麦克风打开状态 
	private boolean mCurrentMicBus;
	// 当前歌曲播放状态 
	private boolean mCurrentMusicBus;
	// 当前音效播放状态 
	private boolean mCurrentEffectBus;
	// 音频播放控制器 
	private AudioController mAudioController; 
	// 蓝牙耳麦管理器 
	private BluetoothManager mBluetoothManager; 
	// 录制控制器监听 
	private RecordEngineListener mRecordEngineListener;
	// 录制文件接收器 
	private RecorderReceiver mRecorderReceiver;
	// 录制AI文件接收器 
	private RecorderAIReceiver mRecorderAIReceiver;
	// 录制文件保存路径 
	private String mSavePath;
	// 混音FIFO模块 
	private AudioFifoFilter mAudioFifoFilter;
	// 均衡器 
	private EqualizerFilter mEqualizerFilter;
	// 降噪模块 
	private NoiseReductionFilter mNoiseReductionFilter;
	// 声码器 
	private ChannelVocodeFilter mVocodeFilter;
	// ASMR 
	private AsmrFilter mAsmrFilter;
	// 混响 
	private SoundConsoleFilter mSoundConsoleFilter;	
	// 音乐播放通道 
	private MusicPlayChannel mMusicPlayChannel;
	// 音效播放通道 
	private EffectPlayChannel mEffectPlayChannel;
	// 录音恢复路径 
	private String mRecoverPath;  
	// 恢复状态临时文件 
	private RecordEdit mTmpRecordEdit;
	// 录音状态恢复list队列 
	private List<RecordEdit> mRecordEditList = new ArrayList<>();
	// 恢复录音状态文件操作类 
	private RecordEditFile mRecordEditFile; 
	//录音状态保存路径
	public static String recordStatusSavePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatus";
	// 恢复状态文件路径	
	public static String recordStatusSavePathBeforeEditTime = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatusForCrash";
	// 扬声器模式下的延迟片数
	private final int SPEAKERDELAYSLICE = 10;
	// 耳机模式下的延迟片数
	private final int HEADSETDELAYSLICE = 8;
	// 混音系数 	
	public float mCurrentVolume = 1.0f;
	// 录制音乐路径  
	private String mMusicPath;
	// 录制音效路径 
	private String mMusicPath1;
	// 录制音乐格式 
	private JNIFFmpegDecoder.AudioType mAudioType;
	// 录制音效格式 
	private JNIFFmpegDecoder.AudioType mAudioType1;
	// 录制音乐tag 
	private long mMusicTag;
	// 录制音效tag 
	private long mMusicTag1;
	// 蓝牙锁 
	private byte [] mBluetoothLock = new byte[0]; 
	// usb mic状态 
	private boolean mIsUsbMic = false;

	/**
	 * Set in the constructor and never replaced. getRecordMode and notifyAudioDeviceChanged use it
	 * to query wired-headset and Bluetooth SCO state.
	 */
	private AudioManager mAudioManager;

	// CPU频率数据 
	private int mTotalCpuFreq;

	/**
	 * Needs mAudioController, so it runs after createAudioController. Paths stored earlier by
	 * setFirstSongPath or setSecondSongPath are applied here. Paths set later are applied straight
	 * to the channel by those setters.
	 */
	private void addChannels(MusicPlayChannel.MusicPlayListener musicPlayListener) {

		Logz.tag(TAG).i("RecordEngine create musicPlayChannel");
		mMusicPlayChannel = new MusicPlayChannel(mAudioController, musicPlayListener);
		if (null != mMusicPath) {
			mMusicPlayChannel.setMusicPath(mMusicPath, mAudioType);
		}
		// The music channel is added before the effect channel, and addFilters depends on
		// mMusicPlayChannel already existing.
		mAudioController.addChannel(mMusicPlayChannel);

		Logz.tag(TAG).i("RecordEngine create effectPlayChannel");
		mEffectPlayChannel = new EffectPlayChannel(mAudioController);		
		if (null != mMusicPath1) {
			mEffectPlayChannel.setEffectPath(mMusicPath1, mAudioType1);
		}
		mAudioController.addChannel(mEffectPlayChannel);
	}

	/**
	 * The argument becomes both mCurrentVolume and the FIFO filter's starting volume. The FIFO
	 * filter is attached together with mMusicPlayChannel, so addChannels must have run first.
	 */
	private void addFilters(float currentVolume){
		// 添加混音模块
		Logz.tag(TAG).i("RecordEngine create AudioFifoFilter");
		mCurrentVolume = currentVolume;
		mAudioFifoFilter = new AudioFifoFilter(mAudioController,  mCurrentVolume);
		mAudioController.addFilter(mAudioFifoFilter, mMusicPlayChannel);
		mEqualizerFilter = new EqualizerFilter(mAudioController.SAMPLERATE);
		// The input filters are registered in this order: equalizer, noise reduction (only on some
		// devices), vocoder, ASMR, sound console.
		mAudioController.addInputFilter(mEqualizerFilter);
		// 降噪模块
		if (mTotalCpuFreq >= 1000){
			// Noise reduction is added only when the maximum CPU frequency times the core count is
			// at least 1000. For example, 4 cores at 1800 give 7200 and get the filter, while 1
			// core at 800 gives 800 and leaves mNoiseReductionFilter null, which is why its
			// release is null-checked.
			Logz.tag(TAG).i("RecordEngine create NoiseReductionFilter");
			mNoiseReductionFilter = new NoiseReductionFilter(mAudioController, mAudioFifoFilter);
			mAudioController.addInputFilter(mNoiseReductionFilter);
		}

		// 变声模块
		mVocodeFilter = new ChannelVocodeFilter(mAudioController.SAMPLERATE);
		mAudioController.addInputFilter(mVocodeFilter);
		// ASMR模块
		mAsmrFilter = new AsmrFilter(mAudioController.SAMPLERATE);
		mAudioController.addInputFilter(mAsmrFilter);
		// 混响模块
		mSoundConsoleFilter = new SoundConsoleFilter(mAudioController.SAMPLERATE,
				2, 4096);
		mAudioController.addInputFilter(mSoundConsoleFilter);
	}


	/**
	 * mSavePath has to be set through setSavePath before startRecord, because it is passed in when
	 * the receiver is built.
	 */
	private void addReceivers() {

		// 添加录制模块
		Logz.tag(TAG).i("RecordEngine create RecorderReceiver");
		mRecorderReceiver = new RecorderReceiver(mAudioController,
				mSavePath,
				SPEAKERDELAYSLICE,
				HEADSETDELAYSLICE
				);
		mRecorderAIReceiver = new RecorderAIReceiver();
		mAudioController.addInputReceiver(mRecorderReceiver);
		mAudioController.addInputReceiver(mRecorderAIReceiver);
		// RecorderReceiver is registered as both an input and an output receiver, while the AI
		// receiver sees only input.
		mAudioController.addOutputReceiver(mRecorderReceiver);
	}

	/**
	 * Headset mode is chosen when a wired headset is plugged in or the controller's Bluetooth flag
	 * is set, and speaker mode otherwise. It does nothing until a controller exists. It runs at
	 * start and again after each device change, and the chosen mode later selects the delay slice
	 * count (10 or 8).
	 */
	private void getRecordMode() {

		if (null == mAudioController) {
			return ;
		}
		// 获取当前所处的手机模式
		if (mAudioManager.isWiredHeadsetOn() || mAudioController.mIsBluetoothOn) {
			mAudioController.mRecordMode = AudioController.RecordMode.HEADSETMODE;
		} else {
			mAudioController.mRecordMode = AudioController.RecordMode.SPEAKERMODE;
		}
	}


	public AudioMixClient(Context context, AudioManager audioManager) 
	{
		mContext = context;
		mAudioManager = audioManager;
		//获取CPU个数和最大频率
		int cpuMaxFreq = Integer.parseInt(MobileInfo.getMaxCpuFreq().replace("Mhz",""));
		int cores = MobileInfo.getNumCores();
		// The product of maximum frequency and core count is only used by addFilters to decide on
		// noise reduction.
		mTotalCpuFreq = cpuMaxFreq * cores;
	}
	
	/*
	 * 创建引擎，默认引擎是不可录制的，要打开麦克风或者播放音乐才会录制
	 */
	private void createAudioController() 
	{
		// Each startRecord builds a new controller and Bluetooth manager and replaces the previous
		// references. Both are given this object as their listener.
		mAudioController = new AudioController(this,true, true);
		mBluetoothManager = new BluetoothManager(this);
	}

	
	/*
	 * 删除编辑前保存的状态文件
	 */
	public static void deleteCrashStatusFiles(){
		Logz.tag(TAG).i("RecordEngine deleteCrashStatusFiles");
		// Works only on the crash-status directory, not on recordStatusSavePath.
		RecordEditFile.deleteCrashStatusFiles(recordStatusSavePathBeforeEditTime);
	}
	
	/*
	 * 获取编辑前状态文件的最大文件名
	 * 
	 */
	public static String getMaxCrashStatusPath(){
		Logz.tag(TAG).i("RecordEngine getMaxCrashStatusPath");
		// Looks only in the crash-status directory that onSaveRecordState and audioEdit write
		// into.
		return RecordEditFile.getMaxCrashStatusPath(recordStatusSavePathBeforeEditTime);
	}
	
	public static boolean hasMaxCrashStatusFile(){
		Logz.tag(TAG).i("RecordEngine hasMaxCrashStatusFile");
		// Checks the same crash-status directory as getMaxCrashStatusPath.
		return RecordEditFile.hasMaxCrashStatusFile(recordStatusSavePathBeforeEditTime);
	}
	
	/* 设置录音管理器监听 */
	public void setRecordEngineListener(RecordEngineListener recordEngineListener) 
	{
		mRecordEngineListener = recordEngineListener;
	}
	
	/**
	 * synchronized together with startRecord, so stopping cannot overlap with a start that is
	 * still building the pipeline.
	 */
	private synchronized void releaseResource()
	{		
		if(null != mAudioController) {
			// Resources are not freed here. The channels, filters and receivers are released later
			// in onRecordResourceFinished.
			mAudioController.stopController();	
		}
	}
	
	/**
	 * The order of steps matters: controller, record mode, channels, filters, receivers, optional
	 * recovery, then the thread start. Each step uses objects created by the step before it.
	 * currentSpeed is passed on as the starting mix volume.
	 */
	public synchronized void startRecord(String recoverPath,
					float currentSpeed, MusicPlayChannel.MusicPlayListener musicPlayListener) {
		try {
			Logz.tag(TAG).i("RecordEngine audioMixerClient Start with recoverPath %s", recoverPath);
			createAudioController();

			getRecordMode();
			addChannels(musicPlayListener);
			addFilters(currentSpeed);
			addReceivers();

			// After addFilters, mCurrentVolume equals the value passed in. Any value other than
			// 1.0 is pushed through setMusicVolume once more.
			if (mCurrentVolume != 1.0f) {
				setMusicVolume(mCurrentVolume);
			}

			/*创建状态文件操作类*/
			if(null == mRecordEditFile){
				// The state-file helper is created and started only once per client, on the
				// crash-status path, and later starts reuse it.
				mRecordEditFile = new RecordEditFile();
				mRecordEditFile.start(recordStatusSavePathBeforeEditTime);
			}

			mRecoverPath = recoverPath;
			// Recovery must run after the receivers exist, because recoverRecStatus writes into
			// them and into the channels. It also runs before start, so the thread begins with the
			// restored state. The path is then cleared so it is not reused.
			if (null != mRecoverPath){ //如果恢复路径不为空则启动录制恢复模式
				Logz.tag(TAG).i("RecordEngine continue record mode");
				recoverRecStatus(mRecoverPath);
				mRecoverPath = null;
			}

			// The controller thread runs at maximum priority.
			mAudioController.setPriority(Thread.MAX_PRIORITY);
			mAudioController.start();
			
		} catch (OutOfMemoryError e) {
			// 内存不足
			Logz.tag(TAG).e(e);
			// Only an OutOfMemoryError reaches the listener. An IllegalStateException is just
			// logged, and in both cases the controller may be left unstarted.
			if (null != mRecordEngineListener){
				Logz.tag(TAG).e("RecordEngine AudioMixClient start error");
				mRecordEngineListener.onOutOfMemoryError();
			}	
		} catch (IllegalStateException e) {
			Logz.tag(TAG).e(e, "RecordEngine AudioMixClient start error");
		}
	}
	
	/**
	 * Setting the cancel flag before stopping makes notifyStopFinish report onRecordCancelFinished
	 * and makes RecorderReceiver.release receive true. Unlike stopRecord, no status file is
	 * written.
	 */
	public void cancelRecord() 
	{ 
		Logz.tag(TAG).i("RecordEngine cancel record");
		mIsCancelExit = true;
		releaseResource();
	}

	public long getRecTime(){
		if(null == mRecorderReceiver || null == mAudioController){
			Logz.tag(TAG).e("RecordEngine mRecorderReceiver or mAudioController has not create");
			return 0;
		}
		// Frames are divided by the sample rate and scaled to milliseconds. For example, 441000
		// frames at a rate of 44100 give 10000 ms. The method returns 0 before startRecord.
		return (long)(1.0d*mRecorderReceiver.mTotalFrameNum / mAudioController.SAMPLERATE * 1000);
	}


	/*
	 * 暂停录制，不用释放资源
	 */
	public void pauseRecord() 
	{
		// There is no null check, so this may only be called after startRecord.
		Logz.tag(TAG).i("RecordEngine pause record");
		mAudioController.pauseController();
		
		// Only in speaker mode without a USB mic, and only while the mic is on: each playing
		// channel is moved back by SPEAKERDELAYSLICE. For example, mSongPosList 250 becomes 240.
		// The receiver's clip skip count is set to the same 10. Headset and USB-mic sessions are
		// left as they are.
		if(AudioController.RecordMode.SPEAKERMODE == mAudioController.mRecordMode
				&& !mAudioController.getUsbMicStatus()) {
			if (mCurrentMicBus) {
				if(mCurrentMusicBus){
					mMusicPlayChannel.resetMusicStateAfterRecover(mMusicPlayChannel.mSongPosList -
									SPEAKERDELAYSLICE,
							0, 0);
				}
				if(mCurrentEffectBus){
					mEffectPlayChannel.resetEffectStateAfterRecover(mEffectPlayChannel.mSongPosList -
									SPEAKERDELAYSLICE,
							0, 0);
				}
				//重置重编码的状态
				mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
			}
		}
	}
	
	public void resumeRecord() 
	{
		Logz.tag(TAG).i("RecordEngine resume record");
		// The controller is always flushed, but it is restarted only when at least one bus is on.
		// Otherwise it stays paused until micOn, music1On or music2On turns a bus on.
		mAudioController.flushController();
		
		if(mCurrentMicBus || mCurrentMusicBus || mCurrentEffectBus){
			mAudioController.startController();
		}
	}
	
	public void stopRecord() 
	{
		Logz.tag(TAG).i("RecordEngine audioMixerClient Stop");
		// Clearing the cancel flag makes the later finish callbacks report a normal stop rather
		// than a cancel.
		mIsCancelExit= false;
		releaseResource(); 
		//停止状态文件操作类
		if(null == mRecordEditFile){
			mRecordEditFile = new RecordEditFile();
		} else {
			// This stops the helper started in startRecord. If none exists, a fresh one is made
			// only to write the file.
			mRecordEditFile.stop();
		}
		// Writes the most recent snapshot to recordStatusSavePath, not the crash path.
		// mTmpRecordEdit is null if neither recovery nor onSaveRecordState has run.
		mRecordEditFile.writeObj(recordStatusSavePath, mTmpRecordEdit);
	}

	/**
	 * 设置录制路径
	 * @param mSavePath 音乐录制路径
	 * 
	 */
	public void setSavePath(String mSavePath) {
		Logz.tag(TAG).i("RecordEngine setSavePath %s",mSavePath);
		this.mSavePath = mSavePath;
	}

	/*
	 * 打开和关闭麦克风 
	 */
	public void micOn(boolean micOn)
	{
		// mReceiveInput on the controller decides whether mic input is taken. The bus flag is this
		// class's copy, which the pause checks and audioEdit use.
		Logz.tag(TAG).i("RecordEngine mic %b",micOn);
		mAudioController.mReceiveInput = micOn;
		mCurrentMicBus = micOn;
		if(mCurrentMicBus){
			mAudioController.startController();
		}
		
		// The controller is paused only when all three buses are off. For example, turning the mic
		// off while music plays keeps it running. music1On and music2On follow the same rule.
		if(!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus){
			mAudioController.pauseController();
		}
	}
	
	public boolean getMicOpened()
	{
		return mCurrentMicBus;
	}

	public boolean getFirstSongPlaying() {
		return mCurrentMusicBus;
	}

	/*
	 * 播放停止歌曲 
	 */
	public void music1On(boolean music1On)
	{
		// Requires mMusicPlayChannel, so it can only be called after startRecord.
		// onMusicPlayFinished and onMusicFileNonExist also call it to turn the bus off.
		Logz.tag(TAG).i("RecordEngine music %b",music1On);
		mMusicPlayChannel.setChannelPlaying(music1On);
		mCurrentMusicBus = music1On; 
		if(mCurrentMusicBus){
			mAudioController.startController();
		}
		
		if(!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus){
			mAudioController.pauseController();
		}
	}

	/*
	 * 播放停止音效
	 */
	public void music2On(boolean music2On) {
		Logz.tag(TAG).i("RecordEngine effect %b", music2On);
		// Requires mEffectPlayChannel from startRecord. onEffectPlayFinished calls it with false.
		mEffectPlayChannel.setChannelPlaying(music2On);
		mCurrentEffectBus = music2On;
		
		if(mCurrentEffectBus){
			mAudioController.startController();
		}
		
		if(!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus){
			mAudioController.pauseController();
		}
	}
	
	public String getFirstSongPath(){
		return mMusicPath;
	}
	
	public boolean getSecondSongPlaying() {
		return mCurrentEffectBus;
	}
	
	/* 设置音乐路径*/
	public void setFirstSongPath(String music1Path, JNIFFmpegDecoder.AudioType audioType,
                                 long tag, long mSkipTime){
		// The path, type and tag are always stored. If the music channel already exists, the path
		// is applied and the skip is done at once. Otherwise addChannels applies only the path
		// later, and the skip value is dropped.
		Logz.tag(TAG).i("RecordEngine set music path %s",music1Path);
		mMusicPath = music1Path;
		mAudioType = audioType;
		mMusicTag = tag;
		if(null != mMusicPlayChannel){
			mMusicPlayChannel.setMusicPath(mMusicPath, mAudioType);
			mMusicPlayChannel.skipTime( mSkipTime);
		}
	}
	
	/* 设置音乐路径 */
	public void setFirstSongPath(String music1Path, JNIFFmpegDecoder.AudioType audioType, long tag){
		// Passes -1 as the skip time.
		setFirstSongPath(music1Path, audioType, tag, -1);
	}

	/* 设置音效路径*/
	public void setSecondSongPath(String music2Path, JNIFFmpegDecoder.AudioType audioType, long tag){
		// Same pattern as setFirstSongPath, but there is no skip step.
		Logz.tag(TAG).i("RecordEngine set effect path %s",music2Path);
		mMusicPath1 = music2Path;
		mAudioType1 = audioType;
		mMusicTag1 = tag;
		if(null != mEffectPlayChannel) {
			mEffectPlayChannel.setEffectPath(mMusicPath1, mAudioType1);
		}
	}

	public String getSecondSongPath(){
		return mMusicPath1;
	}

	public JNIFFmpegDecoder.AudioType getFirstSongType(){
		return mAudioType;
	}

	public JNIFFmpegDecoder.AudioType getSecondSongType()
	{
		return mAudioType1;
	}

	public long getMusicTag(){
		return mMusicTag;
	}

	public long getMusic1Tag() {
		return mMusicTag1;
	}

	
	public String getSavePath(){
		return mSavePath;
	}

	/** 设置音量 */
	public void setMusicVolume(float currentVolume){
		// The FIFO filter gets the volume only once it exists. The stored mCurrentVolume is what
		// buildRecordState saves, but addFilters overwrites it with its own argument at the next
		// start.
		Logz.tag(TAG).i("RecordEngine set music volume %f",currentVolume);
		if(null != mAudioFifoFilter) {
			mAudioFifoFilter.setVolume(currentVolume);
		}
		mCurrentVolume = currentVolume;
	}

	/* 录音路径状态恢复 */
	private void recoverRecStatus(String recordStatusSavePath){
		Logz.tag(TAG).i("RecordEngine recover continue record status");
		if(null == mRecordEditFile){
			Logz.tag(TAG).e("RecordEngine mRecordEditFile is null");
			return;
		}
		
		mTmpRecordEdit = mRecordEditFile.readObj(recordStatusSavePath);
		
		if(null == mTmpRecordEdit){
			Logz.tag(TAG).e("RecordEngine mTmpRecordEdit is null, maybe path %s doesn't exist", recordStatusSavePath);
			return;
		}
		mCurrentVolume = mTmpRecordEdit.currentVolume;
		
		// Puts the receiver's FIFO and transit slice counts and its total and read frame counters
		// back to their saved values.
		mRecorderReceiver.mBuildInTransiteSlices = mTmpRecordEdit.FIFOCount;
		mRecorderReceiver.mBuildInInputTransiteSlices = mTmpRecordEdit.tansNum; 
		mRecorderReceiver.mTotalFrameNum = mTmpRecordEdit.totalSampNum;
		mRecorderReceiver.mTempframeNum = mTmpRecordEdit.readSampNum;
		// The bus flags are restored only in this class. The FIFO filter gets the mic flag through
		// recoverFifoState below, but the controller's mReceiveInput is not set here.
		mCurrentMicBus = mTmpRecordEdit.micOn;
		mCurrentMusicBus = mTmpRecordEdit.music1On;
		mCurrentEffectBus = mTmpRecordEdit.music2On;
		
		// The channels already exist at this point, so these setters apply the saved paths
		// directly.
		setFirstSongPath(mTmpRecordEdit.musicPath, mTmpRecordEdit.mAudioType, mTmpRecordEdit.musicListTAG);
		setSecondSongPath(mTmpRecordEdit.musicPath1, mTmpRecordEdit.mAudioType1, mTmpRecordEdit.musicBoxTAG);

		// Playback restarts one slice past the saved position. For example, a saved position of
		// 240 restarts at 241.
		mMusicPlayChannel.resetMusicStateAfterRecover(mTmpRecordEdit.Song1Pos1 + 1, 0, 0);
		mEffectPlayChannel.resetEffectStateAfterRecover(mTmpRecordEdit.Song2Pos1 + 1, 0, 0);
		mAudioFifoFilter.recoverFifoState(mCurrentVolume, mCurrentMicBus);

		//重置重编码的状态
		if(mCurrentMusicBus || mCurrentEffectBus){
			// Only when music or effect was on: speaker mode sets the clip skip count to 10 and
			// headset mode to 8. The USB mic state is not considered here.
			if(mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE){
				mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
			}
			if(mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE){
				mRecorderReceiver.mClipSkipCount = HEADSETDELAYSLICE;
			}
		}

		if(null != mRecordEngineListener){
			// Tells the listener the restored volume, with an offset of 0.
			mRecordEngineListener.onVolumeChanged(mCurrentVolume,0);
		}
	}

	/* 录音状态保存 */
	private void buildRecordState(){
		// A new RecordEdit is made on every call, so each entry in mRecordEditList is a separate
		// object.
		mTmpRecordEdit = new RecordEdit();
		mTmpRecordEdit.audioEgineHandle = mAudioFifoFilter.saveFifoState();
		mTmpRecordEdit.currentVolume = mCurrentVolume;				
		// micOn is taken from the controller's mReceiveInput and music1On and music2On from the
		// channels, while the rewinds below depend on this class's bus flags.
		mTmpRecordEdit.micOn = mAudioController.mReceiveInput;
		mTmpRecordEdit.music1On = mMusicPlayChannel.getChannelPlaying();
		mTmpRecordEdit.music2On = mEffectPlayChannel.getChannelPlaying();
		
		mTmpRecordEdit.FIFOCount = mRecorderReceiver.mBuildInTransiteSlices;
		mTmpRecordEdit.tansNum = mRecorderReceiver.mBuildInInputTransiteSlices;
		mTmpRecordEdit.totalSampNum = mRecorderReceiver.mTotalFrameNum;
		
		mTmpRecordEdit.musicPath = mMusicPath;
		mTmpRecordEdit.musicPath1 = mMusicPath1;
		
		mTmpRecordEdit.mAudioType = mAudioType;
		mTmpRecordEdit.mAudioType1 = mAudioType1;

		mTmpRecordEdit.Song1Pos1 = mMusicPlayChannel.mSongPosList;
		mTmpRecordEdit.Song2Pos1 = mEffectPlayChannel.mSongPosList;

		// 按当前模式的延迟片数回退播放位置
		if((mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) && !mAudioController.getUsbMicStatus()) {
			// Speaker mode without a USB mic takes 10 slices off each playing channel's position,
			// with a floor of 0. For example, 25 becomes 15 and 7 becomes 0. This branch and the
			// one below cannot both apply.
			if(mCurrentMusicBus){
				mTmpRecordEdit.Song1Pos1 = (mTmpRecordEdit.Song1Pos1 >= 10) ? (mTmpRecordEdit.Song1Pos1 - 10) :0;
			}
			if(mCurrentEffectBus){
				mTmpRecordEdit.Song2Pos1 = (mTmpRecordEdit.Song2Pos1 >= 10) ? (mTmpRecordEdit.Song2Pos1 - 10) :0;
			}
		}
		if((mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE) || mAudioController.getUsbMicStatus()){
			// Headset mode or a USB mic takes 8 slices off instead. For example, 25 becomes 17 and
			// 5 becomes 0.
			if(mCurrentMusicBus){
				mTmpRecordEdit.Song1Pos1 = (mTmpRecordEdit.Song1Pos1 >= 8) ? (mTmpRecordEdit.Song1Pos1 - 8) :0;
			}
			if(mCurrentEffectBus){
				mTmpRecordEdit.Song2Pos1 = (mTmpRecordEdit.Song2Pos1 >= 8) ? (mTmpRecordEdit.Song2Pos1 - 8) :0;
			}
		}

		mTmpRecordEdit.musicListTAG = mMusicTag;
		mTmpRecordEdit.musicBoxTAG = mMusicTag1;
	}
	
	/* 剪辑处理 */
	public long audioEdit(long clipTime){
		Logz.tag(TAG).i("RecordEngine audio clip time %d", clipTime);
		
		if(clipTime == 0){
			// A clip time of 0 first clears the receiver's audio delay.
			mRecorderReceiver.cleanAudioDelay();
		}
		
		clipTime = mRecorderReceiver.getClipDuration(clipTime);
		
		int recListSize = mRecordEditList.size();
		// With no snapshots there is nothing to roll back to, so it returns 0 and leaves all state
		// unchanged.
		if(recListSize <= 0){
			return 0;
		}

		// The duration is turned into a count of snapshots to step back. For example, with 10
		// snapshots and clipTime 1000, 1000*44100/8192/1000 is about 5.38, which rounds to 5,
		// giving index 10-1-5 = 4. A clipTime of 0 or less keeps the last index (9).
		int index = (clipTime <= 0) ? (mRecordEditList.size() -1) :mRecordEditList.size() -1
				- Math.round(clipTime * 44100.0f / 8192.0f / 1000.0f);
		// A clip longer than the list would make the index negative, so it is clamped to the first
		// snapshot.
		if(index < 0){
			index = 0;
		}
		Logz.tag(TAG).i("RecordEngine audio clip index %d", index);
		
		RecordEdit reTmpRecordEdit = new RecordEdit();
		reTmpRecordEdit = mRecordEditList.get(index);
		//按剪辑裁剪list队列
		for(int it = mRecordEditList.size() - 1; it > index; it--){
			mRecordEditList.remove(it);
		}
		mAudioController.flushController();
	
		mCurrentMusicBus = reTmpRecordEdit.music1On;
		mMusicPlayChannel.setChannelPlaying(mCurrentMusicBus);
		
		mCurrentEffectBus = reTmpRecordEdit.music2On;
		mEffectPlayChannel.setChannelPlaying(mCurrentEffectBus);
		
		mCurrentMicBus = reTmpRecordEdit.micOn;
		mAudioController.mReceiveInput = mCurrentMicBus;
		
		clipTime = mRecorderReceiver.setClipTime(clipTime);

		mRecorderReceiver.mTotalFrameNum = reTmpRecordEdit.totalSampNum;
		// The list is not empty here, so onSaveRecordState has run and mTmpRecordEdit is not null.
		mTmpRecordEdit.totalSampNum = mRecorderReceiver.mTotalFrameNum;
		mRecorderReceiver.mTempframeNum = reTmpRecordEdit.readSampNum;
		// The second argument is the number of snapshots dropped. In the example above it is
		// 10-4-1 = 5.
		mAudioFifoFilter.resetFifoStatus(reTmpRecordEdit.audioEgineHandle, recListSize - index - 1);
		mCurrentVolume = reTmpRecordEdit.currentVolume;

		mRecorderReceiver.mBuildInTransiteSlices = reTmpRecordEdit.FIFOCount;
		mRecorderReceiver.mBuildInInputTransiteSlices = reTmpRecordEdit.tansNum;
		
		setFirstSongPath(reTmpRecordEdit.musicPath, reTmpRecordEdit.mAudioType, reTmpRecordEdit.musicListTAG);
 		setSecondSongPath(reTmpRecordEdit.musicPath1, reTmpRecordEdit.mAudioType1, reTmpRecordEdit.musicBoxTAG);

		int song1Pos = reTmpRecordEdit.Song1Pos1;
		int song2Pos = reTmpRecordEdit.Song2Pos1;
		// Unlike recovery, the positions are used as saved, without +1, together with the
		// receiver's mDifference and mTempframeNum.
		mMusicPlayChannel.resetMusicStateAfterRecover(song1Pos,
				mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);
		mEffectPlayChannel.resetEffectStateAfterRecover(song2Pos,
				mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);

		// Uses the same conditions as buildRecordState: speaker mode without a USB mic sets 10,
		// and headset mode or a USB mic sets 8. This is done only when music or effect is on.
		if(mCurrentMusicBus || mCurrentEffectBus){
			if((mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) && !mAudioController.getUsbMicStatus()){
				mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
			}
			if((mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE) || mAudioController.getUsbMicStatus()){
				mRecorderReceiver.mClipSkipCount = HEADSETDELAYSLICE;
			}
		}
		
		//重置状态文件
		if(null != mRecordEditFile) {
			// The crash file is rewritten with the snapshot that was rolled back to, so a later
			// recovery resumes from the edit point.
			mRecordEditFile.writeCrashStatusObj(reTmpRecordEdit);
		}

		return clipTime;
	}
	
	public long getDecoderPosition(){
		// Has no null check, so it needs startRecord first. The same applies to the three duration
		// and position getters below.
		return mMusicPlayChannel.getDecoderPosition();
	}
	
	public long getMusicDuration(){
		return mMusicPlayChannel.getMusicDuration();
	}
	
	public long getDecoder1Position(){
		return mEffectPlayChannel.getDecoderPosition();
	}
	
	public long getMusic1Duration(){
		return mEffectPlayChannel.getEffectDuration();
	}
	
	public void initRecordEngine(String parameters){
		Logz.tag(TAG).e("RecordEngine initRecordEngine parameters = %s",parameters);
		LizhiEngineParameter.initParameters(parameters);
	}
	
	public void setMusicDelayPosition(float delayPosition){

		Logz.tag(TAG).i("RecordEngine setMusicDelayPosition position = " + delayPosition);
		// Clamps the value to the range -0.6 to 0.6. For example, 0.9 becomes 0.6 and -1 becomes
		// -0.6.
		if(delayPosition > 0.6){
			delayPosition = 0.6f;
		} else if(delayPosition < -0.6){
			delayPosition = -0.6f;
		}
		// Does nothing until the receiver and its audio delay exist.
		if(null == mRecorderReceiver || mRecorderReceiver.mAudioDelay == null){
			return;
		}
		int clipSkipCount = HEADSETDELAYSLICE;
		if(null != mAudioController) {
			if(mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE) {
				clipSkipCount = HEADSETDELAYSLICE;
			} else if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE){
				clipSkipCount = SPEAKERDELAYSLICE;
			}
		}
		// Passes the mode's delay slice count plus 2: 12 for speaker mode and 10 for headset mode.
		// Headset mode is the default when no mode matches.
		mRecorderReceiver.mAudioDelay.resetMusicDelaySlices(delayPosition, clipSkipCount + 2);
	}

	/* 添加ASMR */
	public void setASMROn(boolean isASMROn){
		Logz.tag(TAG).i("RecordEngine setASMROn isASMROn = " + isASMROn);
		// Every ASMR setter is a no-op before startRecord creates the filter, and the ASMR getters
		// return false or 0 until then.
		if(null != mAsmrFilter){
			mAsmrFilter.setFilterOn(isASMROn);
		}
	}
	
	/* 设置ASMR方向 */ 
	public void setASMRDiraction(int diraction){
		Logz.tag(TAG).i("RecordEngine setASMRDiraction diraction = " + diraction);
		if(null != mAsmrFilter){
			mAsmrFilter.setDiraction(diraction);
		}
	}
	
	/* 获取ASMR开关 */ 
	public boolean getASMROn(){
		if(null != mAsmrFilter){
			return mAsmrFilter.getFilterOn();
		}
		return false;
	}

	/* 获取ASMR方向 */
	public int getASMRDiraction() {
		if(null != mAsmrFilter){
			return mAsmrFilter.getDiraction();
		}
		return 0;
	}

	/* 设置ASMR距离 */
	public void setASMRDistance(float upDown) {
		Logz.tag(TAG).i("RecordEngine setASMRDistance distance = " + upDown);
		if(null != mAsmrFilter){
			mAsmrFilter.setDistance(upDown);
		}
	}
	
	/* 设置ASMR自动旋转 */
	public void setASMRRotate(boolean isRotate, boolean isClockWise){
		Logz.tag(TAG).i("RecordEngine setASMRRotate isClockWise = " + isClockWise);
		if(null != mAsmrFilter){
			mAsmrFilter.setRotate(isRotate,isClockWise);
		}
	}
	/* 设置混响模块 */
	public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type) {
		Logz.tag(TAG).i("RecordEngine setSoundConsole type = " + type);
		if(null != mEqualizerFilter){
			// The sound-console preset also resets the equalizer to a fixed 10-value gain array. A
			// fixed 9-value reverb array is then set before the console type.
			mEqualizerFilter.setEqualizerPara(new float[]{-12, 0, 0, 1, 2, 2, 1, -2, -9, -12});	
		}
		
		if(null != mSoundConsoleFilter){
			mSoundConsoleFilter.setReverbPara(new float[]{0, 0.5f, 1, 0.5f, 0, 0.2f, 1, 0.1f, 0.5f});
			mSoundConsoleFilter.setSoundConsoleType(type);
		}
	}
	
	public void setStyle(JNIChannelVocoder.VocoderType type, String soundUrl){
		Logz.tag(TAG).i("RecordEngine setStyle style = "+ type);
		if(null != mEqualizerFilter){
			// The same fixed equalizer array as setSoundConsole is applied before the vocoder
			// style changes.
			mEqualizerFilter.setEqualizerPara(new float[]{-12, 0, 0, 1, 2, 2, 1, -2, -9, -12});		
		}
		
		if(null != mVocodeFilter){
			mVocodeFilter.setStyle(type, soundUrl);
		}
	}
	
	public void setStrength(float strength){
		if(null != mVocodeFilter){
			mVocodeFilter.setStrength(strength);
		}
	}
	
	public void setRecordAIOn(boolean isOpen, int saveFileSecond, int OSSBitRate){
		// The AI parameters are set before the receiver is switched on, so it starts with them.
		Logz.tag(TAG).d("RecordEngine setRecordAIOn isOpen = " + isOpen);
		Logz.tag(TAG).d("RecordEngine setRecordAIOn bitrate = " + OSSBitRate);
		if(null != mRecorderAIReceiver){
			mRecorderAIReceiver.setRecordAIParameter(saveFileSecond, OSSBitRate);
			mRecorderAIReceiver.setRecordAIOn(isOpen);
		}
	}
	
	public void setRecordAIPath(String recordAISavePath){
		Logz.tag(TAG).d("RecordEngine setResource savePath = " + recordAISavePath);
		if(null != mRecorderAIReceiver){
			mRecorderAIReceiver.setRecordAIPath(recordAISavePath);
		}
	}
	
	public void setRecordAIMaxLength(int saveFileSecond){
		Logz.tag(TAG).d("RecordEngine setRecordAIMaxLength lengthByS = " + saveFileSecond);
		if(null != mRecorderAIReceiver){
			mRecorderAIReceiver.setRecordAIMaxLength(saveFileSecond);
		}
	}
	
	public void setVoiceBeautifyFilter(String parameters){
		Logz.tag(TAG).e("RecordEngine setVoiceBeautifyFilter parameters = %s",parameters);
		// Parses the parameter string first. The reverb and EQ arrays of LizhiEngineParameter are
		// read after that call, and the console and vocoder are reset to their default types.
		LizhiEngineParameter.setVoiceBeautifyFilterParameters(parameters);

		if(null != mSoundConsoleFilter){
			mSoundConsoleFilter.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
			mSoundConsoleFilter.setReverbPara(LizhiEngineParameter.voice_beautify_filter_reverb);
		}

		if(null != mVocodeFilter){
			mVocodeFilter.setStyle(JNIChannelVocoder.VocoderType.Defalt, null);
		}
		
		
		if(null != mEqualizerFilter) {
			mEqualizerFilter.setEqualizerPara(LizhiEngineParameter.voice_beautify_filter_eq_gain);
		}
	}
	
	/*
	 * 查询录制线程是否存活
	 */
	public boolean isRecordThreadAlive(){
		if(null != mAudioController) {
			return mAudioController.isRecordThreadAlive();
		}
		return false;
	}
	
	public void notifyAudioDeviceChanged(boolean isReRun){
		Logz.tag(TAG).e("RecordEngine bluetoothDeviceChanged bluetoothOn = " + isReRun);
		// The Bluetooth manager and the controller's Bluetooth flag are only changed while holding
		// mBluetoothLock. mAudioController has no null check, so this needs startRecord first.
		synchronized(mBluetoothLock){
			boolean isHeadsetOn = mAudioManager.isWiredHeadsetOn();
			Logz.tag(TAG).e("RecordEngine bluetoothDeviceChanged isHeadsetOn = " + isHeadsetOn);
			// A wired headset takes priority: the Bluetooth manager is released and the controller
			// is told Bluetooth is off.
			if(isHeadsetOn){
				if(mBluetoothManager != null){
					mBluetoothManager.release();
					mBluetoothManager = null;
				}
				
				mAudioController.bluetoothDeviceChanged(false);
			}
			else{
				// Without a wired headset, the manager is recreated if it was released, and the
				// current SCO state is passed to the controller.
				if(mBluetoothManager == null){
					mBluetoothManager = new BluetoothManager(this);
				}
				boolean isBluetoothOn =  mAudioManager.isBluetoothScoOn();
				Logz.tag(TAG).e("RecordEngine bluetoothDeviceChanged isBluetoothOn = " + isBluetoothOn);
				mAudioController.bluetoothDeviceChanged(isBluetoothOn);
			}
		}
		// The record mode is recomputed after the Bluetooth flag changes, so getRecordMode sees
		// the new value. The FIFO filter is told about the volume only while the mic is on.
		getRecordMode();
		if(mCurrentMicBus &&  null != mAudioFifoFilter) {
			mAudioFifoFilter.notifyVolumeChanged();
		}
	}
	
	/* 录制控制器监听 */
	public interface RecordEngineListener
	{
		/* 初始化结束	参数：是否可录制	*/
		void onInitFinish(boolean bEnable);
		/* 音量信息	*/
		void onAddVolumeData(float volume);
		/* 音乐播放音量	*/
		void onAddMusicVolumeData(float volume);
		/* 编码进度信息	*/
		void onEncodeUpdata(float progress);
		/* 麦克风音量	*/
		void onAddMicVolume(float volume);
		/* 播放停止通知 */
		void onMusicPlayFinished();
		/* 播放文件不存在通知 */
		void onMusicFileNonExist();
		/* 录制停止完成 */
		void onRecordStopFinished();
		/* 录制文件打开失败 */
		void onOpenMediaError();
		/* 录制初始化失败 */
		void onInitMediaError();
		/* 录制内存资源不够报错 */
		void onOutOfMemoryError();
		/* 录制存储空间不足 */
		void onStorageFull();
		/*  mic无声 */
		void onRecordChannelWhiffMic();
		/*  录制丢失文件 */
		void onRecordFileLostError();
		/*  渠道录制出错 */
		void onRecordChannelRecordingError();
		/*  渠道被禁止使用录制 */
		void onRecordChannelHasBeenForbidden();
		/*  usb录制 */
		void onUsbRecording();
		/* 录制取消关闭 */
		void onRecordCancelFinished();
		/* PCM数据 */
		void onRecordPcmData(byte[] data);
		/* 音量改变 */
		void onVolumeChanged(float volume, float offset);
		/* 音效播放结束 */
		void onEffectPlayFinished();
		
	}

	/**
	 * Each forwarder checks the listener for null, because setRecordEngineListener may never be
	 * called.
	 */
	@Override
	public void onRecordChannelWhiffMic() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onRecordChannelWhiffMic();
		}
	}

	@Override
	public void onRecordFileLostError() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onRecordFileLostError();
		}
	}

	@Override
	public void onRecordChannelRecordingError() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onRecordChannelRecordingError();
		}
	}

	@Override
	public void onRecordChannelHasBeenForbidden() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onRecordChannelHasBeenForbidden();
		}
	}

	@Override
	public void onAddVolumeData(float volume) {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onAddVolumeData(volume);
		}
	}

	public void notifyStopFinish() {
		// 音频控制器已停止且编码结束
		if (mIsControllerStop&& mIsEncodeFinish && null != mRecordEngineListener) {
			if(mIsCancelExit){
				mRecordEngineListener.onRecordCancelFinished();
			}
			else {
				mRecordEngineListener.onRecordStopFinished();
			}
		}
	}

	@Override
	public void onControllerStopFinished() {
		mIsControllerStop = true;
		notifyStopFinish();
	}

	@Override
	public void onMusicPlayFinished() {
		// The music bus is turned off before the listener hears about it. If the mic and effect
		// buses are also off, the controller is paused.
		music1On(false);
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onMusicPlayFinished();
		}
	}

	@Override
	public void onMusicFileNonExist() {
		// A missing music file is handled like the end of playback: the music bus is turned off
		// first.
		music1On(false);
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onMusicFileNonExist();
		}
	}

	@Override
	public void onEffectPlayFinished() {
		// The effect bus is turned off first, and the controller is paused if no other bus is on.
		music2On(false);
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onEffectPlayFinished();
		}
	}

	@Override
	public void onEncodeFinished() {
		mIsEncodeFinish = true;
		notifyStopFinish();
	}

	@Override
	public void onInitFinish() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onInitFinish(true);
		}
	}

	@Override
	public void onOpenMediaError() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onOpenMediaError();
		}
	}

	@Override
	public void onInitMediaError() {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onInitMediaError();
		}
	}

	@Override
	public void onAddMusicVolumeData(float volume) {
		
	}

	@Override
	public void onRecordPcmData(byte[] pcmData) {
		
	}

	@Override
	public void onEncodeUpdata(float progress) {
		
	}

	@Override
	public void onAddMicVolume(float volume) {
		if (null != mRecordEngineListener) 
		{
			mRecordEngineListener.onAddMicVolume(volume);
		}
	}

	@Override
	public void onRecordResourceFinished() {
		if(null != mMusicPlayChannel) {
			mMusicPlayChannel.release();
		}
		if(null != mEffectPlayChannel) {
			mEffectPlayChannel.release();
		}
		if(null != mNoiseReductionFilter) {
			mNoiseReductionFilter.release();
		}
		if(null != mAudioFifoFilter) {
			mAudioFifoFilter.release();
		}
		if(null != mEqualizerFilter) {
			mEqualizerFilter.release();
		}
		if(null != mVocodeFilter) {
			mVocodeFilter.release();
		}
		if(null != mAsmrFilter) {
			mAsmrFilter.release();
		}
		if(null != mSoundConsoleFilter) {
			mSoundConsoleFilter.release();
		}
		
		if(null != mRecorderReceiver) {
			// The cancel flag is passed on, so the receiver can treat a cancelled recording
			// differently from a stopped one.
			mRecorderReceiver.release(mIsCancelExit);
		}
		
		if(null != mRecorderAIReceiver) {
			mRecorderAIReceiver.release();
		}
	}

	@Override
	public void onSaveRecordState() {
		buildRecordState();
		mRecordEditList.add(mTmpRecordEdit);
		//写状态文件
		if(null != mRecordEditFile){
			mRecordEditFile.writeCrashStatusObj(mTmpRecordEdit);
		}
	}
		
	@Override
	public void onVolumeChanged(float argCurrentVolume, float argCurrentOffset) {
		// Keeps mCurrentVolume in step with the controller, so the next snapshot saves the current
		// volume.
		mCurrentVolume = argCurrentVolume;
		if (null != mRecordEngineListener) {
			mRecordEngineListener.onVolumeChanged(argCurrentVolume, argCurrentOffset);
		}
	}
	

	public void usbStatusChanged(boolean bconnect){
		if(null != mAudioController) {
			mAudioController.usbStatusChanged(bconnect);
		}
	}
	
	public boolean getUsbMicStatus(){
		// Returns the flag set by onUsbMicStatusChanged, not a value queried from the controller.
		return mIsUsbMic;
	}
	
	@Override
	public void onUsbRecording() {
		if (null != mRecordEngineListener) {
			mRecordEngineListener.onUsbRecording();
		}
	}

	@Override
	public void onUsbMicStatusChanged(boolean usbStatus) {
		// Stores the flag and pushes it to the controller before re-running device handling. That
		// order matters because getRecordMode and later snapshots depend on the USB state.
		mIsUsbMic = usbStatus;
		if(null != mAudioController) {
			mAudioController.setUsbMicStatus(usbStatus);
		}
		notifyAudioDeviceChanged(false);
	}

	@Override
	public void onStorageFull() {
		
	}

	public void setMonitor(boolean bMonitor) {
		Logz.tag(TAG).i("RecordEngine setMonitor isMonitor = " + bMonitor);
		// Does nothing before startRecord creates the controller.
		if(null != mAudioController) {
			mAudioController.setMonitor(bMonitor);
		}
	}

	public void setWhiffMic(boolean whiffMic) {
		
	}

}
