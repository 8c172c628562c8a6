/*
 * Captures microphone PCM, mixes it with playing channels, plays the mix and keeps voice and music
 * PCM files that can be trimmed and replayed. A background AudioRecordThread fills a CycleBuffer,
 * and run() drains it into 2048-short blocks. Each block goes to the input receivers, then
 * groupMixData renders the channel and group tree into mTopGroup.mCurrentMixData, which is written
 * to an AudioTrack, resampled first when Bluetooth is on. Control threads talk to the loop only
 * through shared flags: mRunPaused with mRunPausedone for the pause handshake, mRunStoped to end
 * the loop, and isAudiotrackChanged to rebuild the track. The usual order of calls is to
 * construct, register channels, filters and receivers, call start(), then startController() to
 * leave the initial paused state, and stopController() to finish.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record2nd.audiomix.AudioRecordThread;
import com.dorvinia.cylavik.record2nd.audiomix.CycleBuffer;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.AudioDelay;
import com.dorvinia.cylavik.record2nd.audiomixerclient.modules.AudioFile;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.cylavik.utilities.VoiceResample;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A Thread whose run() is the whole capture, mix and playback loop, so start() must be called once
 * for any audio to flow.
 */
public class AudioController
  extends Thread
{
  private static final String TAG = "AudioController";
  /**
   * Lower bound for the speaker AudioTrack buffer in bytes: audioTrackBufCal keeps doubling the
   * platform minimum until it reaches this value.
   */
  private static int AUDIOMINBUFTHRESHOLD = 20000;
  public static boolean isProfessionalMode = true;
  /**
   * Rate used to turn file byte offsets into milliseconds and as the input rate of the Bluetooth
   * resampler.
   */
  public int SAMPLERATE = 44100;
  /**
   * Rate the AudioTrack is built with; run() switches it between SAMPLERATE and
   * BLUETOOTHSAMPLERATE whenever isAudiotrackChanged is set.
   */
  public int PLAYERSAMPLERATE = 44100;
  public final int CHANNELNUM = 2;
  public final int OUTFRAMES = 2048;
  /**
   * Entry limit per group; addChannel and createChannelGroupWithinGroup check the same value as
   * the literal 4.
   */
  private final int CHILDRENCHANNELSMAX = 4;
  private final int FILTERSMAX = 8;
  private final int RECEIVERSMAX = 3;
  private final int OUTTRACKCHANNEL = 12;
  /**
   * Source id 1 is what input receivers get in setupWithAudioController, receiveData and tearDown;
   * id 2 marks the top group's output receivers.
   */
  public static final int SOURCEINPUT = 1;
  public static final int SOURCEMAINOUPUT = 2;
  /**
   * When false, run() replaces every mic block with silence before it reaches the save receivers
   * and the mix.
   */
  public boolean mReceiveInput = false;
  private boolean mIsInputEnable = false;
  private boolean mIsOutputEnable = false;
  
  /**
   * Counts of filled slots at the front of the two input arrays below; add and remove methods keep
   * the used entries packed into indexes 0..count-1.
   */
  private int mInputFilterCount;
  private int mInputReceiverCount;
  private FilterAction[] mInputFilterAction = new FilterAction[8];
  private ReceiverAction[] mInputReceiverAction = new ReceiverAction[3];
  
  /**
   * Scratch buffer of 4096 shorts (2048 stereo frames), shared by every channel render in
   * groupMixData and cleared before each use.
   */
  private short[] mNewData = new short['က'];
  private short[] mNewEffectData = new short['က'];
  public AudioDelay mAudioDelay = null;
  /**
   * mRunStoped ends the run loop; mRunPaused makes the loop drain and discard input; mRunPausedone
   * is the loop's acknowledgement that pauseController polls for.
   */
  private boolean mRunStoped = true;
  private boolean mRunPaused = true;
  private boolean mRunPausedone = false;
  
  private AudioRecordThread mAudioRecord = null;
  private CycleBuffer mRecordCycleBuffer = null;
  /**
   * Holds recorded shorts that are not yet consumed, and mDataOffset is how many of them are
   * valid; flushController drops them by zeroing the offset.
   */
  private short[] mVoiceDataBuf = null;
  private int mDataOffset = 0;
  private AudioTrack mAudioTrack = null;
  private boolean mIsMonitor = LizhiEngineParameter.ear_monitor;
  private AudioTrack mAudioTrackMonitor = null;
  /**
   * Set by bluetoothDeviceChanged and cleared by run() after it has recreated the AudioTrack at
   * the new rate.
   */
  public boolean isAudiotrackChanged;
  public int BLUETOOTHSAMPLERATE = 32000;
  private VoiceResample bluetoothResample;
  /**
   * Output buffer for resampled Bluetooth audio; tmpBluetoothBuf holds the second 2048-short half
   * of a mix block before it is resampled.
   */
  private short[] bluetoothBuffer = new short[20480];
  private short[] tmpBluetoothBuf = new short[2048];
  private int mRecSize;
  public RecordMode mRecordMode;
  public boolean mIsBluetoothOn;
  /**
   * Default target, replaced in the constructor; the voice, music and effect paths start from the
   * same value.
   */
  private String mSavePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/record.aac";
  public RandomAccessFile mVoiceFile = null;
  public String mVoiceFilePath = this.mSavePath;
  
  public RandomAccessFile mMusicFile = null;
  public String mMusicFilePath = this.mSavePath;
  
  public AudioFile effectFile;
  public String mEffectFilePath = this.mSavePath;
  public boolean isEncoding = false;
  /**
   * Gains applied in getMixData; the setters accept only values strictly between 0 and 10.
   */
  private float mVoiceVolume = 1.0F;
  private float mMuiscGlobalVolume = 1.0F;
  public AudioRecordListener mAudioRecordListener;
  private GroupStruct mTopGroup;
  /**
   * Tells voicePcmProcess that the mono buffer already holds the current data, so no
   * stereo-to-mono conversion is needed before the first mono filter.
   */
  boolean mVoiceMonoReady = true;
  private boolean mIsUsbMic = false;
  
  private RecordReplay recordReplay = null;
  /**
   * Pending byte offset for the next getMixData read, with -1 meaning no seek pending; the initial
   * 0 makes the first replay read start at the file beginning.
   */
  private long recordPlaySeekPos = 0L;
  /**
   * Replay position in milliseconds, derived from the voice file pointer after each replay block.
   */
  private long recordReplayTime = 0L;
  private RecordReplay.RecordReplayListener mRecordReplayListener;
  private int mSpeakerDelaySlices;
  private int mHeadsetDelaySlices;
  
  /**
   * Derives sibling PCM file names from the given save path: for "/x/y/record.aac" the files
   * become "/x/y/voice.pcm", "/x/y/music.pcm" and "/x/y/effect.pcm".
   */
  public AudioController(AudioRecordListener listener, String path, boolean isInputNeed, boolean isOutPutNeed, int speaderDelaySlices, int headsetDelaySlices)
  {
    this.mAudioRecordListener = listener;
    mIsInputEnable = isInputNeed;
    mIsOutputEnable = isOutPutNeed;
    mSavePath = path;
    Log.d("AACEncodeThread", " AudioController path = " + mSavePath);
    if (!StringUtils.isNullOrEmpty(mSavePath))
    {
      File dir = new File(mSavePath);
      String savedirPath = dir.getParent();
      mVoiceFilePath = (savedirPath + "/voice.pcm");
      mMusicFilePath = (savedirPath + "/music.pcm");
      mEffectFilePath = (savedirPath + "/effect.pcm");
    }
    else
    {
      mVoiceFilePath = (mSavePath + "voice.pcm");
      mMusicFilePath = (mSavePath + "music.pcm");
      mEffectFilePath = (mSavePath + "effect.pcm");
    }
    mSpeakerDelaySlices = speaderDelaySlices;
    mHeadsetDelaySlices = headsetDelaySlices;
    // mRecordMode has not been assigned in this constructor yet, so the comparison sees its
    // default null and the speaker slice count is passed to AudioDelay.
    mAudioDelay = new AudioDelay(this, mRecordMode == RecordMode.HEADSETMODE ? mHeadsetDelaySlices : mSpeakerDelaySlices);
    
    mTopGroup = new GroupStruct();
    Logz.tag("AudioController").i("new top group 0x%h", new Object[] { this.mTopGroup });
    // Cleared here so that isRecordThreadAlive already reports true before start() is called.
    mRunStoped = false;
    if (recordReplay == null) {
      recordReplay = new RecordReplay(this);
    }
  }
  
  /**
   * Doubles buf recursively until it reaches AUDIOMINBUFTHRESHOLD. For example, 3528 becomes 7056,
   * then 14112, then 28224, which is returned. The caller passes only positive sizes, since a
   * non-positive one would never grow.
   */
  private static int audioTrackBufCal(int buf)
  {
    if (buf < AUDIOMINBUFTHRESHOLD) {
      buf = audioTrackBufCal(buf * 2);
    }
    return buf;
  }
  
  private int mAudioBufSize;
  private int mAudioMinBufSize;
  // Converts little-endian 16-bit PCM bytes to shorts
  private void byteToShort(byte[] bData, short[] sData, int bSize)
  {
    int idx = 0;
    for (int i = 0; i < bSize / 2; i++)
    {
      idx = i * 2;
      sData[i] = 0;
      sData[i] = ((short)(sData[i] | (short)(bData[idx] & 0xFF)));
      idx++;
      sData[i] = ((short)(sData[i] | (bData[idx] & 0xFF) << 8));
    }
  }
  
  /**
   * Builds a 16-bit stereo streaming track at PLAYERSAMPLERATE, or returns null when the platform
   * minimum is not positive or the track fails to reach STATE_INITIALIZED (1), in which case the
   * track is released first.
   */
  private AudioTrack creatAudioTrack()
  {
    AudioTrack audioTrack = null;
    mAudioMinBufSize = AudioTrack.getMinBufferSize(PLAYERSAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 2);
    if (mAudioMinBufSize > 0)
    {
      mAudioBufSize = audioTrackBufCal(mAudioMinBufSize);
      // With Bluetooth on, stream type 0 (voice call) is used with the bare minimum buffer;
      // otherwise stream type 3 (music) gets the enlarged buffer from audioTrackBufCal.
      if (mIsBluetoothOn)
      {
        audioTrack = new AudioTrack(0, PLAYERSAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 2, mAudioMinBufSize, 1);
        
        Logz.tag("AudioController").e("creatAudioTrack mIsBluetoothOn = " + mIsBluetoothOn);
      }
      else
      {
        audioTrack = new AudioTrack(3, PLAYERSAMPLERATE, AudioFormat.CHANNEL_OUT_STEREO, 2, mAudioBufSize, 1);
        
        Logz.tag("AudioController").e("creatAudioTrack STREAM_MUSIC !");
      }
      if (audioTrack.getState() == 1) {
        return audioTrack;
      }
      audioTrack.release();
    }
    return null;
  }
  
  /**
   * Recursively mixes one group into its mCurrentMixData. Each playing leaf channel renders 2048
   * frames, runs its own filters and receivers, and is added with clipping. A nested entry is
   * first mixed by recursion into its groupStruct and then added. Last, the filters and receivers
   * stored on the group's own groupChannel process the finished sum.
   */
  private void groupMixData(GroupStruct groupStruct)
  {
    ChannelStruct savechannelstruct = groupStruct.groupChannel;
    
    makeMute(groupStruct.mCurrentMixData);
    for (int i = 0; i < groupStruct.mChannelCount; i++)
    {
      ChannelStruct channelstruct = groupStruct.mChannels[i];
      if (channelstruct.mType == ChannelType.TYPECHANNEL)
      {
        if (channelstruct.mChannelAction.getChannelPlaying())
        {
          // Cleared so that a channel filling less than the full block cannot leak the previous
          // channel's samples into the mix.
          makeMute(this.mNewData);
          makeMute(this.mNewEffectData);
          // A channel that returns false from renderChannelData adds nothing to this block.
          if (channelstruct.mChannelAction.renderChannelData(2048, this.mNewData))
          {
            for (int k = 0; k < channelstruct.mFilterCount; k++) {
              channelstruct.mFilters[k].renderFilterData(2048, this.mNewData);
            }
            for (int k = 0; k < channelstruct.mReceiverCount; k++) {
              channelstruct.mReceivers[k].receiveData(2048, this.mNewData, 0);
            }
            mixRecordData(groupStruct.mCurrentMixData, this.mNewData, 4096);
          }
        }
      }
      else
      {
        groupMixData(channelstruct.groupStruct);
        
        mixRecordData(groupStruct.mCurrentMixData, channelstruct.groupStruct.mCurrentMixData, 4096);
      }
    }
    for (int i = 0; i < savechannelstruct.mFilterCount; i++) {
      savechannelstruct.mFilters[i].renderFilterData(2048, groupStruct.mCurrentMixData);
    }
    for (int i = 0; i < savechannelstruct.mReceiverCount; i++) {
      // The receiver id must match the one used in addOutputReceiver: 2 for the top group, the
      // group's hashCode otherwise.
      if (groupStruct == mTopGroup) {
        savechannelstruct.mReceivers[i].receiveData(2048, groupStruct.mCurrentMixData, 2);
      } else {
        savechannelstruct.mReceivers[i].receiveData(2048, groupStruct.mCurrentMixData, groupStruct.hashCode());
      }
    }
  }
  
  /**
   * Zeroes the whole array; a null or empty array is left as it is.
   */
  private void makeMute(short[] recData)
  {
    if ((recData != null) && (recData.length > 0)) {
      for (int i = 0; i < recData.length; i++) {
        recData[i] = 0;
      }
    }
  }
  
  /**
   * Adds recData2 into recData1 with saturation. Despite its name, byteLen counts shorts: 30000 +
   * 10000 = 40000 becomes 32767, and -30000 + -10000 becomes -32768.
   */
  private void mixRecordData(short[] recData1, short[] recData2, int byteLen)
  {
    for (int i = 0; i < byteLen; i++)
    {
      int iMix = recData1[i] + recData2[i];
      iMix = iMix > 32767 ? 32767 : iMix;
      iMix = iMix < -32768 ? -32768 : iMix;
      
      recData1[i] = ((short)iMix);
    }
  }
  
  /**
   * Duplicates each mono sample into left and right, so stereoData must hold 2 * monoBufLen
   * shorts; mono {5, 7} becomes {5, 5, 7, 7}.
   */
  private void monoToStereo(short[] monoData, short[] stereoData, int monoBufLen)
  {
    int i = 0;int j = 0;
    while (i < monoBufLen)
    {
      stereoData[(j++)] = monoData[i];
      stereoData[(j++)] = monoData[i];
      i++;
    }
  }
  
  /**
   * Takes the first len shorts into buffer and shifts the rest of array down by len. The vacated
   * tail keeps stale values, and only mDataOffset says how much of array is valid.
   */
  private void moveArray(short[] array, short[] buffer, int len)
  {
    System.arraycopy(array, 0, buffer, 0, len);
    System.arraycopy(array, len, array, 0, array.length - len);
  }
  
  /**
   * Reports a 0..1 level to the listener. With dataLen 2048 the loop sums 512 absolute samples,
   * which cannot overflow an int, and divides by 512.
   */
  private void notifyInputVolume(int dataLen, short[] data)
  {
    int i = 0;
    int iValue = 0;
    float fVolume = 0.0F;
    float fVolumepro = 0.0F;
    // Average amplitude over every fourth sample
    for (i = 0; i < dataLen; i += 4) {
      iValue += Math.abs(data[i]);
    }
    fVolume = (float) iValue / (dataLen / 4);
    fVolume = fVolume > 32767.0F ? 32767.0F : fVolume;
    
    // Scales to 0..1, so an average amplitude of 16383 reports about 0.5.
    fVolumepro = fVolume * 1.0F / 32767.0F;
    if (mAudioRecordListener != null) {
      mAudioRecordListener.onAddMicVolume(fVolumepro);
    }
  }
  
  /**
   * Multiplies voiceDataLen samples by globalVolume and clamps: 20000 * 2.0 gives 40000, which is
   * stored as 32767. A gain outside 0..10 zeroes every sample.
   */
  private void scaleVoiceData(short[] voice, float globalVolume, int voiceDataLen)
  {
    int iVoice = 0;
    for (int i = 0; i < voiceDataLen; i++)
    {
      iVoice = 0;
      if ((globalVolume >= 0.0F) && (globalVolume <= 10.0F)) {
        iVoice = (int)(voice[i] * globalVolume);
      }
      iVoice = iVoice > 32767 ? 32767 : iVoice;
      iVoice = iVoice < -32768 ? -32768 : iVoice;
      
      voice[i] = ((short)iVoice);
    }
  }
  
  /**
   * Depth-first search of the group tree, skipping null slots, that returns the first leaf whose
   * action is the same object, or null.
   */
  private ChannelStruct searchChannelFromGroup(ChannelAction action, GroupStruct groupStruct)
  {
    for (int i = 0; i < groupStruct.mChannelCount; i++) {
      if (groupStruct.mChannels[i] != null) {
        if (groupStruct.mChannels[i].mType == ChannelType.TYPECHANNEL)
        {
          if (groupStruct.mChannels[i].mChannelAction == action) {
            return groupStruct.mChannels[i];
          }
        }
        else
        {
          ChannelStruct tmpChannel = searchChannelFromGroup(action, groupStruct.mChannels[i].groupStruct);
          if (tmpChannel != null) {
            return tmpChannel;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Keeps only the left channel (the even indexes): stereo {1, 2, 3, 4} gives mono {1, 3}.
   */
  private void stereoToMono(short[] monoData, short[] stereoData, int monoBufLen)
  {
    int j = 0;
    for (int i = 0; i < monoBufLen; i++)
    {
      monoData[j] = stereoData[(2 * i)];
      j++;
    }
  }
  
  /**
   * Runs the input filter chain, converting only when a filter needs the other form, and isMono
   * tracks which buffer holds the current data. Example with monoReady true and the filters
   * [STEREO2STEREO, MONO2MONO]: the first filter expands to stereo and renders there, the second
   * folds back to mono and renders, and the final expansion leaves stereoData holding the result.
   */
  private void voicePcmProcess(short[] stereoData, short[] monoData, boolean monoReady)
  {
    boolean isMono = false;
    
    isMono = monoReady;
    for (int i = 0; i < this.mInputFilterCount; i++) {
      // A MONO2STEREO filter reads monoData and writes stereoData, so the current data is stereo
      // afterwards.
      if (FilterIODataType.MONO2STEREO == mInputFilterAction[i].getFilterIOdataType())
      {
        if (!isMono) {
          stereoToMono(monoData, stereoData, 2048);
        }
        isMono = false;
        mInputFilterAction[i].renderFilterData(2048, monoData, stereoData);
      }
      else if (FilterIODataType.MONO2MONO == mInputFilterAction[i].getFilterIOdataType())
      {
        if (!isMono) {
          stereoToMono(monoData, stereoData, 2048);
        }
        isMono = true;
        mInputFilterAction[i].renderFilterData(2048, monoData);
      }
      else
      {
        if (true == isMono) {
          monoToStereo(monoData, stereoData, 2048);
        }
        isMono = false;
        mInputFilterAction[i].renderFilterData(2048, stereoData);
      }
    }
    // The level is taken from monoData after the chain has run.
    notifyInputVolume(2048, monoData);
    if (true == isMono) {
      monoToStereo(monoData, stereoData, 2048);
    }
  }
  
  public void addChannel(ChannelAction action)
  {
    Logz.tag("AudioController").i("add channel 0x%h to topGroup", new Object[] { action });
    addChannel(action, mTopGroup);
  }
  
  /**
   * Looks up the channel anywhere in the tree; the filter is dropped with a log entry when the
   * channel is unknown or already has 8 filters.
   */
  public void addFilter(FilterAction filterAction, ChannelAction chaAction)
  {
    ChannelStruct pchannel = null;
    Logz.tag("AudioController").i("add filter 0x%h to channel 0x%h", new Object[] { filterAction, chaAction });
    
    pchannel = searchChannelFromGroup(chaAction, mTopGroup);
    if (pchannel == null)
    {
      Logz.tag("AudioController").e("can't search channelStruct, addFilter to channel 0x%h failed", new Object[] { chaAction });
      return;
    }
    if (pchannel.mFilterCount == 8)
    {
      Logz.tag("AudioController").e("filters added channel 0x%h already up to max %d", new Object[] { chaAction, Integer.valueOf(8) });
      return;
    }
    pchannel.mFilters[(pchannel.mFilterCount++)] = filterAction;
  }
  
  /**
   * Filters run in voicePcmProcess in the order they are added here; a ninth one is refused.
   */
  public void addInputFilter(FilterAction filterAction)
  {
    Logz.tag("AudioController").i("add filter 0x%h to input", new Object[] { filterAction });
    if (mInputFilterCount == 8)
    {
      Logz.tag("AudioController").e("filters added input already up to max %d", new Object[] { Integer.valueOf(8) });
      return;
    }
    mInputFilterAction[(mInputFilterCount++)] = filterAction;
  }
  
  /**
   * The receiver is set up with source id 1 before it is stored, and is refused when 3 are already
   * present.
   */
  public void addInputReceiver(ReceiverAction action)
  {
    Logz.tag("AudioController").i("add receiver 0x%h to input", new Object[] { action });
    if (mInputReceiverCount == 3)
    {
      Logz.tag("AudioController").e("receiver added input already up to max %d", new Object[] { Integer.valueOf(3) });
      return;
    }
    action.setupWithAudioController(1);
    mInputReceiverAction[(mInputReceiverCount++)] = action;
  }
  
  public void addOutputReceiver(ReceiverAction action)
  {
    Logz.tag("AudioController").i("add receiver 0x%h to output", new Object[] { action });
    addOutputReceiver(action, mTopGroup);
  }
  
  /**
   * Acts only on an actual change; run() rebuilds the AudioTrack at its next loop pass, and the
   * record thread is told immediately.
   */
  public void bluetoothDeviceChanged(boolean isOn)
  {
    if (mIsBluetoothOn != isOn)
    {
      isAudiotrackChanged = true;
      mIsBluetoothOn = isOn;
      if (mAudioRecord != null) {
        mAudioRecord.bluetoothDeviceChanged(isOn);
      }
    }
  }
  
  public GroupStruct createChannelGroup()
  {
    return createChannelGroupWithinGroup(mTopGroup);
  }
  
  /**
   * Returns null when the parent already has 4 entries. Otherwise the new group's header entry
   * takes one of the parent's slots, so subgroups and channels share the same limit.
   */
  public GroupStruct createChannelGroupWithinGroup(GroupStruct groupStruct)
  {
    if (groupStruct.mChannelCount == 4) {
      return null;
    }
    GroupStruct subgroup = new GroupStruct();
    Logz.tag("AudioController").i("create sub group 0x%h", new Object[] { subgroup });
    groupStruct.mChannels[(groupStruct.mChannelCount++)] = subgroup.groupChannel;
    
    return subgroup;
  }
  
  /**
   * The voice file length gives the duration in ms as bytes / rate / 2 channels / 2 bytes * 1000;
   * 1764000 bytes at 44100 Hz give 10000 ms. The start and end are clamped to 0..duration, and the
   * same range is cut from both files.
   */
  public void cutFileByte(long start, long end)
  {
    try
    {
      long totalTime = (long)(mVoiceFile.length() * 1.0F / SAMPLERATE / 2.0F / 2.0F * 1000.0F);
      Log.d("AACEncodeThread", " cutFileByte length = " + mVoiceFile.length());
      Log.d("AACEncodeThread", " cutFileByte totalTime = " + totalTime);
      Log.d("AACEncodeThread", " cutFileByte cutTimeStart = " + start);
      Log.d("AACEncodeThread", " cutFileByte cutTimeEnd = " + end);
      // An empty or reversed range is rejected before clamping, so nothing is cut.
      if (start >= end) {
        return;
      }
      if (start < 0L) {
        start = 0L;
      }
      if (end > totalTime) {
        end = totalTime;
      }
      cutVoiceFile(start, end);
      cutMusicFile(start, end);
    }
    catch (IOException e)
    {
      Log.d("AACEncodeThread", "mVoiceFile seek mMusicFile e = " + e);
      e.printStackTrace();
    }
  }
  
  /**
   * Removes the ms range [start, end) from the music file by moving everything after end down to
   * start, in 4096-byte chunks, then truncating. At 44100 Hz, cutting 1000..2000 ms moves the data
   * from byte 352800 to byte 176400 and shortens the file by 176400 bytes.
   */
  public void cutMusicFile(long start, long end)
  {
    Log.d("AACEncodeThread", " mMusicFile seek start ");
    try
    {
      long indexSrt = 0L;long indexEnd = 0L;
      byte[] data = new byte[4096];
      long oriPos = 0L;
      
      oriPos = (long)(start * 1.0F * SAMPLERATE * 2.0F * 2.0F / 1000.0F);
      // The byte offset is rounded down to a multiple of 2, one 16-bit sample.
      indexSrt = oriPos - oriPos % 2L;
      
      long oriEndPos = (long)(end * 1.0F * SAMPLERATE * 2.0F * 2.0F / 1000.0F);
      indexEnd = oriEndPos - oriEndPos % 2L;
      long endIndex = indexEnd;
      int res = 0;
      // Shift the data after the cut end down to the cut start
      for (;;)
      {
        mMusicFile.seek(endIndex);
        
        res = mMusicFile.read(data);
        if (res <= 0) {
          break;
        }
        endIndex += res;
        
        mMusicFile.seek(indexSrt);
        mMusicFile.write(data, 0, res);
        indexSrt += res;
      }
      Log.d("AACEncodeThread", " mMusicFile seek res = " + res);
      Log.d("AACEncodeThread", " mMusicFile seek writePos = " + indexSrt);
      // Truncates at the end of the moved data, so the file ends where the copy ended.
      mMusicFile.setLength(indexSrt);
      Log.d("AACEncodeThread", " mMusicFile seek end 0");
    }
    catch (IOException e)
    {
      Log.d("AACEncodeThread", "mVoiceFile seek mMusicFile e = " + e);
      e.printStackTrace();
    }
    Log.d("AACEncodeThread", " mMusicFile seek end 0");
  }
  
  /**
   * Same shift-and-truncate cut as cutMusicFile, applied to the voice file.
   */
  public void cutVoiceFile(long start, long end)
  {
    Log.d("AACEncodeThread", " cutVoiceFile seek start ");
    try
    {
      long index = 0L;long index2 = 0L;
      byte[] data = new byte[4096];
      long oriPos = 0L;
      
      oriPos = (long)(start * 1.0F * SAMPLERATE * 2.0F * 2.0F / 1000.0F);
      index = oriPos - oriPos % 2L;
      
      long oriEndPos = (long)(end * 1.0F * SAMPLERATE * 2.0F * 2.0F / 1000.0F);
      index2 = oriEndPos - oriEndPos % 2L;
      int res = 0;
      // Shift the data after the cut end down to the cut start
      for (;;)
      {
        mVoiceFile.seek(index2);
        
        res = mVoiceFile.read(data);
        if (res <= 0) {
          break;
        }
        index2 += res;
        
        mVoiceFile.seek(index);
        mVoiceFile.write(data, 0, res);
        index += res;
      }
      Log.d("AACEncodeThread", " mVoiceFile seek res = " + res);
      Log.d("AACEncodeThread", " mVoiceFile seek writePos = " + index);
      mVoiceFile.setLength(index);
      Log.d("AACEncodeThread", " mVoiceFile seek end 0");
    }
    catch (IOException e)
    {
      Log.d("AACEncodeThread", "mVoiceFile seek mMusicFile e = " + e);
      e.printStackTrace();
    }
    Log.d("AACEncodeThread", " mVoiceFile seek end 1");
  }
  
  public void destroyReplay()
  {
    if (recordReplay != null) {
      recordReplay.destroyReplay();
    }
  }
  
  /**
   * Only the unconsumed mic samples are discarded; the files and the mix tree are not touched.
   */
  public void flushController()
  {
    Logz.tag("AudioController").i("flush AudioController");
    
    mDataOffset = 0;
  }
  
  public boolean getIsReplaying()
  {
    if (recordReplay != null) {
      return recordReplay.getIsReplaying();
    }
    return false;
  }
  
  /**
   * Produces one 4096-short stereo block for replay by reading 8192 bytes from each file. It
   * applies any pending seek first and runs the voice through the input filter chain. It returns
   * null when the voice file has no more data, and returns the block even if an exception stops it
   * partway.
   */
  public short[] getMixData(boolean replay)
  {
    byte[] voiceByteData = new byte[8192];
    short[] voiceShortData = new short['က'];
    short[] voiceShortDataMono = new short[2048];
    short[] musicShortData = new short['က'];
    try
    {
      if (recordPlaySeekPos >= 0L)
      {
        Logz.tag("AudioController").i("AudioController seekReplay mVoiceFile.length() = " + mVoiceFile.length());
        // The seek is applied only when it lies within the voice file, but the pending value is
        // consumed either way.
        if (recordPlaySeekPos <= mVoiceFile.length())
        {
          if (mVoiceFile != null) {
            mVoiceFile.seek(recordPlaySeekPos);
          }
          if (mMusicFile != null) {
            mMusicFile.seek(recordPlaySeekPos);
          }
        }
        recordPlaySeekPos = -1L;
      }
      // Outside professional mode, or without a voice file, the voice part is silence and only the
      // music is heard.
      if ((mVoiceFile != null) && (isProfessionalMode))
      {
        int res = mVoiceFile.read(voiceByteData);
        if (res <= 0) {
          return null;
        }
        byteToShort(voiceByteData, voiceShortData, voiceByteData.length);
        stereoToMono(voiceShortDataMono, voiceShortData, 2048);
        voicePcmProcess(voiceShortData, voiceShortDataMono, mVoiceMonoReady);
      }
      else
      {
        makeMute(voiceShortData);
      }
      if (mMusicFile != null)
      {
        mMusicFile.read(voiceByteData);
        byteToShort(voiceByteData, musicShortData, voiceByteData.length);
      }
      // With a headset or USB mic, voice and music are scaled separately before mixing; otherwise
      // they are mixed first and the voice gain is applied to the sum.
      if ((mRecordMode == RecordMode.HEADSETMODE) || (getUsbMicStatus()))
      {
        scaleVoiceData(voiceShortData, mVoiceVolume, 4096);
        scaleVoiceData(musicShortData, mMuiscGlobalVolume, 4096);
      }
      mixRecordData(voiceShortData, musicShortData, 4096);
      if ((mRecordMode != RecordMode.HEADSETMODE) && (!getUsbMicStatus()))
      {
        scaleVoiceData(voiceShortData, mVoiceVolume, 4096);
      }
      if (replay)
      {
        // The file pointer is converted to ms, so 176400 bytes at 44100 Hz report 1000 ms.
        recordReplayTime = ((long)(mVoiceFile.getFilePointer() * 1.0F / SAMPLERATE / 2.0F / 2.0F * 1000.0F));
        if (mRecordReplayListener != null) {
          mRecordReplayListener.onEditPlayUpdate(recordReplayTime);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return voiceShortData;
  }
  
  /**
   * The voice file pointer in bytes, or 0 without a file or on an I/O error.
   */
  public long getRecordSampleByte()
  {
    try
    {
      if (mVoiceFile != null) {
        return mVoiceFile.getFilePointer();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return 0L;
  }
  
  public long getReplayTime()
  {
    return recordReplayTime;
  }
  
  public boolean getUsbMicStatus()
  {
    return mIsUsbMic;
  }
  
  public boolean isEncodingStatus()
  {
    return isEncoding;
  }
  
  public boolean isRecordThreadAlive()
  {
    return !mRunStoped;
  }
  
  /**
   * Sets the pause flag and then polls up to 100 times, 3 ms apart, for the loop's
   * acknowledgement. The acknowledgement is cleared when seen, and the AudioTrack is stopped
   * unless its play state is already stopped (1). A second call while paused returns at once.
   */
  public void pauseController()
  {
    Logz.tag("AudioController").i("pause AudioController");
    if (mRunPaused) {
      return;
    }
    mRunPaused = true;
    
    // Wait for the record thread to acknowledge the pause
    int count = 100;
    while (count > 0) {
      try
      {
        if (!mRunPausedone)
        {
          count--;
          Thread.sleep(3L);
          continue;
        }
        else
        {
          mRunPausedone = false;
          Logz.tag("AudioController").i("pause count %d", new Object[] { Integer.valueOf(100 - count) });
        }
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      break;
    }
    // The count reaches 0 only when the loop never acknowledged within the polling window.
    if (count == 0) {
      Logz.tag("AudioController").e("pause non normal");
    }
    if ((mAudioTrack != null) && (1 != mAudioTrack.getPlayState()))
    {
      Logz.tag("AudioController").i("stop audioTrack");
      mAudioTrack.stop();
    }
  }
  
  public void pauseReplay()
  {
    if (recordReplay != null) {
      recordReplay.pauseReplay();
    }
  }
  
  public void removeChannel(ChannelAction action)
  {
    Logz.tag("AudioController").i("remove channel 0x%h from topGroup", new Object[] { action });
    removeChannel(action, mTopGroup);
  }
  
  public void removeChannelGroup(GroupStruct groupStruct)
  {
    Logz.tag("AudioController").i("remove sub group 0x%h", new Object[] { groupStruct });
  }
  
  /**
   * Removes the filter from the channel's list by shifting later entries down one place and
   * clearing the last slot.
   */
  public void removeFilter(FilterAction filterAction, ChannelAction chaAction)
  {
    ChannelStruct pchannel = null;
    Logz.tag("AudioController").i("remove filter 0x%h from channel 0x%h", new Object[] { filterAction, chaAction });
    
    pchannel = searchChannelFromGroup(chaAction, mTopGroup);
    if (pchannel == null)
    {
      Logz.tag("AudioController").e("can't search channelStruct, addFilter to channel 0x%h failed", new Object[] { chaAction });
      return;
    }
    for (int i = 0; i < pchannel.mFilterCount; i++) {
      if (filterAction == pchannel.mFilters[i])
      {
        for (int j = i; j < pchannel.mFilterCount - 1; j++) {
          pchannel.mFilters[j] = pchannel.mFilters[(j + 1)];
        }
        pchannel.mFilters[(pchannel.mFilterCount - 1)] = null;
        pchannel.mFilterCount -= 1;
      }
    }
  }
  
  public void removeInputFilter(FilterAction filterAction)
  {
    Logz.tag("AudioController").i("remove filter 0x%h from input", new Object[] { filterAction });
  }
  
  /**
   * Removes the receiver from the input list in the same way, then calls tearDown(1) whether or
   * not it was found.
   */
  public void removeInputReceiver(ReceiverAction action)
  {
    Logz.tag("AudioController").i("remove receiver 0x%h from input", new Object[] { action });
    for (int i = 0; i < mInputReceiverCount; i++) {
      if (action == mInputReceiverAction[i])
      {
        for (int j = i; j < mInputReceiverCount - 1; j++) {
          mInputReceiverAction[j] = mInputReceiverAction[(j + 1)];
        }
        mInputReceiverAction[(mInputReceiverCount - 1)] = null;
        mInputReceiverCount -= 1;
      }
    }
    action.tearDown(1);
  }
  
  public void removeOutputReceiver(ReceiverAction action)
  {
    Logz.tag("AudioController").i("remove receiver 0x%h from output", new Object[] { action });
  }
  
  public void resumeReplay()
  {
    if (recordReplay != null) {
      recordReplay.resumeReplay();
    }
  }
  
  /**
   * Sets up the record thread, the resampler and the tracks, then loops until mRunStoped is set.
   * Each pass reads from the cycle buffer and turns every full 2048-short block into a mix block
   * that is played. The finally block releases all resources, deletes the voice and music files
   * and notifies the listener.
   */
  @Override
  public void run()
  {
    if (mIsInputEnable)
    {
      mRecordCycleBuffer = new CycleBuffer(102400);
      mAudioRecord = new AudioRecordThread();
      mAudioRecord.setRecordListener(mAudioRecordListener);
      mAudioRecord.initRecord(mRecordCycleBuffer);
      
      Logz.tag("AudioController").i("start audio record thread");
      mAudioRecord.start();
    }
    bluetoothResample = new VoiceResample();
    bluetoothResample.init(SAMPLERATE, 1, BLUETOOTHSAMPLERATE, 1, 2048);
    if (mIsOutputEnable)
    {
      // Creation is tried twice; if both attempts fail, onOpenMediaError is raised and the loop
      // still runs.
      mAudioTrack = creatAudioTrack();
      if (mAudioTrack == null)
      {
        mAudioTrack = creatAudioTrack();
        if (mAudioTrack == null)
        {
          Logz.tag("AudioController").e("mAudioTrack is null");
          if (mAudioRecordListener != null) {
            mAudioRecordListener.onOpenMediaError();
          }
        }
        else
        {
          Logz.tag("AudioController").i("play audio track");
          mAudioTrack.play();
        }
      }
      else
      {
        Logz.tag("AudioController").i("play audio track");
        mAudioTrack.play();
      }
    }
    // The monitor track is created whether or not output is enabled; it is written only for
    // headset monitoring of mono input.
    mAudioTrackMonitor = creatAudioTrack();
    if (mAudioTrackMonitor == null)
    {
      mAudioTrackMonitor = creatAudioTrack();
      if (mAudioTrackMonitor == null)
      {
        Logz.tag("AudioController").e("mAudioTrackMonitor is null");
        if (mAudioRecordListener != null) {
          mAudioRecordListener.onOpenMediaError();
        }
      }
      else
      {
        Logz.tag("AudioController").i("mAudioTrackMonitor play audio track");
        mAudioTrackMonitor.play();
      }
    }
    else
    {
      Logz.tag("AudioController").i("mAudioTrackMonitor play audio track");
      mAudioTrackMonitor.play();
    }
    int stereoIndex = 0;
    
    int recSize = 0;
    
    short[] tmpStereoData = new short['က'];
    mRecSize = mAudioRecord.getRecordSize();
    short[] recData = new short[mRecSize];
    short[] silencedata = new short['က'];
    short[] tmpMono = new short[2048];
    // Twice one read in size, so leftover samples plus a new read have room.
    mVoiceDataBuf = new short[mRecSize * 2];
    makeMute(silencedata);
    makeMute(tmpStereoData);
    if (mAudioRecordListener != null) {
      mAudioRecordListener.onInitFinish();
    }
    try
    {
      mVoiceFile = new RandomAccessFile(mVoiceFilePath, "rw");
      mMusicFile = new RandomAccessFile(mMusicFilePath, "rw");
      Log.d("AACEncodeThread", " AudioController mVoiceFile.length() = " + mVoiceFile.length());
      Log.d("AACEncodeThread", " AudioController mMusicFile.length() = " + mMusicFile.length());
      // Both files are opened for read/write and positioned at their end, so a new recording is
      // appended after existing data.
      if (mVoiceFile.length() > 0L) {
        mVoiceFile.seek(mVoiceFile.length());
      }
      if (mMusicFile.length() > 0L) {
        mMusicFile.seek(mMusicFile.length());
      }
      do
      {
        // Replaces the output track when the Bluetooth state changed, choosing BLUETOOTHSAMPLERATE
        // or SAMPLERATE before it is recreated.
        if (isAudiotrackChanged)
        {
          mAudioTrack.stop();
          mAudioTrack.release();
          if (mIsBluetoothOn) {
            PLAYERSAMPLERATE = BLUETOOTHSAMPLERATE;
          } else {
            PLAYERSAMPLERATE = SAMPLERATE;
          }
          Logz.tag("AudioController").e("run PLAYERSAMPLERATE = " + PLAYERSAMPLERATE);
          mAudioTrack = creatAudioTrack();
          mAudioTrack.play();
          isAudiotrackChanged = false;
        }
        // While paused, input is still drained and discarded so the cycle buffer does not back up,
        // and mRunPausedone acknowledges the pause to pauseController.
        if (mRunPaused)
        {
          mRunPausedone = true;
          mRecordCycleBuffer.read(recData, mAudioRecord.getRecordSize());
          Thread.sleep(1L);
        }
        else
        {
          recSize = mRecordCycleBuffer.read(recData, mAudioRecord.getRecordSize());
          System.arraycopy(recData, 0, mVoiceDataBuf, mDataOffset, recSize);
          mDataOffset += recSize;
          // Fewer than 2048 samples are kept for the next pass, after a 1 ms sleep.
          if (mDataOffset < 2048) {
            Thread.sleep(1L);
          } else {
            while (mDataOffset >= 2048)
            {
              mVoiceMonoReady = true;
              moveArray(mVoiceDataBuf, tmpMono, 2048);
              mDataOffset -= 2048;
              // With input disabled, silence replaces the mic block while the channel mix still
              // plays.
              if (!mReceiveInput)
              {
                makeMute(tmpStereoData);
              }
              else if (!mAudioRecord.isStereoRecording())
              {
                // For mono recording, VoiceAIMode receivers get the raw mono block before it is
                // duplicated to stereo.
                for (int i = 0; i < mInputReceiverCount; i++) {
                  if (mInputReceiverAction[i].getReceiverMode() == ReceiverMode.VoiceAIMode) {
                    mInputReceiverAction[i].receiveData(2048, tmpMono, 1);
                  }
                }
                monoToStereo(tmpMono, tmpStereoData, 2048);
                // The monitor hears the mic only in headset mode with monitoring on.
                if ((mRecordMode == RecordMode.HEADSETMODE) && (mIsMonitor) && (mAudioTrackMonitor != null)) {
                  mAudioTrackMonitor.write(tmpStereoData, 0, 4096);
                }
              }
              else
              {
                // Stereo input arrives as two 2048-sample halves; process once both are collected
                System.arraycopy(tmpMono, 0, tmpStereoData, stereoIndex * 2048, 2048);
                // stereoIndex toggles 0→1→0. At 1 only the first half is stored and its level
                // reported, and the next block completes tmpStereoData, resetting the index to 0
                // so processing continues below.
                if (++stereoIndex != 1)
                {
                  stereoIndex = 0;
                }
                if (stereoIndex == 1)
                {
                  notifyInputVolume(2048, tmpMono);
                  continue;
                }
              }
              // Save receivers get the 4096-short stereo mic block with source id 1.
              for (int i = 0; i < mInputReceiverCount; i++) {
                if (mInputReceiverAction[i].getReceiverMode() == ReceiverMode.VoiceSaveMode) {
                  mInputReceiverAction[i].receiveData(2048, tmpStereoData, 1);
                }
              }
              groupMixData(mTopGroup);
              if (mIsBluetoothOn)
              {
                // The mix is resampled as two calls: once from the block start and once from a
                // copy of its second 2048 shorts, each resampled result being written as it comes.
                if ((bluetoothResample != null) && (mTopGroup != null) && (mTopGroup.mCurrentMixData != null) && (mTopGroup.mCurrentMixData.length > 0))
                {
                  int bluetoothBufLen = bluetoothResample.process(mTopGroup.mCurrentMixData, bluetoothBuffer);
                  mAudioTrack.write(bluetoothBuffer, 0, bluetoothBufLen);
                  System.arraycopy(mTopGroup.mCurrentMixData, 2048, tmpBluetoothBuf, 0, 2048);
                  bluetoothBufLen = bluetoothResample.process(tmpBluetoothBuf, bluetoothBuffer);
                  
                  mAudioTrack.write(bluetoothBuffer, 0, bluetoothBufLen);
                }
              }
              else {
                // 4096 shorts, that is 2048 stereo frames, at PLAYERSAMPLERATE.
                mAudioTrack.write(mTopGroup.mCurrentMixData, 0, 4096);
              }
            }
          }
        }
      } while (!mRunStoped);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      Logz.tag("AudioController").i("setToStopped %b", new Object[] { Boolean.valueOf(mRunStoped) });
      try
      {
        if (mAudioTrack != null)
        {
          mAudioTrack.stop();
          mAudioTrack.release();
          mAudioTrack = null;
        }
        if (mAudioTrackMonitor != null)
        {
          mAudioTrackMonitor.stop();
          mAudioTrackMonitor.release();
          mAudioTrackMonitor = null;
        }
        if (mAudioRecord != null)
        {
          Logz.tag("AudioController").i("destroy audio record thread");
          
          mAudioRecord.AudioRecordDestory();
        }
        if (mIsBluetoothOn) {
          bluetoothResample.release();
        }
        Log.d("AACEncodeThread", "RecordEngine finally mVoiceFile = null");
        mRecordCycleBuffer.release();
        if (mVoiceFile != null)
        {
          mVoiceFile.close();
          mVoiceFile = null;
          // The working PCM files are deleted when the controller stops, so trimmed or replayable
          // audio does not survive a stop.
          File fileVoice = new File(mVoiceFilePath);
          if (fileVoice.exists()) {
            fileVoice.delete();
          }
        }
        if (mMusicFile != null)
        {
          mMusicFile.close();
          mMusicFile = null;
          File fileMusic = new File(mMusicFilePath);
          if (fileMusic.exists()) {
            fileMusic.delete();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        // Both callbacks fire even when cleanup threw: onRecordResourceFinished first, then
        // onControllerStopFinished.
        if (mAudioRecordListener != null)
        {
          Logz.tag("AudioController").i("controller stop finish");
          mAudioRecordListener.onRecordResourceFinished();
        }
        if (mAudioRecordListener != null)
        {
          Logz.tag("AudioController").i("controller stop finish");
          mAudioRecordListener.onControllerStopFinished();
        }
      }
    }
  }
  
  /**
   * Converts ms to a byte offset aligned to one 4-byte stereo frame, to be applied on the next
   * getMixData call. At 44100 Hz, 333 ms gives 58741.2, truncated to 58741 and aligned down to
   * 58740. A negative time is ignored.
   */
  public void seekReplay(long time)
  {
    Logz.tag("AudioController").i("AudioController seekReplay time = " + time);
    if (time < 0L) {
      return;
    }
    recordPlaySeekPos = ((long)(time * 1.0F * SAMPLERATE / 1000.0F * 2.0F * 2.0F));
    recordPlaySeekPos -= recordPlaySeekPos % 4L;
    if (recordPlaySeekPos < 0L) {
      recordPlaySeekPos = 0L;
    }
    Logz.tag("AudioController").i("AudioController seekReplay recordPlaySeekPos = " + recordPlaySeekPos);
  }
  
  public void setMonitor(boolean isMonitor)
  {
    mIsMonitor = isMonitor;
  }
  
  /**
   * Values of 0 or below, and of 10 or above, are ignored, so the previous gain remains.
   */
  public void setMusicGlobalVolume(float volume)
  {
    Logz.tag("AudioController").i("setMusicGlobalVolume volume %f", new Object[] { Float.valueOf(volume) });
    if ((volume > 0.0F) && (volume < 10.0F)) {
      mMuiscGlobalVolume = volume;
    }
  }
  
  public void setRecordReplayListener(RecordReplay.RecordReplayListener recordReplayListener)
  {
    mRecordReplayListener = recordReplayListener;
    if (recordReplay != null) {
      recordReplay.setRecordReplayListener(recordReplayListener);
    }
  }
  
  public void setUsbMicStatus(boolean isUsbMic)
  {
    mIsUsbMic = isUsbMic;
  }
  
  public void setVoiceVolume(float volume)
  {
    Logz.tag("AudioController").i("setVoiceVolume volume %f", new Object[] { Float.valueOf(volume) });
    if ((volume > 0.0F) && (volume < 10.0F)) {
      mVoiceVolume = volume;
    }
  }
  
  /**
   * Leaves the paused state that the controller starts in; it does nothing unless paused, and
   * restarts the track when it is not already playing (3).
   */
  public void startController()
  {
    Logz.tag("AudioController").i("start AudioController");
    if (!mRunPaused) {
      return;
    }
    if ((mAudioTrack != null) && (3 != mAudioTrack.getPlayState())) {
      mAudioTrack.play();
    }
    mRunPaused = false;
    mRunPausedone = false;
  }
  
  public void startReplayWithTime(long startTime)
  {
    if (recordReplay != null) {
      recordReplay.startReplayWithTime(startTime);
    }
  }
  
  /**
   * The loop sees the flag after its current pass, and resources are freed in run()'s finally
   * block.
   */
  public void stopController()
  {
    Logz.tag("AudioController").i("stop AudioController");
    
    mRunStoped = true;
  }
  
  public void stopReplay()
  {
    if (recordReplay != null) {
      recordReplay.stopReplay();
    }
  }
  
  public void usbStatusChanged(boolean isConnect)
  {
    if (mAudioRecord != null) {
      mAudioRecord.usbStatusChanged(isConnect);
    }
  }
  
  /**
   * tearDown uses the same source id as setupWithAudioController did for this group.
   */
  public void removeOutputReceiver(ReceiverAction action, GroupStruct groupStruct)
  {
    Logz.tag("AudioController").i("remove receiver 0x%h from group 0x%h", new Object[] { action, groupStruct });
    if (groupStruct == mTopGroup) {
      action.tearDown(2);
    } else {
      action.tearDown(groupStruct.hashCode());
    }
  }
  
  /**
   * Wraps the action in a leaf entry; the group refuses it once it holds 4 entries, subgroups
   * included.
   */
  public void addChannel(ChannelAction action, GroupStruct groupStruct)
  {
    Logz.tag("AudioController").i("add channel 0x%h to group 0x%h", new Object[] { action, groupStruct });
    if (groupStruct.mChannelCount == 4)
    {
      Logz.tag("AudioController").e("channels added group 0x%h already up to max %d", new Object[] { groupStruct, Integer.valueOf(4) });
      return;
    }
    ChannelStruct pchannel = new ChannelStruct(ChannelType.TYPECHANNEL, action);
    groupStruct.mChannels[(groupStruct.mChannelCount++)] = pchannel;
  }
  
  /**
   * Output receivers are attached to the group's header entry, so they receive the finished group
   * mix; up to 3 are allowed, and each is set up with 2 for the top group or the group's hashCode.
   */
  public void addOutputReceiver(ReceiverAction action, GroupStruct groupStruct)
  {
    Logz.tag("AudioController").i("add receiver 0x%h to group 0x%h", new Object[] { action, groupStruct });
    ChannelStruct savechannel = groupStruct.groupChannel;
    if (savechannel.mReceiverCount == 3)
    {
      Logz.tag("AudioController").e("receiver added group 0x%h already up to max %d", new Object[] { groupStruct, Integer.valueOf(3) });
      return;
    }
    if (groupStruct == mTopGroup) {
      action.setupWithAudioController(2);
    } else {
      action.setupWithAudioController(groupStruct.hashCode());
    }
    savechannel.mReceivers[(savechannel.mReceiverCount++)] = action;
  }
  
  /**
   * Finds the entry by searching the group, then unlinks it by shifting the entries after it down
   * one place and clearing the last slot.
   */
  public void removeChannel(ChannelAction action, GroupStruct groupStruct)
  {
    Logz.tag("AudioController").i("remove channel 0x%h from group 0x%h", new Object[] { action, groupStruct });
    ChannelStruct pchannel = searchChannelFromGroup(action, groupStruct);
    if (pchannel == null)
    {
      Logz.tag("AudioController").e("can't search channelStruct, removeChannel 0x%h failed", new Object[] { action });
      
      return;
    }
    for (int i = 0; i < groupStruct.mChannelCount; i++) {
      if (pchannel == groupStruct.mChannels[i])
      {
        for (int j = i; j < groupStruct.mChannelCount - 1; j++) {
          groupStruct.mChannels[j] = groupStruct.mChannels[(j + 1)];
        }
        groupStruct.mChannels[(groupStruct.mChannelCount - 1)] = null;
        groupStruct.mChannelCount -= 1;
      }
    }
  }
  
  /**
   * These four have empty bodies; filters and receivers are attached through the channel, input
   * and output methods above.
   */
  public void addFilter(FilterAction filterAction) {}
  
  public void addReceiver(ReceiverAction action) {}
  
  public void removeFilter(FilterAction filterAction) {}
  
  public void removeReceiver(ReceiverAction action) {}
  
  /**
   * One slot in a group: either a leaf holding a ChannelAction, or a group header (TYPEGROUP)
   * whose filters and receivers act on the whole group mix.
   */
  private class ChannelStruct
  {
    private AudioController.ChannelType mType = AudioController.ChannelType.TYPECHANNEL;
    private AudioController.ChannelAction mChannelAction = null;
    public float mVolume;
    public boolean mPlaying;
    public boolean mMuted;
    private int mFilterCount;
    private AudioController.FilterAction[] mFilters = new AudioController.FilterAction[8];
    private int mReceiverCount;
    private AudioController.ReceiverAction[] mReceivers = new AudioController.ReceiverAction[3];
    private AudioController.GroupStruct groupStruct;
    
    public ChannelStruct(AudioController.ChannelType type, AudioController.ChannelAction channelAction)
    {
      mType = type;
      mChannelAction = channelAction;
    }
  }
  
  private static enum ChannelType
  {
    TYPECHANNEL,  TYPEGROUP;
    
    private ChannelType() {}
  }
  
  /**
   * A node of the mix tree with up to 4 entries; mCurrentMixData holds its latest 4096-short
   * stereo mix and is rewritten on every groupMixData pass.
   */
  public class GroupStruct
  {
    AudioController.ChannelStruct groupChannel = new AudioController.ChannelStruct(AudioController.ChannelType.TYPEGROUP, null);
    private AudioController.ChannelStruct[] mChannels = new AudioController.ChannelStruct[4];
    private int mChannelCount;
    private short[] mCurrentMixData = new short['က'];
    
    public GroupStruct() {}
  }
  
  /**
   * The int argument is the frame count (2048). The one-buffer form works in place; the two-buffer
   * form reads mono and writes stereo, as used for MONO2STEREO.
   */
  public static abstract interface FilterAction
  {
    public abstract AudioController.FilterIODataType getFilterIOdataType();
    
    public abstract void renderFilterData(int paramInt, short[] paramArrayOfShort);
    
    public abstract void renderFilterData(int paramInt, short[] paramArrayOfShort1, short[] paramArrayOfShort2);
  }
  
  /**
   * Chooses which buffer and overload voicePcmProcess uses for a filter; any value other than the
   * two mono kinds is treated as stereo.
   */
  public static enum FilterIODataType
  {
    MONO2MONO,  MONO2STEREO,  STEREO2STEREO;
    
    private FilterIODataType() {}
  }
  
  /**
   * renderChannelData fills 2048 stereo frames and returns whether to mix them; it is called only
   * while getChannelPlaying is true.
   */
  public static abstract interface ChannelAction
  {
    public abstract int getChannelMode();
    
    public abstract boolean getChannelPlaying();
    
    public abstract void setChannelPlaying(boolean paramBoolean);
    
    public abstract boolean renderChannelData(int paramInt, short[] paramArrayOfShort);
  }
  
  /**
   * The int passed to setup, teardown and receiveData identifies the source: 1 for input, 2 for
   * the top group, or a subgroup's hashCode.
   */
  public static abstract interface ReceiverAction
  {
    public abstract AudioController.ReceiverMode getReceiverMode();
    
    public abstract void setupWithAudioController(int paramInt);
    
    public abstract void tearDown(int paramInt);
    
    public abstract void receiveData(int paramInt1, short[] paramArrayOfShort, int paramInt2);
  }
  
  /**
   * VoiceAIMode input receivers get mono mic blocks, and only when recording is mono;
   * VoiceSaveMode ones get stereo blocks; Default ones get neither on the input path.
   */
  public static enum ReceiverMode
  {
    VoiceSaveMode,  VoiceAIMode,  Default;
    
    private ReceiverMode() {}
  }
  
  /**
   * HEADSETMODE enables ear monitoring in run() and separate voice and music gains in getMixData.
   */
  public static enum RecordMode
  {
    SPEAKERMODE,  HEADSETMODE,  BLUETOOTHMODE;
    
    private RecordMode() {}
  }
}
