/*
 * Drives a recording session that mixes microphone input with two playback channels, a song and an
 * effect, through an AudioController, and lets the caller undo recorded spans. startRecord builds
 * the controller, adds the two channels, the input filter chain and the recorder receivers, then
 * optionally restores a saved session before starting the controller. As the controller's
 * AudioRecordListener it receives the on* callbacks. Each onSaveRecordState snapshot is kept as a
 * RecordEdit in two lists and written to a crash-status file, and audioEdit and resetAudioRecord
 * trim those lists and roll the channels, FIFO filter and receiver back to a kept snapshot. Most
 * other callbacks forward to the RecordEngineListener, and stop or cancel completion is reported
 * only after both the controller stop and the encode have finished.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.AudioMixClient;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.record2nd.audiomix.MobileInfo;
import com.dorvinia.cylavik.record2nd.audiomix.RecordEdit;
import com.dorvinia.cylavik.record2nd.audiomix.RecordEditFile;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.AsmrFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.AudioFifoFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.ChannelVocodeFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.EffectPlayChannel;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.EqualizerFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.MusicPlayChannel;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.NoiseReductionFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.RecorderAIReceiver;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.RecorderReceiver;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.SoundConsoleFilter;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.WhiffMicFilter;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.cylavik.utilities.BluetoothManager2nd;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the live pipeline objects and the flags that mirror them. Methods that use
 * mAudioController, the two channels or mRecorderReceiver without a null check need startRecord to
 * have run first.
 */
public class AudioRecordClient implements AudioRecordListener {
	private final static String TAG = "AudioRecordClient";

	/**
	 * Path, decoder type and tag of the first song. They are kept here so addChannels and
	 * buildRecordState can use them whether or not the music channel exists yet.
	 */
	private String mMusicPath = null;
	/**
	 * Same trio for the second song, which plays through EffectPlayChannel rather than
	 * MusicPlayChannel.
	 */
	private String mMusicPath1 = null;
	private JNIFFmpegDecoder.AudioType mAudioType;
	private JNIFFmpegDecoder.AudioType mAudioType1;
	private long mMusicTag;
	private long mMusicTag1;
	/**
	 * On/off mirrors of the mic, music and effect buses. micOn, music1On and music2On pause the
	 * controller when all three are false, and snapshots and rollbacks copy them to and from
	 * RecordEdit.
	 */
	private boolean mCurrentMicBus;
	private boolean mCurrentMusicBus;
	private boolean mCurrentEffectBus;
	/**
	 * Music volume last set or reported. It is copied into each snapshot and restored on recover
	 * or edit.
	 */
	public float mCurrentVolume = 1.0f;

	private MusicPlayChannel mMusicPlayChannel;
	private EffectPlayChannel mEffectPlayChannel;

	private AudioController mAudioController;
	private AudioFifoFilter mAudioFifoFilter;
	private NoiseReductionFilter mNoiseReductionFilter;
	private EqualizerFilter mEqualizerFilter;
	private ChannelVocodeFilter mVocodeFilter;
	private WhiffMicFilter mWhiffMicFilter;
	private AsmrFilter mAsmrFilter;
	private SoundConsoleFilter mSoundConsoleFilter;
	/**
	 * Max core frequency in MHz times the core count, computed once in the constructor. It is used
	 * only to decide whether noise reduction is added.
	 */
	private int mTotalCpuFreq;

	/**
	 * Both status paths are built once, at class load, from the app files directory, so
	 * ApplicationContext must already hold a context by then. stopRecord writes the final snapshot
	 * to the first; the second is the crash-status location that RecordEditFile is started on.
	 */
	public static  String recordStatusSavePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatus";
	public static  String recordStatusSavePathBeforeEditTime = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatusForCrash";
	private RecorderReceiver mRecorderReceiver;
	private RecorderAIReceiver mRecorderAIReceiver;
	/**
	 * Latest snapshot, built by buildRecordState or read by recoverRecStatus; stopRecord persists
	 * it and the edit methods update its frame total.
	 */
	private RecordEdit mTmpRecordEdit = null;
	/**
	 * Gets one entry per onSaveRecordState, oldest first. mMusicEditList receives the same
	 * objects, but audioEdit trims it from its tail rather than by index.
	 */
	private List<RecordEdit> mRecordEditList = new ArrayList<RecordEdit>();
	private List<RecordEdit> mMusicEditList = new ArrayList<RecordEdit>();

	private AudioMixClient.RecordEngineListener mRecordEngineListener;
	private RecordEditFile mRecordEditFile;
	private BluetoothManager2nd mBluetoothManager;
	/**
	 * Empty array used only as the monitor in notifyAudioDeviceChanged, so creating and releasing
	 * the Bluetooth manager there does not interleave between callers.
	 */
	private byte[] mBluetoothLock = new byte[0];

	private AudioManager mAudioManager;

	private String mRecoverPath;
	private String mSavePath;
	/**
	 * Set by onControllerStopFinished and onEncodeFinished; notifyStopFinish fires the final
	 * callback only when both are true. mIsCancelExit chooses between the cancel and the stop
	 * callback.
	 */
	private boolean mIsControllerStop;
	private boolean mIsEncodeFinish;
	private boolean mIsCancelExit;
	/**
	 * Playback delay in slices: the speaker value applies without a USB mic, the headset value
	 * applies with a headset or USB mic. Both are used to rewind saved song positions and as the
	 * receiver's clip skip count.
	 */
	private final int SPEAKERDELAYSLICE = 10;
	private final int HEADSETDELAYSLICE = 8;
	private Context mContext;
	private boolean mIsUsbMic = false;

	public AudioRecordClient(Context context, AudioManager audioManager) {
		mContext = context;
		mAudioManager = audioManager;

		// The frequency string must be digits once "Mhz" is removed, or parseInt throws
		// NumberFormatException and construction fails. For example, "1800Mhz" on 8 cores gives
		// 14400.
		int cpuFreq = Integer.parseInt(MobileInfo.getMaxCpuFreq().replace("Mhz", ""));
		mTotalCpuFreq = cpuFreq * MobileInfo.getNumCores();
	}

	private void addChannels(MusicPlayChannel.MusicPlayListener listener) {
		Logz.tag(TAG).i("create musicPlayChannel");
		// Must run before addFilters, which attaches the FIFO filter to this channel. Paths given
		// earlier through setFirstSongPath or setSecondSongPath are applied here, because those
		// setters only store the values while no channel exists.
		mMusicPlayChannel = new MusicPlayChannel(mAudioController, listener);
		if (mMusicPath != null) {
			mMusicPlayChannel.setMusicPath(mMusicPath, mAudioType);
		}
		mAudioController.addChannel(mMusicPlayChannel);
		Logz.tag(TAG).i("create effectPlayChannel");
		mEffectPlayChannel = new EffectPlayChannel(mAudioController);
		if (mMusicPath1 != null) {
			mEffectPlayChannel.setEffectPath(mMusicPath1, mAudioType1);
		}
		mAudioController.addChannel(mEffectPlayChannel);
	}

	private void addFilters(float currentVolume) {
		Logz.tag(TAG).i("create AudioFifoFilter");
		// Stores runVolume so that startRecord's later comparison against 1.0 sees it.
		mCurrentVolume = currentVolume;
		mAudioFifoFilter = new AudioFifoFilter(mAudioController, mCurrentVolume);
		// The FIFO filter is attached to mMusicPlayChannel, so addChannels must already have run
		// or this would pass null.
		mAudioController.addFilter(mAudioFifoFilter, mMusicPlayChannel);
		mWhiffMicFilter = new WhiffMicFilter(mAudioController, 2048);
		mAudioController.addInputFilter(mWhiffMicFilter);
		mEqualizerFilter = new EqualizerFilter(mAudioController.SAMPLERATE);
		mAudioController.addInputFilter(mEqualizerFilter);
		// noise reduction only on devices with enough total CPU frequency
		if (mTotalCpuFreq >= 1000) {
			Logz.tag(TAG).i("create NoiseReductionFilter");
			mNoiseReductionFilter = new NoiseReductionFilter(mAudioController, mAudioFifoFilter);
			mAudioController.addInputFilter(mNoiseReductionFilter);
		}
		mVocodeFilter = new ChannelVocodeFilter(mAudioController.SAMPLERATE);
		mAudioController.addInputFilter(mVocodeFilter);
		mAsmrFilter = new AsmrFilter(mAudioController.SAMPLERATE);
		mAudioController.addInputFilter(mAsmrFilter);
		mSoundConsoleFilter = new SoundConsoleFilter(mAudioController.SAMPLERATE, 2, 4096);
		mAudioController.addInputFilter(mSoundConsoleFilter);
	}

	private void addReceivers() {
		Logz.tag(TAG).i("create RecorderReceiver");
		// The same RecorderReceiver is registered as both input and output receiver and gets both
		// delay constants, while the AI receiver only taps input. Both take mSavePath, so
		// setSavePath has to be called before startRecord.
		mRecorderReceiver = new RecorderReceiver(mAudioController, mSavePath, SPEAKERDELAYSLICE, HEADSETDELAYSLICE);
        mRecorderAIReceiver = new RecorderAIReceiver(mSavePath);
		mAudioController.addInputReceiver(mRecorderReceiver);
		mAudioController.addInputReceiver(mRecorderAIReceiver);
		mAudioController.addOutputReceiver(mRecorderReceiver);
	}

	private void buildRecordState() {
		mTmpRecordEdit = new RecordEdit();
		// Captures everything needed to roll back to this moment: FIFO handle, volume, bus states,
		// receiver counters, song paths and channel positions.
		mTmpRecordEdit.audioEgineHandle = mAudioFifoFilter.saveFifoState();
		mTmpRecordEdit.currentVolume = mCurrentVolume;
		mTmpRecordEdit.micOn = mAudioController.mReceiveInput;
		mTmpRecordEdit.music1On = mMusicPlayChannel.getChannelPlaying();
		mTmpRecordEdit.music2On = mEffectPlayChannel.getChannelPlaying();
		mTmpRecordEdit.FIFOCount = mRecorderReceiver.mBuildInTransiteSlices;
		mTmpRecordEdit.tansNum = mRecorderReceiver.mBuildInInputTransiteSlices;
		mTmpRecordEdit.totalSampNum = mRecorderReceiver.mTotalFrameNum ;
		mTmpRecordEdit.musicPath = mMusicPath;
		mTmpRecordEdit.musicPath1= mMusicPath1;
		mTmpRecordEdit.mAudioType = mAudioType;
		mTmpRecordEdit.mAudioType1 = mAudioType1;
		mTmpRecordEdit.Song1Pos1 = mMusicPlayChannel.mSongPosList;
		mTmpRecordEdit.Song2Pos1 = mEffectPlayChannel.mSongPosList;
		// Song positions are rewound by the route delay, clamped at zero, and only for buses that
		// are on. Speaker without a USB mic uses 10, so 25 becomes 15 and 7 becomes 0. Headset or
		// USB mic uses 8 instead; the two tests exclude each other because the first requires no
		// USB mic.
		if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE && !mAudioController.getUsbMicStatus()) {
			if (mCurrentMusicBus) {
				mTmpRecordEdit.Song1Pos1 = mTmpRecordEdit.Song1Pos1 >= SPEAKERDELAYSLICE ? mTmpRecordEdit.Song1Pos1 - SPEAKERDELAYSLICE : 0;
			}
			if (mCurrentEffectBus) {
				mTmpRecordEdit.Song2Pos1 = mTmpRecordEdit.Song2Pos1 >= SPEAKERDELAYSLICE ? mTmpRecordEdit.Song2Pos1 - SPEAKERDELAYSLICE : 0;
			}
		}
		if (mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE || mAudioController.getUsbMicStatus()) {
			if (mCurrentMusicBus) {
				mTmpRecordEdit.Song1Pos1 = mTmpRecordEdit.Song1Pos1 >= HEADSETDELAYSLICE ? mTmpRecordEdit.Song1Pos1 - HEADSETDELAYSLICE : 0;
			}
			if (mCurrentEffectBus) {
				mTmpRecordEdit.Song2Pos1 = mTmpRecordEdit.Song2Pos1 >= HEADSETDELAYSLICE ? mTmpRecordEdit.Song2Pos1 - HEADSETDELAYSLICE : 0;
			}
		}

		mTmpRecordEdit.musicListTAG = mMusicTag;
		mTmpRecordEdit.musicBoxTAG = mMusicTag1;
	}

	public static void cleanCacheVoice(String path){
		LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/AudioRecordClient");
		LogzUtils.i("RecordEngine cleanCacheVoice %s", path);
		Log.d("AACEncodeThread"," cleanCacheVoice path = "+path);

		// The path is concatenated as is, so it must end with a separator. Files that are absent
		// are skipped, and the results of delete are ignored.
		String voice = path + "voice.pcm";
		String music = path + "music.pcm";

		File voiceFile = new File(voice);
		if(voiceFile.exists()){
			voiceFile.delete();
		}
		File musicFile = new File(music);
		if(musicFile.exists()){
			musicFile.delete();
		}
	}

	private void createAudioController(String savePath) {
		// The controller receives this client as its listener, which is how the on* callbacks
		// arrive. The Bluetooth manager created here may later be released or recreated by
		// notifyAudioDeviceChanged.
		mAudioController = new AudioController(this, savePath, true, true, SPEAKERDELAYSLICE, HEADSETDELAYSLICE);
		mBluetoothManager = new BluetoothManager2nd(this);
	}

	public static void deleteCrashStatusFiles() {
		Logz.tag(TAG).i("deleteCrashStatusFiles");
		// All three crash-status helpers work on recordStatusSavePathBeforeEditTime, the same
		// location RecordEditFile is started on in startRecord.
		RecordEditFile.deleteCrashStatusFiles(recordStatusSavePathBeforeEditTime);
	}

	public static String getMaxCrashStatusPath() {
		Logz.tag(TAG).i("getMaxCrashStatusPath");
		return RecordEditFile.getMaxCrashStatusPath(recordStatusSavePathBeforeEditTime);
	}

	/**
	 * 获取录制模式，当前是否更改了音频输出设备
	 */
	private void getRecordMode() {
		if (mAudioController == null) {
			return ;
		}
		// A wired headset or the controller's Bluetooth flag selects headset mode; anything else
		// is speaker mode. With no controller yet, nothing changes.
		if (mAudioManager.isWiredHeadsetOn() || mAudioController.mIsBluetoothOn) {
			mAudioController.mRecordMode = AudioController.RecordMode.HEADSETMODE;
		} else {
			mAudioController.mRecordMode = AudioController.RecordMode.SPEAKERMODE;
		}
	}

	public static boolean hasMaxCrashStatusFile() {
		Logz.tag(TAG).i("hasMaxCrashStatusFile");
		return RecordEditFile.hasMaxCrashStatusFile(recordStatusSavePathBeforeEditTime);
	}

	private void recoverRecStatus(String path) {
		Logz.tag(TAG).i("recoverRecStatus recover continue record status");
		// Needs startRecord to have built the receivers, channels and FIFO filter and to have
		// created mRecordEditFile. A missing or unreadable file only logs and leaves the fresh
		// session state as it is.
		if (mRecordEditFile == null) {
			Logz.tag(TAG).e("mRecordEditFile is null");
			return;
		}
		mTmpRecordEdit = mRecordEditFile.readObj(path);
		if (mTmpRecordEdit == null) {
			Logz.tag(TAG).e("mTmpRecordEdit is null, maybe path %s doesn't exist", path);
			return;
		}
		mCurrentVolume = mTmpRecordEdit.currentVolume;

		mRecorderReceiver.mBuildInTransiteSlices = mTmpRecordEdit.FIFOCount;
		mRecorderReceiver.mBuildInInputTransiteSlices = mTmpRecordEdit.tansNum;
		mRecorderReceiver.mTotalFrameNum = mTmpRecordEdit.totalSampNum;
		mRecorderReceiver.mTempframeNum = mTmpRecordEdit.readSampNum;

		Log.d("AACEncodeThread","recoverRecStatus.mTotalFrameNum = "+mRecorderReceiver.mTotalFrameNum);

		mCurrentMicBus = mTmpRecordEdit.micOn;
		mCurrentMusicBus = mTmpRecordEdit.music1On;
		mCurrentEffectBus = mTmpRecordEdit.music2On;
		// The song paths go through the setters so the channels reload them and the fields match
		// the snapshot.
		setFirstSongPath(mTmpRecordEdit.musicPath, mTmpRecordEdit.mAudioType, mTmpRecordEdit.musicListTAG);
		setSecondSongPath(mTmpRecordEdit.musicPath1, mTmpRecordEdit.mAudioType1, mTmpRecordEdit.musicBoxTAG);
		// Channels resume one slice past the saved position, with both trailing arguments zero; a
		// saved Song1Pos1 of 15 restarts at 16.
		mMusicPlayChannel.resetMusicStateAfterRecover(mTmpRecordEdit.Song1Pos1+1, 0, 0);
		mEffectPlayChannel.resetEffectStateAfterRecover(mTmpRecordEdit.Song2Pos1+1, 0, 0);

		mAudioFifoFilter.recoverFifoState(mCurrentVolume, mCurrentMicBus);
		// With any playback bus on, the receiver skips the route's delay slices; a mic-only
		// session leaves mClipSkipCount untouched. Unlike buildRecordState, this test looks only
		// at the record mode and not at the USB mic status.
		if ((mCurrentMusicBus || mCurrentEffectBus)) {
			if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) {
				mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
			}
			if (mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE) {
				mRecorderReceiver.mClipSkipCount = HEADSETDELAYSLICE;
			}
		}

		// The listener is told the restored volume, with a step of 0.
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onVolumeChanged(mCurrentVolume, 0);
		}
	}


	/**
	 * Synchronized with startRecord, so a stop cannot interleave with controller construction. It
	 * only asks the controller to stop; channels, filters and receivers are released separately in
	 * onRecordResourceFinished.
	 */
	private synchronized void releaseResource() {
		if (mAudioController != null) {
			mAudioController.stopController();
        }
	}

	/**
	 * Removes a recorded span given in milliseconds and rolls the mix state back to a kept
	 * snapshot, returning the time the receiver actually cut.
	 */
	public long audioEdit(long cutTimeStart, long cutTimeEnd) {
		RecordEdit tmpRecordEdit;
		long realCutTime=0;

		Logz.tag(TAG).i("audioEdit record");
		Log.d("AACEncodeThread"," audioEdit cutTimeStart = "+cutTimeStart);
		Log.d("AACEncodeThread"," audioEdit cutTimeEnd = "+cutTimeEnd);

		Logz.tag(TAG).i("audio clip time %d",cutTimeStart);

		try{
			Log.d("AACEncodeThread"," audioEdit mAudioController.mVoiceFile.length() = "+mAudioController.mVoiceFile.length());
			Log.d("AACEncodeThread"," audioEdit mAudioController.mVoiceFile.time = "+(mAudioController.mVoiceFile.length()*1000/44100/2/2));
			// The voice file length becomes milliseconds as bytes * 1000 / 44100 / 2 / 2, so
			// 176400 bytes is 1000 ms. A cut from 0 or earlier to that length or beyond resets the
			// whole recording instead. Any exception here, such as one from a null voice file, is
			// printed and the partial cut goes ahead.
			if(cutTimeStart<=0 && cutTimeEnd >= (mAudioController.mVoiceFile.length()*1000/44100/2/2) ){
				return resetAudioRecord(false);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// Cutting from the start also clears the receiver's audio delay and clamps the start to 0.
		if (cutTimeStart<=0) {
            mRecorderReceiver.cleanAudioDelay();
            cutTimeStart = 0;
        }

		// Both times pass through the receiver first, and these converted values are what gets
		// mapped to snapshot indexes.
		long cutStart = mRecorderReceiver.getClipDuration(cutTimeStart);
		long cutEnd = mRecorderReceiver.getClipDuration(cutTimeEnd);
		Log.d("AACEncodeThread"," audioEdit cutStart = "+cutStart);
		Log.d("AACEncodeThread"," audioEdit cutEnd = "+cutEnd);
		// totalSampNum holds the snapshot count before any removal and is reused for the FIFO
		// reset. With no snapshots, nothing is cut and 0 is returned.
		int totalSampNum = mRecordEditList.size();
        if (totalSampNum <= 0) {
            return realCutTime;
        }
//		分片剪辑时间和真实剪辑时间并不相同，需要通过剪辑时间求剪辑分片起始点和结束点，再通过两点求真实剪辑时间
		int cutStartIndex;
		// Indexes count back from the newest snapshot, treating each as 8192 samples at 44100 Hz.
		// A value of 1000 ms gives round(5.38) = 5, so with 20 snapshots the index is 14. The
		// start index is kept at 1 or more, so snapshot 0 is never removed here.
		if (cutStart<=0) {
			cutStartIndex = mRecordEditList.size() - 1;
		}else{
			cutStartIndex = mRecordEditList.size() - 1 - Math.round(cutStart * 44100f / 8192f / 1000f);
		}

		if (cutStartIndex<=0) {
			cutStartIndex = 1;
		}

		Logz.tag(TAG).i("audio clip index %d",cutStartIndex);
		int cutEndIndex;
        // A non-positive end maps to the newest snapshot. Either way the index is then clamped
        // into 0 to size - 1; with 20 snapshots and an end of 0 it is 19.
        if (cutEnd <= 0) {
            cutEndIndex = mRecordEditList.size() - 1;
        } else {
            cutEndIndex = mRecordEditList.size() - 1 - Math.round(cutEnd * 44100f / 8192f / 1000f);
        }

		if (cutEndIndex < 0) {
            cutEndIndex = 0;
        } else if (cutEndIndex > mRecordEditList.size() - 1) {
			cutEndIndex = mRecordEditList.size()-1;
        }
		Logz.tag(TAG).i("audio clip index %d",cutEndIndex);
		Log.d("AACEncodeThread"," audioEdit cutStartIndex = "+cutStartIndex);
		Log.d("AACEncodeThread"," audioEdit cutEndIndex = "+cutEndIndex);
		Log.d("AACEncodeThread"," audioEdit mRecordEditList.size() 0= "+mRecordEditList.size());
		tmpRecordEdit=new RecordEdit();
		// When the end index is the newest snapshot, the state rolls back to the snapshot at the
		// start index; otherwise it stays at the newest one. In the example, end 19 picks snapshot
		// 14.
		if (cutEndIndex>=mRecordEditList.size() - 1) {
			tmpRecordEdit = mRecordEditList.get(cutStartIndex);
		}else {
			tmpRecordEdit = mRecordEditList.get(mRecordEditList.size()-1);
		}

		// Removing at the same index repeatedly deletes cutEndIndex - cutStartIndex entries
		// starting at the start index, and nothing when that difference is not positive. The
		// example removes 5, leaving 15.
		for(int i = cutStartIndex; i< cutEndIndex; i++)
			mRecordEditList.remove(cutStartIndex);

        Log.d("AACEncodeThread", " audioEdit mRecordEditList.size() 2= " + mRecordEditList.size());

		RecordEdit tmpMusicEdit = new RecordEdit();
		int lastMusicIndex = mMusicEditList.size() - 1;
		// The music list loses the same number of entries from its tail, stopping once the index
		// drops below 0.
		for(int i = lastMusicIndex; i> lastMusicIndex - cutEndIndex + cutStartIndex ;i--){
			if (i < 0) {
				break;
			}

			mMusicEditList.remove(i);
		}

		if (mMusicEditList.size() > 0) {
			tmpMusicEdit = mMusicEditList.get(mMusicEditList.size()-1);
		}

		mAudioController.flushController();


        // The span is recomputed from whole slices: 5 slices are 5 * 8192 / 44100 * 1000 = 928.79
        // ms, truncated to 928. The receiver then cuts the 928 ms that end at cutTimeEnd.
        float mTmpCutTimeEnd = cutEndIndex - cutStartIndex;
        mTmpCutTimeEnd = mTmpCutTimeEnd * 1.0f * 8192f / 44100f;
        mTmpCutTimeEnd = mTmpCutTimeEnd * 1000f;
        cutTimeStart = cutTimeEnd - (long) mTmpCutTimeEnd;
		realCutTime = mRecorderReceiver.cutTimeMs(cutTimeStart, cutTimeEnd);

        mCurrentMusicBus = tmpRecordEdit.music1On;
        mMusicPlayChannel.setChannelPlaying(mCurrentMusicBus);

        mCurrentEffectBus = tmpRecordEdit.music2On;
        mEffectPlayChannel.setChannelPlaying(mCurrentEffectBus);

        // Bus states come from the chosen snapshot. mReceiveInput is the same mic gate that micOn
        // sets.
        mCurrentMicBus = tmpRecordEdit.micOn;
        mAudioController.mReceiveInput = mCurrentMicBus;
		Log.d("AACEncodeThread"," audioEdit mRecorderReceiver.mTotalFrameNum0 = "+mRecorderReceiver.mTotalFrameNum);
		Log.d("AACEncodeThread"," audioEdit realCutTime = "+realCutTime);
		// The frame total drops by what the receiver reports, and the latest snapshot is kept in
		// step so stopRecord saves the reduced total.
		mRecorderReceiver.mTotalFrameNum -= realCutTime;
		mTmpRecordEdit.totalSampNum = mRecorderReceiver.mTotalFrameNum;
		mRecorderReceiver.mTempframeNum = tmpRecordEdit.readSampNum;
		Log.d("AACEncodeThread"," audioEdit mRecorderReceiver.mTotalFrameNum1 = "+mRecorderReceiver.mTotalFrameNum);
		// The FIFO gets the chosen snapshot's handle and the count of snapshots newer than the
		// start index: 20 - 14 - 1 = 5 in the example.
		mAudioFifoFilter.resetFifoStatus(tmpRecordEdit.audioEgineHandle, totalSampNum - cutStartIndex - 1);
		mCurrentVolume = tmpRecordEdit.currentVolume;
		mRecorderReceiver.mBuildInTransiteSlices = tmpRecordEdit.FIFOCount;
		mRecorderReceiver.mBuildInInputTransiteSlices = tmpRecordEdit.tansNum;

		setFirstSongPath(tmpRecordEdit.musicPath, tmpRecordEdit.mAudioType, tmpRecordEdit.musicListTAG);
		setSecondSongPath(tmpRecordEdit.musicPath1, tmpRecordEdit.mAudioType1, tmpRecordEdit.musicBoxTAG);

		int musicPos = tmpRecordEdit.Song1Pos1;
		int musicPos1 = tmpRecordEdit.Song2Pos1;

		// Channels resume from the snapshot positions, combined with the receiver's mDifference
		// and its read frame count.
		mMusicPlayChannel.resetMusicStateAfterRecover(musicPos, mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);
		mEffectPlayChannel.resetEffectStateAfterRecover(musicPos1, mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);

		// Same clip skip as in recoverRecStatus, except that here a USB mic counts as headset, as
		// it does in buildRecordState.
		if ((mCurrentMusicBus || mCurrentEffectBus)) {
			if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE && !mAudioController.getUsbMicStatus()) {
				mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
			}
			if (mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE || mAudioController.getUsbMicStatus()) {
				mRecorderReceiver.mClipSkipCount = HEADSETDELAYSLICE;
			}
		}

		// The rollback snapshot becomes the crash-status record, so recovery after a crash starts
		// from it.
		if (mRecordEditFile != null) {
			mRecordEditFile.writeCrashStatusObj(tmpRecordEdit);
		}
		return realCutTime;
	}

	public void cancelRecord() {
		Logz.tag(TAG).i("cancel record");
		// Marks the exit as a cancel before stopping, so notifyStopFinish reports
		// onRecordCancelFinished and the recorder receiver is released with the cancel flag.
		mIsCancelExit = true;
		releaseResource();
	}

	public void destroyReplay() {
		if (mAudioController != null) {
			mAudioController.destroyReplay();
		}
	}

	public int getASMRDiraction() {
		// The ASMR getters fall back to 0 or false, and the ASMR setters do nothing, until
		// addFilters has created the filter.
		if(mAsmrFilter!=null){
			return mAsmrFilter.getDiraction();
		}
		return 0;
	}

	public boolean getASMROn() {
		if(mAsmrFilter!=null){
			return mAsmrFilter.getFilterOn();
		}
		return false;
	}

	/**
	 * "1" refers to the second song, which plays on the effect channel. These channel getters need
	 * startRecord to have run.
	 */
	public long getDecoder1Position() {
		return mEffectPlayChannel.getDecoderPosition();
	}

	public long getDecoderPosition() {
		return mMusicPlayChannel.getDecoderPosition();
	}

	public String getFirstSongPath() {
		return mMusicPath;
	}

	public boolean getFirstSongPlaying() {
		// Returns the tracked bus flag, which music1On, callbacks and rollbacks keep updated,
		// rather than asking the channel.
		return mCurrentMusicBus;
	}

	public JNIFFmpegDecoder.AudioType getFirstSongType() {
		return mAudioType;
	}

	public boolean getIsReplaying() {
		if (mAudioController != null) {
			return mAudioController.getIsReplaying();
		}
		return false;
	}

	public boolean getMicOpened() {
		return mCurrentMicBus;
	}

	public long getMusic1Duration() {
		return mEffectPlayChannel.getEffectDuration();
	}

	public long getMusic1Tag() {
		return mMusicTag1;
	}

	public long getMusicDuration() {
		return mMusicPlayChannel.getMusicDuration();
	}

	public long getMusicTag() {
		return mMusicTag;
	}

	public long getRecTime() {
		if (mRecorderReceiver == null || mAudioController == null) {
			Logz.tag(TAG).e("mRecorderReceiver or mAudioController has not create");
			return 0;
		}
		// Converts the receiver's frame total to milliseconds. For example, 88200 frames at a
		// SAMPLERATE of 44100 give 2000 ms.
		long recordTime =  (long) (mRecorderReceiver.mTotalFrameNum * 1.0 / mAudioController.SAMPLERATE * 1000.0);
		return recordTime;
	}

	public long getReplayTime() {
		if (mAudioController != null) {
			return mAudioController.getReplayTime();
		}
		return 0;
	}

	public String getSavePath() {
		return mSavePath;
	}

	public String getSecondSongPath() {
		return mMusicPath1;
	}

	public boolean getSecondSongPlaying() {
		return mCurrentEffectBus;
	}

	public JNIFFmpegDecoder.AudioType getSecondSongType() {
		return mAudioType1;
	}

	public boolean getUsbMicStatus() {
		return mIsUsbMic;
	}

	public void initRecordEngine(String parameters) {
		Logz.tag(TAG).e("initRecordEngine parameters = %s",parameters);
		// Only hands the string to LizhiEngineParameter; nothing in this client changes.
		LizhiEngineParameter.initParameters(parameters);
	}

	public boolean isEncodingStatus() {
		if (mAudioController != null) {
			return mAudioController.isEncodingStatus();
		}
		return false;
	}

	public boolean isRecordThreadAlive() {
		if (mAudioController != null) {
			return mAudioController.isRecordThreadAlive();
		}
		return false;
	}

	public void micOn(boolean isOn) {
		Logz.tag(TAG).i("mic %b", isOn);
		// Turning any bus on starts the controller; turning one off pauses it only when the mic,
		// music and effect flags are all false. music1On and music2On follow the same rule for
		// their own channel.
		mAudioController.mReceiveInput = isOn;
		mCurrentMicBus = isOn;
		if(isOn){
			mAudioController.startController();
		}
		if (!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus) {
			mAudioController.pauseController();
		}
	}

	public void music1On(boolean isOn) {
		Logz.tag(TAG).i("music %b", isOn);
		mMusicPlayChannel.setChannelPlaying(isOn);
		mCurrentMusicBus = isOn;
		if(isOn){
			mAudioController.startController();
		}
		if (!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus) {
			mAudioController.pauseController();
		}
	}

	public void music2On(boolean isOn) {
		Logz.tag(TAG).i("effect %b", isOn);
		mEffectPlayChannel.setChannelPlaying(isOn);
		mCurrentEffectBus = isOn;
		if(isOn){
			mAudioController.startController();
		}
		if (!mCurrentMicBus && !mCurrentMusicBus && !mCurrentEffectBus) {
			mAudioController.pauseController();
		}
	}

	public void notifyAudioDeviceChanged(boolean toOutputSpeaker) {
		// toOutputSpeaker is only logged, because the route is read from AudioManager. A wired
		// headset drops the Bluetooth manager and reports Bluetooth off; otherwise the manager is
		// recreated if needed and the current SCO state is passed on.
		Logz.tag(TAG).e("bluetoothDeviceChanged bluetoothOn = " + toOutputSpeaker);
		synchronized(mBluetoothLock) {
			boolean isHeadsetOn = mAudioManager.isWiredHeadsetOn();
			Logz.tag(TAG).e("bluetoothDeviceChanged isHeadsetOn = " + isHeadsetOn);
			if (isHeadsetOn) {
				if (mBluetoothManager != null) {
					mBluetoothManager.release();
					mBluetoothManager = null;
				}
				if (mAudioController != null) {
					mAudioController.bluetoothDeviceChanged(false);
				}
			} else {
				if (mBluetoothManager == null) {
					mBluetoothManager = new BluetoothManager2nd(this);
				}

				boolean isBluetoothOn = mAudioManager.isBluetoothScoOn();
				Logz.tag(TAG).e("bluetoothDeviceChanged isBluetoothOn = " + isBluetoothOn);
				if (mAudioController != null) {
					mAudioController.bluetoothDeviceChanged(isBluetoothOn);
				}
			}
		}

		// The mode is recomputed after the controller's Bluetooth flag may have changed. With the
		// mic on, the FIFO filter is also notified.
		getRecordMode();
		if (mCurrentMicBus && mAudioFifoFilter != null) {
			mAudioFifoFilter.notifyVolumeChanged();
		}
	}

	public void notifyStopFinish() {
		Log.d("RecordEngine", "AACEncodeThread notifyStopFinish onRecordStopFinished");
		// Called from both onControllerStopFinished and onEncodeFinished, so whichever arrives
		// second makes the single listener call, cancel or stop depending on mIsCancelExit.
		if (mIsControllerStop && mIsEncodeFinish) {
			if (mRecordEngineListener != null) {
				if (mIsCancelExit) {
					mRecordEngineListener.onRecordCancelFinished();
				} else {
					mRecordEngineListener.onRecordStopFinished();
				}
			}
		}
	}

	@Override
	public void onAddMicVolume(float volume) {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onAddMicVolume(volume);
		}
	}

	@Override
	public void onAddMusicVolumeData(float volume) {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onAddMusicVolumeData(volume);
		}
	}

	@Override
	public void onAddVolumeData(float volume) {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onAddVolumeData(volume);
		}
	}

	@Override
	public void onControllerStopFinished() {
		mIsControllerStop = true;
		notifyStopFinish();
	}

	@Override
	public void onEffectPlayFinished() {
		// Reaching the end of the effect turns its bus off, which pauses the controller if mic and
		// music are off too, before the listener is told. The music callbacks below do the same
		// through music1On.
		music2On(false);
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onEffectPlayFinished();
		}
	}

	@Override
	public void onEncodeFinished() {
		// After reporting, it asks the controller to stop again; releaseResource calls
		// stopController only while a controller exists.
		mIsEncodeFinish = true;
		notifyStopFinish();
		releaseResource();
	}

	@Override
	public void onEncodeUpdata(float progress) {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onEncodeUpdata(progress);
		}
	}

	@Override
	public void onInitFinish() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onInitFinish(true);
		}
	}

	@Override
	public void onInitMediaError() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onInitMediaError();
		}
	}

	@Override
	public void onMusicFileNonExist() {
		music1On(false);
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onMusicFileNonExist();
		}
	}

	@Override
	public void onMusicPlayFinished() {
		music1On(false);
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onMusicPlayFinished();
		}
	}

	@Override
	public void onOpenMediaError() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onOpenMediaError();
		}
	}

	@Override
	public void onRecordChannelHasBeenForbidden() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onRecordChannelHasBeenForbidden();
		}
	}

	@Override
	public void onRecordChannelRecordingError() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onRecordChannelRecordingError();
		}
	}

	@Override
	public void onRecordChannelWhiffMic() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onRecordChannelWhiffMic();
		}
	}

	@Override
	public void onRecordFileLostError() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onRecordFileLostError();
		}
	}

	@Override
	public void onRecordPcmData(byte[] pcmData) {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onRecordPcmData(pcmData);
		}
	}

	@Override
	public void onRecordResourceFinished() {
		// Frees each channel, filter and receiver that was created; the noise filter is null on
		// devices below the CPU threshold. The recorder receiver is told whether the session was
		// cancelled.
		if(mMusicPlayChannel != null){
			mMusicPlayChannel.release();
		}
		if(mEffectPlayChannel != null){
			mEffectPlayChannel.release();
		}
		if(mNoiseReductionFilter != null){
			mNoiseReductionFilter.release();
		}
		if(mAudioFifoFilter != null){
			mAudioFifoFilter.release();
		}
		if(mEqualizerFilter != null){
			mEqualizerFilter.release();
		}
		if(mVocodeFilter != null){
			mVocodeFilter.release();
		}
		if(mAsmrFilter!=null){
			mAsmrFilter.release();
		}
		if (mWhiffMicFilter != null){
			mWhiffMicFilter.release();
		}
		if(mSoundConsoleFilter!=null){
			mSoundConsoleFilter.release();
		}
		if(mRecorderReceiver != null){
			mRecorderReceiver.release(mIsCancelExit);
		}
        if(mRecorderAIReceiver != null){
            mRecorderAIReceiver.release();
        }
	}

	@Override
	public void onSaveRecordState() {
		// Each save builds a new RecordEdit, so both lists and the crash file share that one
		// object and earlier entries are never overwritten.
		buildRecordState();
		mRecordEditList.add(mTmpRecordEdit);
		mMusicEditList.add(mTmpRecordEdit);

		if (mRecordEditFile != null) {
			mRecordEditFile.writeCrashStatusObj(mTmpRecordEdit);
		}
	}

	@Override
	public void onStorageFull() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onStorageFull();
		}
	}

	@Override
	public void onUsbMicStatusChanged(boolean isUsbMicOpen) {
		// The flag is stored even before a controller exists; the route is then re-read as after
		// any device change.
		mIsUsbMic = isUsbMicOpen;
		if (mAudioController != null) {
			mAudioController.setUsbMicStatus(isUsbMicOpen);
		}
		// 获取录制模式，当前是否更改了音频输出设备
		notifyAudioDeviceChanged(false);
	}

	@Override
	public void onUsbRecording() {
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onUsbRecording();
		}
	}

	@Override
	public void onVolumeChanged(float currentVolume, float currentVolumeStep) {
		// Keeps the local volume in step with the controller so later snapshots record it.
		mCurrentVolume = currentVolume;
		if (mRecordEngineListener != null) {
			mRecordEngineListener.onVolumeChanged(currentVolume, currentVolumeStep);
		}
	}

	public void pauseRecord() {
		Logz.tag(TAG).i("pause record");
		mAudioController.pauseController();
		// In speaker mode without a USB mic and with the mic on, playing channels are rewound by
		// 10 slices and the receiver is set to skip 10, the same delay buildRecordState subtracts
		// from saved positions.
		if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE && !mAudioController.getUsbMicStatus()&& mCurrentMicBus) {
			if (mCurrentMusicBus) {
				mMusicPlayChannel.resetMusicStateAfterRecover(mMusicPlayChannel.mSongPosList - SPEAKERDELAYSLICE, 0, 0);
			}
			if (mCurrentEffectBus) {
				mEffectPlayChannel.resetEffectStateAfterRecover(mEffectPlayChannel.mSongPosList - SPEAKERDELAYSLICE, 0, 0);
			}
			mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
		}
	}

	public void pauseReplay() {
		if (mAudioController != null) {
			mAudioController.pauseReplay();
		}
	}

	public void recordSave(){
		if(mRecorderReceiver != null){
			mRecorderReceiver.recordSave();
		}
	}
	/**
	 * 当前录音重置为开始状态
	 * @param isDrafts true：为草稿恢复状态 false:为编辑动作恢复状态
	 */
	public long resetAudioRecord(boolean isDrafts) {
		Logz.tag(TAG).i("resetAudioRecord record");
		Log.d("AACEncodeThread"," resetAudioRecord isDrafts = "+isDrafts);
		Log.d("AACEncodeThread"," resetAudioRecord List 0= "+mRecordEditList.size());
		// Rolls everything back to snapshot 0. If the list is empty, a fresh RecordEdit supplies
		// default values and nothing is cut.
		int indexFinish = 0;
		long realCutTime = 0;
		// The delay and the controller buffers are cleared before any state is replaced.
		mRecorderReceiver.cleanAudioDelay();
        mAudioController.flushController();
        RecordEdit tmp1RecordEdit = new RecordEdit();

		try{
			if (mRecordEditList.size() > 0) {
				tmp1RecordEdit = mRecordEditList.get(0);
				indexFinish = mRecordEditList.size();
				// Snapshot 0 is read before the loop, which then removes size - 1 entries from the
				// front of the list.
				for (int i = 1; i < indexFinish; i++) {
					mRecordEditList.remove(0);
				}
				// Cuts the whole voice file from 0, measured in ms as bytes / 44100 / 2 / 2 *
				// 1000. Any exception is printed and the rollback continues with what was read.
				realCutTime = mRecorderReceiver.cutVoiceMs(0, (long) (mAudioController.mVoiceFile.length() * 1.0f / 44100f / 2f / 2f * 1000f));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Log.d("AACEncodeThread","resetAudioRecord List 1= "+mRecordEditList.size());

        mCurrentMusicBus = tmp1RecordEdit.music1On;
        mMusicPlayChannel.setChannelPlaying(mCurrentMusicBus);

        mCurrentEffectBus = tmp1RecordEdit.music2On;
        mEffectPlayChannel.setChannelPlaying(mCurrentEffectBus);

        mCurrentMicBus = tmp1RecordEdit.micOn;
        mAudioController.mReceiveInput = mCurrentMicBus;
		Log.d("AACEncodeThread"," resetAudioRecord tmp1RecordEdit.totalSampNum = "+tmp1RecordEdit.totalSampNum);
		if(isDrafts){
			mRecorderReceiver.mTotalFrameNum = tmp1RecordEdit.totalSampNum;
		}else{
			mRecorderReceiver.mTotalFrameNum = tmp1RecordEdit.totalSampNum;
		}

		mTmpRecordEdit.totalSampNum = mRecorderReceiver.mTotalFrameNum;
		mRecorderReceiver.mTempframeNum = tmp1RecordEdit.readSampNum;
		Log.d("AACEncodeThread"," resetAudioRecord mRecorderReceiver.mTotalFrameNum = "+mRecorderReceiver.mTotalFrameNum);
        // The FIFO reset count is the snapshot count minus one: 20 snapshots give 19, and an empty
        // list gives -1.
        mAudioFifoFilter.resetFifoStatus(tmp1RecordEdit.audioEgineHandle, indexFinish - 1);
        mCurrentVolume = tmp1RecordEdit.currentVolume;
        mRecorderReceiver.mBuildInTransiteSlices = tmp1RecordEdit.FIFOCount;
        mRecorderReceiver.mBuildInInputTransiteSlices = tmp1RecordEdit.tansNum;
		setFirstSongPath(tmp1RecordEdit.musicPath, tmp1RecordEdit.mAudioType, tmp1RecordEdit.musicListTAG);
		setSecondSongPath(tmp1RecordEdit.musicPath1, tmp1RecordEdit.mAudioType1, tmp1RecordEdit.musicBoxTAG);

        int musicPos = tmp1RecordEdit.Song1Pos1;
        int musicPos1 = tmp1RecordEdit.Song2Pos1;

		Log.d("AACEncodeThread"," resetAudioRecord tmp1RecordEdit.musicPath = "+tmp1RecordEdit.musicPath);
		Log.d("AACEncodeThread"," resetAudioRecord musicPos1 = "+musicPos);
		Log.d("AACEncodeThread"," resetAudioRecord mRecorderReceiver.mDifference = "+mRecorderReceiver.mDifference);
        mMusicPlayChannel.resetMusicStateAfterRecover(musicPos, mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);
        mEffectPlayChannel.resetEffectStateAfterRecover(musicPos1, mRecorderReceiver.mDifference, mRecorderReceiver.mTempframeNum);

        // Same route-dependent clip skip as in audioEdit.
        if ((mCurrentMusicBus || mCurrentEffectBus)) {
            if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE && !mAudioController.getUsbMicStatus()) {
                mRecorderReceiver.mClipSkipCount = SPEAKERDELAYSLICE;
            }
            if (mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE || mAudioController.getUsbMicStatus()) {
                mRecorderReceiver.mClipSkipCount = HEADSETDELAYSLICE;
            }
        }

		// The restored snapshot becomes the crash-status record.
		if (mRecordEditFile != null) {
			mRecordEditFile.writeCrashStatusObj(tmp1RecordEdit);
		}
		return realCutTime;
	}

    public void resumeRecord() {
        Logz.tag(TAG).i("resume record");

        // Always flushes before resuming, and starts the controller only if some bus is on.
        mAudioController.flushController();
        if (mCurrentMicBus || mCurrentMusicBus || mCurrentEffectBus) {
            mAudioController.startController();
        }
    }

	public void resumeReplay() {
		if (mAudioController != null) {
			mAudioController.resumeReplay();
		}
	}

	public void seekReplay(long position) {
		if (mAudioController != null) {
			mAudioController.seekReplay(position);
		}
	}

	public void setASMRDiraction(int diraction) {
		Logz.tag(TAG).i("setASMRDiraction diraction = " + diraction);
		if(mAsmrFilter!=null){
			mAsmrFilter.setDiraction(diraction);
		}
	}

	public void setASMRDistance(float distance) {
		Logz.tag(TAG).i("setASMRDistance distance = " + distance);
		if(mAsmrFilter!=null){
			mAsmrFilter.setDistance(distance);
		}
	}

	public void setASMROn(boolean isOn) {
		Logz.tag(TAG).i("setASMROn isASMROn = " + isOn);
		if(mAsmrFilter!=null){
			mAsmrFilter.setFilterOn(isOn);
		}
	}

	public void setASMRRotate(boolean isOn_only, boolean isClockwise) {
		Logz.tag(TAG).i("setASMRRotate isClockWise = " + isClockwise);
		if(mAsmrFilter!=null){
			mAsmrFilter.setRotate(isOn_only, isClockwise);
		}
	}

	public void setFirstSongPath(String firstSongPath, JNIFFmpegDecoder.AudioType musicType, long music_tag) {
		setFirstSongPath(firstSongPath, musicType, music_tag, -1);
	}

	public void setMonitor(boolean isOn) {
			Logz.tag(TAG).i("setMonitor isMonitor = " + isOn);
		if (mAudioController != null) {
			mAudioController.setMonitor(isOn);
		}
	}

	public void setMusicDelayPosition(float delayTime) {
		Logz.tag(TAG).i("setMusicDelayPosition position = " + delayTime);
		// The delay is clamped to the range -0.6 to 0.6, then dropped if there is no receiver or
		// audio delay yet. Headset mode uses 8 slices and speaker mode 10, each plus 2, so speaker
		// passes 12.
		if (delayTime > 0.6f) {
			delayTime = 0.6f;
		} else if (delayTime < -0.6f) {
			delayTime = -0.6f;
		}
		if (mRecorderReceiver == null || mRecorderReceiver.mAudioDelay == null) {
			return;
		}
		int delaySlices = 8;
		if (mAudioController != null) {
			if (mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE) {
				delaySlices = 8;
			} else if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) {
				delaySlices = 10;
			}
		}
		mRecorderReceiver.mAudioDelay.resetMusicDelaySlices(delayTime, delaySlices + 2);
	}

	public void setMusicGlobalVolume(float volume) {
		Logz.tag(TAG).i("set music global volume %f",volume);
		if (mAudioController != null) {
			mAudioController.setMusicGlobalVolume(volume);
		}
	}

	public void setMusicVolume(float volume) {
		Logz.tag(TAG).i("set music volume %f",volume);
		if (mAudioFifoFilter != null) {
			mAudioFifoFilter.setVolume(volume);
		}
		mCurrentVolume = volume;
	}

    public void setRecordAIMaxLength(int value) {
        Logz.tag(TAG).d("setRecordAIMaxLength lengthByS = " + value);
        if (mRecorderAIReceiver != null) {
            mRecorderAIReceiver.setRecordAIMaxLength(value);
        }
    }

    public void setRecordAIOn(boolean isOn, int type, int bitrate) {
        Logz.tag(TAG).d("setRecordAIOn isOpen = " + isOn);
        Logz.tag(TAG).d("setRecordAIOn bitrate = " + bitrate);
        if (mRecorderAIReceiver != null) {
            mRecorderAIReceiver.setRecordAIParameter(type, bitrate);
            mRecorderAIReceiver.setRecordAIOn(isOn);
        }
    }

    public void setRecordAIPath(String savePath) {
        Logz.tag(TAG).d("setResource savePath = " + savePath);
        if (mRecorderAIReceiver != null) {
            mRecorderAIReceiver.setRecordAIPath(savePath);
        }
    }

    public void setRecordEngineListener(AudioMixClient.RecordEngineListener recordEngineListener) {
		mRecordEngineListener = recordEngineListener;
	}

	public void setRecordMode(boolean isPro) {
		// Static flag on AudioController, so it applies to every controller, including ones built
		// later.
		AudioController.isProfessionalMode = isPro;
	}

	public void setRecordReplayListener(RecordReplay.RecordReplayListener recordReplayListener) {
		if (mAudioController != null) {
			mAudioController.setRecordReplayListener(recordReplayListener);
		}
	}

	public void setSavePath(String savePath) {
		Logz.tag(TAG).i("setSavePath %s",savePath);
		Log.d("AACEncodeThread"," resetAudioRecord path = "+savePath);
		mSavePath = savePath;
	}

	public void setSecondSongPath(String secondSongPath, JNIFFmpegDecoder.AudioType type, long music_tag) {
		Logz.tag(TAG).i("set effect path %s",secondSongPath);
		// Path, type and tag are stored even without a channel so that addChannels can apply them
		// later.
		mMusicPath1 = secondSongPath;
		mAudioType1 = type;
		mMusicTag1 = music_tag;
		if (mEffectPlayChannel != null) {
			mEffectPlayChannel.setEffectPath(secondSongPath, type);
		}
	}

	public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type) {
		Logz.tag(TAG).i("setSoundConsole type = " + type);
		if (mEqualizerFilter != null) {
			// The same fixed ten equalizer gains and nine reverb values are applied whatever the
			// type, and only then is the console type set.
			float[] mGain = { -12, 0, 0, 1, 2, 2, 1, -2, -9, -12 };
			mEqualizerFilter.setEqualizerPara(mGain);
		}
		if (mSoundConsoleFilter != null) {
			float[] mParams = { 0.0f, 0.5f, 1.0f, 0.5f, 0.0f, 0.2f, 1.0f, 0.1f, 0.5f };
			mSoundConsoleFilter.setReverbPara(mParams);
		}
		if (mSoundConsoleFilter != null) {
			mSoundConsoleFilter.setSoundConsoleType(type);
		}
	}

	public void setStrength(float strength) {
		if (mVocodeFilter != null) {
			mVocodeFilter.setStrength(strength);
		}
	}

	public void setStyle(JNIChannelVocoder.VocoderType style, String resourcePath) {
		LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/AudioRecordClient");
		LogzUtils.i("RecordEngine setStyle style = " + style, new Object[0]);
		Log.i("RecordEngine","AACEncodeThread setStyle style = " + style);
		String resourceName = resourcePath;
		// Each vocoder type maps to a .wav file of the same name under resourcePath. Defalt, and
		// any type not listed, keep resourcePath itself.
		switch(style) {
			case Defalt:
				resourceName = resourcePath;
				break;
			case cello:
				resourceName = resourcePath + "cello.wav";
				break;
			case sheep:
				resourceName = resourcePath + "sheep.wav";
				break;
			case piano:
				resourceName = resourcePath + "piano.wav";
				break;
			case cow:
				resourceName = resourcePath + "cow.wav";
				break;
			case pig:
				resourceName = resourcePath + "pig.wav";
				break;
			case scrape:
				resourceName = resourcePath + "scrape.wav";
				break;
			case horse:
				resourceName = resourcePath + "horse.wav";
				break;
			case gorilla:
				resourceName = resourcePath + "gorilla.wav";
				break;
			case crow:
				resourceName = resourcePath + "crow.wav";
				break;
			case flute1:
				resourceName = resourcePath + "flute1.wav";
				break;
			case string:
				resourceName = resourcePath + "string.wav";
				break;
			case string1:
				resourceName = resourcePath + "string1.wav";
				break;
			case harmonic:
				resourceName = resourcePath + "harmonic.wav";
				break;
			case pinknoise:
				resourceName = resourcePath + "pinknoise.wav";
				break;
			case stream:
				resourceName = resourcePath + "stream.wav";
				break;
			case creaking:
				resourceName = resourcePath + "creaking.wav";
				break;
			case horse_low_grunt:
				resourceName = resourcePath + "horse_low_grunt.wav";
				break;
			case werewolf:
				resourceName = resourcePath + "werewolf.wav";
				break;
			case robot:
				resourceName = resourcePath + "robot.wav";
				break;
			case flowing_sand:
				resourceName = resourcePath + "flowing_sand.wav";
				break;
			case other:
				resourceName = resourcePath + "other.wav";
				break;

		}

		// Nothing is applied when the name is empty or the file does not exist; the equalizer
		// gains and the vocoder style change only together.
		if(StringUtils.isNullOrEmpty(resourceName) || !new File(resourceName).exists()) {
			return;
		}
		if (mEqualizerFilter != null) {
			float[] mGain = { -12, 0, 0, 1, 2, 2, 1, -2, -9, -12 };
			mEqualizerFilter.setEqualizerPara(mGain);
		}
		if (mVocodeFilter != null) {
			mVocodeFilter.setStyle(style, resourcePath);
		}
	}

	public void setVoiceBeautifyFilter(String params) {
		Logz.tag(TAG).e("setVoiceBeautifyFilter parameters = %s",params);
		// The string is parsed into LizhiEngineParameter first and then read back. The console is
		// reset to Default with the parsed reverb, the vocoder to Defalt with no resource, and the
		// equalizer takes the parsed gains.
		LizhiEngineParameter.setVoiceBeautifyFilterParameters(params);
		if (mSoundConsoleFilter != null) {
			mSoundConsoleFilter.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
			mSoundConsoleFilter.setReverbPara(LizhiEngineParameter.voice_beautify_filter_reverb);
		}
		if (mVocodeFilter != null) {
			mVocodeFilter.setStyle(JNIChannelVocoder.VocoderType.Defalt, null);
		}
		if (mEqualizerFilter != null) {
			mEqualizerFilter.setEqualizerPara(LizhiEngineParameter.voice_beautify_filter_eq_gain);
		}
	}

	public void setVoiceVolume(float volume) {
		Logz.tag(TAG).i("set voice volume %f", volume);
		if (mAudioController != null) {
			mAudioController.setVoiceVolume(volume);
		}
	}

	public void setWhiffMic(boolean isOn) {
		if (mWhiffMicFilter != null) {
			mWhiffMicFilter.setFilterOn(isOn);
		}
	}

	public synchronized void startRecord(String recoverPath, float runVolume, MusicPlayChannel.MusicPlayListener musicPlayListener) {
		try {
			Logz.tag(TAG).i("audioMixerClient Start with recoverPath %s",recoverPath);
			Log.d("AACEncodeThread"," resetAudioRecord recoverPath = "+recoverPath);

			// Build order matters. The controller comes first and the mode is read next; channels
			// come before filters, which attach to the music channel; receivers come last, and
			// recovery needs all of them. mSavePath must already be set.
			createAudioController(mSavePath);
			getRecordMode();
			addChannels(musicPlayListener);
			addFilters(runVolume);
			addReceivers();

			// addFilters has just copied runVolume into mCurrentVolume, so a run volume other than
			// 1.0 is pushed to the FIFO filter.
			if (mCurrentVolume != 1.0f) {
				setMusicVolume(mCurrentVolume);
			}
			// The crash-status writer is created and started once per client; later starts reuse
			// it.
			if (mRecordEditFile == null) {
				mRecordEditFile = new RecordEditFile();
				mRecordEditFile.start(recordStatusSavePathBeforeEditTime);
			}
			mRecoverPath = recoverPath;

			if (mRecoverPath != null) {
				Logz.tag(TAG).i("continue record mode");
				recoverRecStatus(mRecoverPath);
				mRecoverPath = null;
			}
			mAudioController.setPriority(Thread.MAX_PRIORITY);
			mAudioController.start();

		} catch (OutOfMemoryError e){
			Logz.tag(TAG).e(e);
			if (mRecordEngineListener != null) {
				Logz.tag(TAG).e("AudioMixClient start error");
				mRecordEngineListener.onOutOfMemoryError();
			}
		} catch (IllegalStateException e) {
			Logz.tag(TAG).e("AudioMixClient start error");
		}
	}

	public void startReplayWithTime(long startTime) {
		if (mAudioController != null) {
			mAudioController.startReplayWithTime(startTime);
		}
	}

	public void stopRecord() {
		Logz.tag(TAG).i("audioMixerClient Stop");
		// Marks a normal stop so notifyStopFinish reports onRecordStopFinished. After asking the
		// controller to stop, the crash-status writer is stopped, or a writer is created if none
		// exists, and the latest snapshot is written to recordStatusSavePath.
		mIsCancelExit = false;
		releaseResource();
		if (mRecordEditFile == null) {
			mRecordEditFile = new RecordEditFile();
		} else {
			mRecordEditFile.stop();
		}
		mRecordEditFile.writeObj(recordStatusSavePath, mTmpRecordEdit);
	}

	public void stopReplay() {
		if (mAudioController != null) {
			mAudioController.stopReplay();
		}
	}

	public void usbStatusChanged(boolean isUsbConnected) {
		if (mAudioController != null) {
			mAudioController.usbStatusChanged(isUsbConnected);
		}
	}

	public void setFirstSongPath(String firstSongPath, JNIFFmpegDecoder.AudioType musicType, long music_tag, long skipTime) {
		Logz.tag(TAG).i("set music path %s",firstSongPath);
		// When a channel exists, the new song is loaded and skipped by skipTime; the
		// three-argument form passes -1.
		mMusicPath = firstSongPath;
		mAudioType = musicType;
		mMusicTag = music_tag;
		if (mMusicPlayChannel != null) {
			mMusicPlayChannel.setMusicPath(firstSongPath, musicType);
			mMusicPlayChannel.skipTime(skipTime);
		}
	}
}
