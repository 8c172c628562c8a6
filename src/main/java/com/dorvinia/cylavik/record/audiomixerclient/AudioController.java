/*
 * Runs one audio thread that reads microphone samples from a record thread's ring buffer in
 * 2048-sample blocks, passes them through an input filter chain and input receivers, then mixes a
 * tree of playback channels and groups into one interleaved stereo buffer and writes it to an
 * AudioTrack. Callers register channels, filters and receivers on the tree or on the input path,
 * then call start() and startController(), because the loop runs paused until startController
 * clears the pause flag. pauseController waits briefly for the loop to acknowledge through a
 * shared flag before stopping the track. stopController makes the loop exit and release both
 * tracks, the record thread and the ring buffer in its finally block. When a Bluetooth device
 * connects, the loop rebuilds the output track at the Bluetooth rate and resamples each mix before
 * writing it.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.cylavik.record.audiomix.AudioRecordThread;
import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.cylavik.utilities.VoiceResample;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * Extends Thread so that run() is the audio loop; the public control methods run on other threads
 * and reach the loop only through plain fields such as mRunPaused, mRunStoped, mDataOffset and
 * isAudiotrackChanged.
 */
public class AudioController extends Thread {
    /**
     * Selects the voice-call stream and the resampled write path; bluetoothDeviceChanged sets it.
     */
    public boolean mIsBluetoothOn;
    /**
     * Set when the Bluetooth state flips; the run loop consumes it at the top of its next pass by
     * recreating the main track and clearing it.
     */
    public boolean isAudiotrackChanged;
    /**
     * Only HEADSETMODE is checked; it enables writing the processed input to the monitor track.
     */
    public RecordMode mRecordMode;

    public enum RecordMode {
        SPEAKERMODE,
        HEADSETMODE,
        BLUETOOTHMODE
    }

    /**
     * Chooses which input-path data a receiver in mInputReceiverAction gets. VoiceAIMode gets the
     * raw mono block before filters, and only when recording mono. VoiceSaveMode gets the stereo
     * block after filters. Default gets neither.
     */
    public enum ReceiverMode {
        VoiceSaveMode,
        VoiceAIMode,
        Default
    }

    /**
     * Tells the input chain which renderFilterData overload to call and which buffer holds the
     * data afterwards; channel and group filters ignore it and always get the in-place overload.
     */
    public enum FilterIODataType {
        MONO2MONO, MONO2STEREO, STEREO2STEREO
    }

    /**
     * Source ids passed to receivers' setup, tearDown and receiveData; sub-group receivers get the
     * group's hashCode instead, and channel receivers get 0.
     */
    public static final int SOURCEINPUT = 1;
    public static final int SOURCEMAINOUPUT = 2;

    /**
     * SAMPLERATE is the mix rate and the resampler's input rate; PLAYERSAMPLERATE is what
     * creatAudioTrack opens tracks with, switched between SAMPLERATE and BLUETOOTHSAMPLERATE when
     * Bluetooth toggles.
     */
    public int SAMPLERATE = 44100;
    public int PLAYERSAMPLERATE = 44100;
    public final int CHANNELNUM = 2;
    /**
     * One block is OUTFRAMES mono input samples, or OUTFRAMES stereo frames (OUTFRAMES *
     * CHANNELNUM = 4096 shorts) of mix.
     */
    public final int OUTFRAMES = 2048;
    /**
     * Capacity limits of the fixed arrays; the add methods log and return when full rather than
     * grow them. A group's four slots are shared by channels and sub groups.
     */
    private final int CHILDRENCHANNELSMAX = 4;
    private final int FILTERSMAX = 8;
    private final int RECEIVERSMAX = 3;
    private final int OUTTRACKCHANNEL = 12;
    /**
     * Lower bound for the non-Bluetooth track buffer size; see audioTrackBufCal.
     */
    private static int AUDIOMINBUFTHRESHOLD = 20000;
    private int mAudioMinBufSize;
    private int mAudioBufSize;
    private int mRecSize;

    private VoiceResample bluetoothResample;

    public boolean mReceiveInput = false;

    private boolean mIsInputEnable = false;
    private boolean mIsOutputEnable = false;

    private int mInputFilterCount;
    private FilterAction[] mInputFilterAction = new FilterAction[FILTERSMAX];

    private int mInputReceiverCount;
    private ReceiverAction[] mInputReceiverAction = new ReceiverAction[RECEIVERSMAX];

    private GroupStruct mTopGroup;

    /**
     * Scratch buffer reused for every channel of every group in groupMixData; the next channel
     * overwrites it.
     */
    private short mNewData[] = new short[OUTFRAMES * CHANNELNUM];
    /**
     * mRunStoped ends the loop; mRunPaused starts true so the loop idles until startController;
     * mRunPausedone is set by the loop to acknowledge a pause to pauseController.
     */
    private boolean mRunStoped = true;
    private boolean mRunPaused = true;
    private boolean mRunPausedone = false;

    private AudioRecordThread mAudioRecord = null;
    private CycleBuffer mRecordCycleBuffer = null;
    private short[] mVoiceDataBuf = null;
    /**
     * Number of valid mic samples at the front of voiceBuf waiting to be cut into OUTFRAMES
     * blocks.
     */
    private int mDataOffset = 0;

    private AudioTrack mAudioTrack = null;
    /**
     * When true and in headset mode, the processed input is echoed to mAudioTrackMonitor.
     */
    private boolean mIsMonitor = LizhiEngineParameter.ear_monitor;
    private AudioTrack mAudioTrackMonitor = null;

    public int BLUETOOTHSAMPLERATE = 32000;
    /**
     * Receives resampler output, sized at five blocks of stereo frames; tmpBluetoothBuf holds the
     * upper half of the mix for the second resample call.
     */
    private short[] bluetoothBuffer = new short[OUTFRAMES * CHANNELNUM * 5];
    private short[] tmpBluetoothBuf = new short[OUTFRAMES];

    private boolean mIsUsbMic = false;

    /**
     * Node of the mix tree: mChannels holds up to four children, each a plain channel or another
     * group's groupChannel, and groupChannel carries this group's own filters and receivers.
     * mCurrentMixData holds the result of the last groupMixData call.
     */
    public class GroupStruct {
        ChannelStruct groupChannel = new ChannelStruct(ChannelType.TYPEGROUP, null);
        private int mChannelCount;
        private ChannelStruct[] mChannels = new ChannelStruct[CHILDRENCHANNELSMAX];
        private short mCurrentMixData[] = new short[OUTFRAMES * CHANNELNUM];
    }

    /**
     * A playback source: each block the mixer asks getChannelPlaying and, if true, calls
     * renderChannelData to fill a zeroed stereo buffer of frames interleaved frames; a true return
     * makes the channel's filters run on the data.
     */
    public interface ChannelAction {
        public boolean renderChannelData(int frames, short data[]);

        public boolean getChannelPlaying();

        public void setChannelPlaying(boolean playing);
    }

    /**
     * The single-array overload works in place; the two-array overload is used only by MONO2STEREO
     * input filters, reading mono and writing stereo.
     */
    public interface FilterAction {
        public void renderFilterData(int frames, short data[]);

        public void renderFilterData(int frames, short inputData[], short outData[]);

        public FilterIODataType getFilterIOdataType();
    }

    /**
     * setupWithAudioController and tearDown get a source id (SOURCEINPUT, SOURCEMAINOUPUT or a
     * group's hashCode), the same value later passed as sourcePort to receiveData.
     */
    public interface ReceiverAction {
        public void receiveData(int frames, short data[], int sourcePort);

        public void setupWithAudioController(int audioController);

        public void tearDown(int audioController);

        public ReceiverMode getReceiverMode();
    }

    private enum ChannelType {
        TYPECHANNEL, TYPEGROUP
    }

    /**
     * Tree entry shared by plain channels (TYPECHANNEL, with mChannelAction) and group heads
     * (TYPEGROUP, reached through groupStruct); both kinds carry their own filter and receiver
     * lists.
     */
    private class ChannelStruct {
        public float mVolume;
        public boolean mMuted;
        public boolean mPlaying;
        private ChannelType mType;
        private GroupStruct groupStruct;
        private ChannelAction mChannelAction;
        private int mFilterCount;
        private int mReceiverCount;
        private FilterAction[] mFilters = new FilterAction[FILTERSMAX];
        private ReceiverAction[] mReceivers = new ReceiverAction[RECEIVERSMAX];

        public ChannelStruct(ChannelType type, ChannelAction channelAction) {
            mType = type;
            mChannelAction = channelAction;
        }
    }

    public AudioRecordListener mAudioRecordListener;

    /**
     * input decides whether run() starts the record thread and ring buffer, and output decides
     * whether it opens the main track. mRunStoped is cleared here, so isRecordThreadAlive reports
     * true even before start(), while mRunPaused stays true.
     */
    public AudioController(AudioRecordListener audioRecordListener, boolean input, boolean output) {
        mAudioRecordListener = audioRecordListener;
        mIsInputEnable = input;
        mIsOutputEnable = output;
        mTopGroup = new GroupStruct();
        Ln.i("RecordEngine new top group 0x%h", mTopGroup);
        mRunStoped = false;
    }

    public void addChannel(ChannelAction channelAction) {
        LogzUtils.i("RecordEngine add channel 0x%h to topGroup", channelAction);
        addChannel(channelAction, mTopGroup);
    }

    public void removeChannel(ChannelAction channelAction) {
        LogzUtils.i("RecordEngine remove channel 0x%h from topGroup", channelAction);
        removeChannel(channelAction, mTopGroup);
    }

    /**
     * Searches the whole tree depth first, so a channel inside a sub group is found too; filters
     * run in the order added.
     */
    public void addFilter(FilterAction filterAction, ChannelAction channelAction) {
        LogzUtils.i("RecordEngine add filter 0x%h to channel 0x%h", filterAction, channelAction);
        ChannelStruct cs = searchChannelFromGroup(channelAction, mTopGroup);
        if (null == cs) {
            LogzUtils.e("RecordEngine can't search channelStruct, addFilter to channel 0x%h failed", channelAction);
            return;
        }
        if (cs.mFilterCount == FILTERSMAX) {
            LogzUtils.e("RecordEngine filters added channel 0x%h already up to max %d", channelAction, FILTERSMAX);
            return;
        }
        cs.mFilters[cs.mFilterCount++] = filterAction;
    }

    public void removeFilter(FilterAction filterAction, ChannelAction channelAction) {
        LogzUtils.i("RecordEngine remove filter 0x%h from channel 0x%h", filterAction, channelAction);
        ChannelStruct cs = searchChannelFromGroup(channelAction, mTopGroup);
        if (null == cs) {
            LogzUtils.e("RecordEngine can't search channelStruct, addFilter to channel 0x%h failed", channelAction);
            return;
        }

        // Compacts by shifting later filters left one slot and nulling the freed last slot, so the
        // order of the rest is kept.
        for (int i = 0; i < cs.mFilterCount; i++) {
            if (filterAction == cs.mFilters[i]) {
                for (int j = i; j < cs.mFilterCount - 1; j++)
                    cs.mFilters[j] = cs.mFilters[j + 1];

                cs.mFilters[cs.mFilterCount - 1] = null;
                cs.mFilterCount--;
            }
        }
    }

    /**
     * Input filters run in insertion order on each mic block; order matters because each one's
     * FilterIODataType decides which buffer the next one sees.
     */
    public void addInputFilter(FilterAction filterAction) {
        LogzUtils.i("RecordEngine add filter 0x%h to input", filterAction);
        if (FILTERSMAX == mInputFilterCount) {
            LogzUtils.e("RecordEngine filters added input already up to max %d", FILTERSMAX);
            return;
        }
        mInputFilterAction[mInputFilterCount++] = filterAction;
    }

    public void addFilter(FilterAction filterAction) {
    }

    public void removeFilter(FilterAction filterAction) {
    }

    public void removeInputFilter(FilterAction filterAction) {
        LogzUtils.i("RecordEngine remove filter 0x%h from input", filterAction);
    }

    public void addOutputReceiver(ReceiverAction receiverAction) {
        LogzUtils.i("RecordEngine add receiver 0x%h to output", receiverAction);
        addOutputReceiver(receiverAction, mTopGroup);
    }

    /**
     * setupWithAudioController(SOURCEINPUT) is called only after the capacity check passes, just
     * before the receiver is stored.
     */
    public void addInputReceiver(ReceiverAction receiverAction) {
        LogzUtils.i("RecordEngine add receiver 0x%h to input", receiverAction);
        if (RECEIVERSMAX == mInputReceiverCount) {
            LogzUtils.e("RecordEngine receiver added input already up to max %d", RECEIVERSMAX);
            return;
        }
        receiverAction.setupWithAudioController(SOURCEINPUT);
        mInputReceiverAction[mInputReceiverCount++] = receiverAction;
    }

    public void addReceiver(ReceiverAction receiverAction) {
    }

    public void removeReceiver(ReceiverAction receiverAction) {
    }

    public void removeOutputReceiver(ReceiverAction receiverAction) {
        LogzUtils.i("RecordEngine remove receiver 0x%h from output", receiverAction);
    }

    public void removeInputReceiver(ReceiverAction receiverAction) {
        LogzUtils.i("RecordEngine remove receiver 0x%h from input", receiverAction);
        // Same left-shift compaction as removeFilter, keeping receiver order.
        for (int i = 0; i < mInputReceiverCount; i++) {
            if (receiverAction == mInputReceiverAction[i]) {
                for (int j = i; j < mInputReceiverCount - 1; j++)
                    mInputReceiverAction[j] = mInputReceiverAction[j + 1];

                mInputReceiverAction[mInputReceiverCount - 1] = null;
                mInputReceiverCount--;
            }
        }
        // tearDown runs whether or not the receiver was found in the list.
        receiverAction.tearDown(SOURCEINPUT);
    }

    /**
     * Does nothing unless paused. Restarts the main track if pauseController stopped it, then
     * clears both pause flags so the loop resumes processing on its next pass.
     */
    public void startController() {
        LogzUtils.i("RecordEngine start AudioController");
        if (!mRunPaused)
            return;

        if (null != mAudioTrack) {
            if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
                mAudioTrack.play();
            }
        }
        mRunPaused = false;
        mRunPausedone = false;
    }

    public void pauseController() {
        LogzUtils.i("RecordEngine pause AudioController");
        if (mRunPaused)
            return;

        // From here the loop drains the ring buffer without processing and sets mRunPausedone each
        // pass.
        mRunPaused = true;

        // Polls up to 100 times at 3 ms, about 300 ms at most, for the loop's acknowledgement; the
        // logged count is the number of polls used, and an interrupt ends the wait early.
        int i = 100;
        while (i > 0) {
            try {
                if (mRunPausedone) {
                    mRunPausedone = false;
                    LogzUtils.i("RecordEngine pause count %d", 100 - i);
                    break;
                } else {
                    i--;
                    Thread.sleep(3);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        // i reaches 0 only when every poll ran out; the track is stopped anyway.
        if (0 == i)
            LogzUtils.e("RecordEngine pause non normal");

        if (mAudioTrack != null && AudioTrack.PLAYSTATE_STOPPED != mAudioTrack.getPlayState()) {
            LogzUtils.i("RecordEngine stop audioTrack");
            mAudioTrack.stop();
        }
    }

    /**
     * Discards mic samples buffered in voiceBuf but not yet cut into a block; the ring buffer
     * itself is untouched.
     */
    public void flushController() {
        LogzUtils.i("RecordEngine flush AudioController");
        mDataOffset = 0;
    }

    /**
     * Only sets the flag and returns at once; the loop notices it after its current pass, and the
     * finally block in run() releases resources and notifies the listener.
     */
    public void stopController() {
        LogzUtils.i("RecordEngine stop AudioController");
        mRunStoped = true;
    }

    public GroupStruct createChannelGroup() {
        return createChannelGroupWithinGroup(mTopGroup);
    }

    /**
     * Returns null when the parent already holds four children. The new group's groupChannel takes
     * a slot in the parent, and groupMixData reaches the group through that slot.
     */
    public GroupStruct createChannelGroupWithinGroup(GroupStruct groupStruct) {
        if (groupStruct.mChannelCount == CHILDRENCHANNELSMAX)
            return null;

        GroupStruct group = new GroupStruct();
        LogzUtils.i("RecordEngine create sub group 0x%h", group);
        groupStruct.mChannels[groupStruct.mChannelCount++] = group.groupChannel;
        return group;
    }

    public void removeChannelGroup(GroupStruct channelGroup) {
        LogzUtils.i("RecordEngine remove sub group 0x%h", channelGroup);
    }

    /**
     * The id given to setupWithAudioController is the one groupMixData later passes as sourcePort,
     * so a receiver attached to several groups can tell them apart.
     */
    public void addOutputReceiver(ReceiverAction receiverAction, GroupStruct groupStruct) {
        LogzUtils.i("RecordEngine add receiver 0x%h to group 0x%h", receiverAction, groupStruct);
        ChannelStruct cs = groupStruct.groupChannel;

        if (RECEIVERSMAX == cs.mReceiverCount) {
            LogzUtils.e("RecordEngine receiver added group 0x%h already up to max %d", groupStruct, RECEIVERSMAX);
            return;
        }

        if (groupStruct == mTopGroup)
            receiverAction.setupWithAudioController(SOURCEMAINOUPUT);
        else
            receiverAction.setupWithAudioController(groupStruct.hashCode());

        cs.mReceivers[cs.mReceiverCount++] = receiverAction;
    }

    /**
     * Calls tearDown with the same id that addOutputReceiver passed to setup.
     */
    public void removeOutputReceiver(ReceiverAction receiverAction, GroupStruct groupStruct) {
        LogzUtils.i("RecordEngine remove receiver 0x%h from group 0x%h", receiverAction, groupStruct);

        if (groupStruct == mTopGroup)
            receiverAction.tearDown(SOURCEMAINOUPUT);
        else
            receiverAction.tearDown(groupStruct.hashCode());
    }

    /**
     * The new entry goes after existing channels and sub groups, which is also the mixing order.
     */
    public void addChannel(ChannelAction channelAction, GroupStruct groupStruct) {
        LogzUtils.i("RecordEngine add channel 0x%h to group 0x%h", channelAction, groupStruct);
        ChannelStruct cs = null;
        if (groupStruct.mChannelCount == CHILDRENCHANNELSMAX) {
            LogzUtils.e("RecordEngine channels added group 0x%h already up to max %d", groupStruct, CHILDRENCHANNELSMAX);
            return;
        }

        cs = new ChannelStruct(ChannelType.TYPECHANNEL, channelAction);
        groupStruct.mChannels[groupStruct.mChannelCount++] = cs;
    }

    public void removeChannel(ChannelAction channelAction, GroupStruct groupStruct) {
        LogzUtils.i("RecordEngine remove channel 0x%h from group 0x%h", channelAction, groupStruct);
        ChannelStruct cs = searchChannelFromGroup(channelAction, groupStruct);

        if (null == cs) {
            LogzUtils.e("RecordEngine can't search channelStruct, removeChannel 0x%h failed", channelAction);
            return;
        }

        // Removes the entry found by reference from this group's slots, shifting later children
        // left to keep mixing order.
        for (int i = 0; i < groupStruct.mChannelCount; i++) {
            if (cs == groupStruct.mChannels[i]) {
                for (int j = i; j < groupStruct.mChannelCount - 1; j++)
                    groupStruct.mChannels[j] = groupStruct.mChannels[j + 1];

                groupStruct.mChannels[groupStruct.mChannelCount - 1] = null;
                groupStruct.mChannelCount--;
            }
        }
    }

    /**
     * Acts only on a real change; the loop sees isAudiotrackChanged on its next pass and rebuilds
     * the main track at the matching rate, while an already-created record thread is told
     * directly.
     */
    public void bluetoothDeviceChanged(boolean connect) {
        if (mIsBluetoothOn != connect) {
            isAudiotrackChanged = true;
            mIsBluetoothOn = connect;
            if (null != mAudioRecord)
                mAudioRecord.bluetoothDeviceChanged(connect);
        }
    }

    public boolean isRecordThreadAlive() {
        return mRunStoped == false;
    }

    public void setMonitor(boolean monitor) {
        mIsMonitor = monitor;
    }

    public void setUsbMicStatus(boolean isUsbMic) {
        mIsUsbMic = isUsbMic;
    }

    public boolean getUsbMicStatus() {
        return mIsUsbMic;
    }

    public void usbStatusChanged(boolean isUsbMic) {
        if (mAudioRecord != null) {
            mAudioRecord.usbStatusChanged(isUsbMic);
        }
    }

    /**
     * Doubles until reaching AUDIOMINBUFTHRESHOLD: a minimum of 3528 becomes 7056, 14112, then
     * 28224, which is returned. Input must be positive or the recursion never ends;
     * creatAudioTrack checks that before calling.
     */
    private static int audioTrackBufCal(int audioMinBufSize) {
        if (audioMinBufSize < AUDIOMINBUFTHRESHOLD) {
            return audioTrackBufCal(audioMinBufSize * 2);
        } else {
            return audioMinBufSize;
        }
    }

    private AudioTrack creatAudioTrack() {
        // Minimum size is queried for stereo 16-bit at the current PLAYERSAMPLERATE; a
        // non-positive result skips creation and null is returned.
        mAudioMinBufSize = android.media.AudioTrack.getMinBufferSize(PLAYERSAMPLERATE,
                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        if (mAudioMinBufSize > 0) {
            mAudioBufSize = audioTrackBufCal(mAudioMinBufSize);

            AudioTrack result = null;
            // Bluetooth output uses the voice-call stream with the plain minimum buffer; otherwise
            // the music stream with the enlarged buffer.
            if (mIsBluetoothOn) {
                result = new AudioTrack(AudioManager.STREAM_VOICE_CALL, PLAYERSAMPLERATE, OUTTRACKCHANNEL, AudioFormat.ENCODING_PCM_16BIT, mAudioMinBufSize, AudioTrack.MODE_STREAM);
                LogzUtils.e("RecordEngine creatAudioTrack mIsBluetoothOn = " + mIsBluetoothOn);
            } else {
                result = new AudioTrack(AudioManager.STREAM_MUSIC, PLAYERSAMPLERATE, OUTTRACKCHANNEL, AudioFormat.ENCODING_PCM_16BIT, mAudioBufSize, AudioTrack.MODE_STREAM);
                LogzUtils.e("RecordEngine creatAudioTrack STREAM_MUSIC !");
            }
            // Only a track that reached STATE_INITIALIZED is returned; a failed one is released
            // here before returning null.
            if (null != result && AudioTrack.STATE_INITIALIZED == result.getState()) {
                return result;
            } else {
                if (null != result)
                    result.release();
            }
        }
        return null;
    }

    @Override
    public void run() {
        // The record thread writes captured samples into this ring buffer, and this loop reads
        // them back.
        if (mIsInputEnable) {
            mRecordCycleBuffer = new CycleBuffer(102400);
            mAudioRecord = new AudioRecordThread();
            mAudioRecord.setRecordListener(mAudioRecordListener);
            mAudioRecord.initRecord(mRecordCycleBuffer);
            LogzUtils.i("RecordEngine start audio record thread");
            mAudioRecord.start();
        }

        // Mono resampler from SAMPLERATE to BLUETOOTHSAMPLERATE, OUTFRAMES samples per call; it is
        // created even with Bluetooth off so a later connect can use it.
        bluetoothResample = new VoiceResample();
        bluetoothResample.init(SAMPLERATE, 1, BLUETOOTHSAMPLERATE, 1, OUTFRAMES);

        if (mIsOutputEnable) {
            // Each track gets two attempts; if both fail, the listener gets onOpenMediaError and
            // the thread goes on.
            mAudioTrack = creatAudioTrack();

            if (mAudioTrack == null) {
                mAudioTrack = creatAudioTrack();
            }

            if (mAudioTrack == null) {
                LogzUtils.e("RecordEngine mAudioTrack is null");
                if (mAudioRecordListener != null) {
                    mAudioRecordListener.onOpenMediaError();
                }
            } else {
                LogzUtils.i("RecordEngine play audio track");
                mAudioTrack.play();
            }
        }

        // The monitor track is opened regardless of the output flag, with the same rate and stream
        // choice as creatAudioTrack currently makes.
        mAudioTrackMonitor = creatAudioTrack();

        if (mAudioTrackMonitor == null) {
            mAudioTrackMonitor = creatAudioTrack();
        }

        if (mAudioTrackMonitor == null) {
            LogzUtils.e("RecordEngine mAudioTrackMonitor is null");
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onOpenMediaError();
            }
        } else {
            LogzUtils.i("RecordEngine mAudioTrackMonitor play audio track");
            mAudioTrackMonitor.play();
        }

        short[] spareBuf = new short[OUTFRAMES * CHANNELNUM];
        short[] blankBuf = new short[OUTFRAMES * CHANNELNUM];
        short[] monoBuf = new short[OUTFRAMES];
        // voiceBuf holds two record sizes, so a leftover under OUTFRAMES plus a read of up to one
        // record size fits, given the record size is at least OUTFRAMES.
        mRecSize = mAudioRecord.getRecordSize();
        short[] recordBuf = new short[mRecSize];
        short[] voiceBuf = new short[mRecSize * 2];
        mVoiceDataBuf = voiceBuf;

        makeMute(blankBuf);
        makeMute(spareBuf);

        // Tracks and buffers are ready here; the loop still starts paused unless startController
        // already ran.
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onInitFinish();
        }

        try {
            int blankBufCount = 0;
            do {
                // Rebuilds the main track after a Bluetooth change; PLAYERSAMPLERATE is switched
                // first because creatAudioTrack reads it.
                if (isAudiotrackChanged) {
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    if (mIsBluetoothOn) {
                        PLAYERSAMPLERATE = BLUETOOTHSAMPLERATE;
                    } else {
                        PLAYERSAMPLERATE = SAMPLERATE;
                    }
                    LogzUtils.e("RecordEngine run PLAYERSAMPLERATE = " + PLAYERSAMPLERATE);
                    mAudioTrack = creatAudioTrack();
                    mAudioTrack.play();
                    isAudiotrackChanged = false;
                }
                // While paused the ring buffer is still read and the data dropped, so stale audio
                // does not pile up for resume; mRunPausedone answers pauseController's poll.
                if (mRunPaused) {
                    mRunPausedone = true;
                    mRecordCycleBuffer.read(recordBuf, mAudioRecord.getRecordSize());
                    Thread.sleep(1);
                } else {
                    // New samples are appended after those left from the last pass; with fewer
                    // than OUTFRAMES in hand the loop sleeps and reads again.
                    int length = mRecordCycleBuffer.read(recordBuf, mAudioRecord.getRecordSize());
                    System.arraycopy(recordBuf, 0, voiceBuf, mDataOffset, length);
                    mDataOffset += length;
                    if (mDataOffset < OUTFRAMES) {
                        Thread.sleep(1);
                        continue;
                    }
                    // Cuts as many whole blocks as are buffered, and moveArray shifts the rest to
                    // the front. Example: with 2500 samples one block is cut and 452 remain for
                    // the next pass.
                    while (mDataOffset >= OUTFRAMES) {
                        moveArray(voiceBuf, monoBuf, OUTFRAMES);
                        mDataOffset -= OUTFRAMES;
                        // With input reception off, input receivers get a silent block while the
                        // channel mix goes on.
                        if (mReceiveInput==false) {
                            makeMute(spareBuf);
                        } else if (mAudioRecord.isStereoRecording()==false) {
                            // isMono records where the current input lives: true means monoBuf,
                            // false means the stereo spareBuf.
                            boolean isMono = true;
                            for (int i = 0; i < mInputReceiverCount; i++) {
                                if (mInputReceiverAction[i].getReceiverMode() == ReceiverMode.VoiceAIMode) {
                                    mInputReceiverAction[i].receiveData(OUTFRAMES, monoBuf, SOURCEINPUT);
                                }
                            }
                            // Each filter gets input in the shape it declares: MONO2STEREO reads
                            // monoBuf and writes spareBuf, MONO2MONO works in place on monoBuf,
                            // and other types work in place on stereo spareBuf. A stereo result is
                            // folded back to mono by taking the left samples when a mono filter
                            // follows.
                            for (int i = 0; i < mInputFilterCount; i++) {
                                if (FilterIODataType.MONO2STEREO == mInputFilterAction[i].getFilterIOdataType()) {
                                    if (isMono == false) {
                                        stereoToMono(monoBuf, spareBuf, OUTFRAMES);
                                    }
                                    mInputFilterAction[i].renderFilterData(OUTFRAMES, monoBuf, spareBuf);
                                    isMono = false;
                                } else if (FilterIODataType.MONO2MONO == mInputFilterAction[i].getFilterIOdataType()) {
                                    if (isMono == false) {
                                        stereoToMono(monoBuf, spareBuf, OUTFRAMES);
                                    }
                                    mInputFilterAction[i].renderFilterData(OUTFRAMES, monoBuf);
                                    isMono = true;
                                } else {
                                    if (true == isMono) {
                                        monoToStereo(monoBuf, spareBuf, OUTFRAMES);
                                        isMono = false;
                                    }
                                    mInputFilterAction[i].renderFilterData(OUTFRAMES, spareBuf);
                                }
                            }

                            // The level is read from monoBuf after the chain.
                            notifyInputVolume(OUTFRAMES, monoBuf);

                            // Receivers and the monitor get stereo, so a mono result is duplicated
                            // into both channels here.
                            if (true == isMono) {
                                monoToStereo(monoBuf, spareBuf, OUTFRAMES);
                            }
                            // In headset mode with monitoring on, one stereo block of 4096 shorts
                            // goes to the monitor track.
                            if (mRecordMode == RecordMode.HEADSETMODE) {
                                if (mIsMonitor && null != mAudioTrackMonitor) {
                                    mAudioTrackMonitor.write(spareBuf, 0, OUTFRAMES * CHANNELNUM);
                                }
                            }
                        } else {
                            // stereo input arrives in two halves; mix only once both are collected
                            System.arraycopy(monoBuf, 0, spareBuf, blankBufCount * OUTFRAMES, OUTFRAMES);
                            blankBufCount++;
                            // blankBufCount persists across reads. The first half fills
                            // spareBuf[0..2047] and only updates the level. The second fills
                            // spareBuf[2048..4095] and lets the block through, so stereo recording
                            // writes output once per two input blocks.
                            if (blankBufCount == 1) {
                                notifyInputVolume(OUTFRAMES, monoBuf);
                                continue;
                            }
                            blankBufCount = 0;
                        }
                        // VoiceSaveMode receivers get the stereo input block, processed or silent,
                        // before the mix.
                        for (int i = 0; i < mInputReceiverCount; i++) {
                            if (mInputReceiverAction[i].getReceiverMode() == ReceiverMode.VoiceSaveMode) {
                                mInputReceiverAction[i].receiveData(OUTFRAMES, spareBuf, SOURCEINPUT);
                            }
                        }
                        // Mixes the whole tree into mTopGroup.mCurrentMixData, running channel and
                        // group filters and receivers along the way.
                        groupMixData(mTopGroup);
                        if (mIsBluetoothOn) {
                            if (null != bluetoothResample && null != mTopGroup
                                    && null != mTopGroup.mCurrentMixData
                                    && mTopGroup.mCurrentMixData.length > 0) {
                                // The mix goes through the mono resampler in two calls: first on
                                // the whole array, set up for OUTFRAMES samples per call, then on
                                // the upper 2048 shorts copied to tmpBluetoothBuf; each result is
                                // written at its returned length.
                                int bluetoothBufLength = bluetoothResample.process(mTopGroup.mCurrentMixData, bluetoothBuffer);
                                mAudioTrack.write(bluetoothBuffer, 0, bluetoothBufLength);
                                System.arraycopy(mTopGroup.mCurrentMixData, OUTFRAMES, tmpBluetoothBuf, 0, OUTFRAMES);
                                bluetoothBufLength = bluetoothResample.process(tmpBluetoothBuf, bluetoothBuffer);
                                mAudioTrack.write(bluetoothBuffer, 0, bluetoothBufLength);
                            }
                        } else {
                            // Without Bluetooth the mix is written unconverted: 4096 shorts, that
                            // is 2048 stereo frames.
                            mAudioTrack.write(mTopGroup.mCurrentMixData, 0, OUTFRAMES * CHANNELNUM);
                        }
                    }
                }
            } while (!mRunStoped);
        } catch (Exception e) {
            // Any exception ends the loop the same way stopController does and falls into the
            // cleanup below.
            e.printStackTrace();
        } finally {

            LogzUtils.i("RecordEngine setToStopped %b", mRunStoped);
            // Cleanup has its own try, so a failure here still reaches the listener calls in the
            // inner finally.
            try {
                if (null != mAudioTrack) {
                    mAudioTrack.stop();
                    mAudioTrack.release();
                    mAudioTrack = null;
                }
                if (null != mAudioTrackMonitor) {
                    mAudioTrackMonitor.stop();
                    mAudioTrackMonitor.release();
                    mAudioTrackMonitor = null;
                }
                if (mAudioRecord != null) {
                    LogzUtils.i("RecordEngine destroy audio record thread");
                    mAudioRecord.AudioRecordDestory();
                }
                if (mIsBluetoothOn) {
                    bluetoothResample.release();
                }

                mRecordCycleBuffer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // onRecordResourceFinished comes before onControllerStopFinished, whether or not
                // cleanup threw.
                if (mAudioRecordListener != null) {
                    LogzUtils.i("RecordEngine controller stop finish");
                    mAudioRecordListener.onRecordResourceFinished();
                }

                if (mAudioRecordListener != null) {
                    LogzUtils.i("RecordEngine controller stop finish");
                    mAudioRecordListener.onControllerStopFinished();
                }
            }
        }
    }

    /**
     * Averages the absolute value of every fourth sample, clamps and scales to 0..1. For 2048
     * frames that is 512 samples divided by 512; if all are ±16384 the result is 0.5. The clamp
     * matters only for an average of 32768, reached when all sampled values are -32768.
     */
    private void notifyInputVolume(int frames, short[] audioData) {
        float sum = 0;
        for (int i = 0; i < frames; i += 4) {
            sum += Math.abs(audioData[i]);
        }
        sum /= frames / 4;
        sum = sum > 32767 ? 32767 : sum;
        sum = sum * 1.0f / 32767f;
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAddMicVolume(sum);
        }
    }

    /**
     * Takes the first count samples into dst and shifts the rest of src left by count; the tail
     * keeps old values, so only mDataOffset says how many are valid.
     */
    private void moveArray(short[] src, short[] dst, int count) {
        System.arraycopy(src, 0, dst, 0, count);
        System.arraycopy(src, count, src, 0, src.length - count);
    }

    /**
     * Writes 2 × length shorts: sample i goes to both stereoArr[2i] and stereoArr[2i+1].
     */
    private void monoToStereo(short monoArr[], short stereoArr[], int length) {
        int j = 0;
        for (int i = 0; i < length; i++) {
            stereoArr[j++] = monoArr[i];
            stereoArr[j++] = monoArr[i];
        }
    }

    /**
     * Keeps only the left, even-index samples: stereo {1,2,3,4} gives mono {1,3}. The mono
     * destination is the first parameter.
     */
    private void stereoToMono(short monoArr[], short stereoArr[], int length) {
        int j = 0;
        for (int i = 0; i < length * 2; i += 2) {
            monoArr[j++] = stereoArr[i];
        }
    }

    /**
     * Clears scratch buffers before rendering and produces silent input; null or empty arrays are
     * ignored.
     */
    private void makeMute(short audioData[]) {
        if (audioData == null || audioData.length <= 0)
            return;

        for (int i = 0; i < audioData.length; i++) {
            audioData[i] = 0;
        }
    }

    /**
     * Recursive. Clears this group's mix, then for each child either renders a playing channel
     * into mNewData and adds it in, or mixes a sub group first and adds its result. The group's
     * own filters then run on the sum, and its receivers get it with the id used at setup.
     */
    private void groupMixData(GroupStruct groupStruct) {
        makeMute(groupStruct.mCurrentMixData);

        for (int i = 0; i < groupStruct.mChannelCount; i++) {
            ChannelStruct cs = groupStruct.mChannels[i];
            if (cs.mType == ChannelType.TYPECHANNEL) {
                do {
                    // A channel that is not playing contributes nothing, and its filters and
                    // receivers are skipped for this block.
                    if (cs.mChannelAction.getChannelPlaying()) {
                        makeMute(mNewData);
                        // Receivers and mixing run even when render returns false; mNewData was
                        // zeroed first, so it stays silent unless render wrote into it.
                        if (cs.mChannelAction.renderChannelData(OUTFRAMES, mNewData))
                            for (int j = 0; j < cs.mFilterCount; j++) {
                                cs.mFilters[j].renderFilterData(OUTFRAMES, mNewData);
                            }

                        for (int j = 0; j < cs.mReceiverCount; j++) {
                            cs.mReceivers[j].receiveData(OUTFRAMES, mNewData, 0);
                        }

                        mixRecordData(groupStruct.mCurrentMixData, mNewData, OUTFRAMES * CHANNELNUM);
                    }
                } while (false);
            } else {
                groupMixData(cs.groupStruct);
                mixRecordData(groupStruct.mCurrentMixData, cs.groupStruct.mCurrentMixData,
                        OUTFRAMES * CHANNELNUM);
            }
        }

        ChannelStruct cs = groupStruct.groupChannel;
        for (int j = 0; j < cs.mFilterCount; j++) {
            cs.mFilters[j].renderFilterData(OUTFRAMES, groupStruct.mCurrentMixData);
        }

        for (int j = 0; j < cs.mReceiverCount; j++)
            if (groupStruct == mTopGroup)
                cs.mReceivers[j].receiveData(OUTFRAMES, groupStruct.mCurrentMixData, SOURCEMAINOUPUT);
            else
                cs.mReceivers[j].receiveData(OUTFRAMES, groupStruct.mCurrentMixData, groupStruct.hashCode());
    }

    /**
     * Saturating add: 30000 + 5000 clamps to 32767 and -20000 + -15000 to -32768, rather than
     * wrapping when cast to short.
     */
    private void mixRecordData(short destData[], short srcData[], int length) {
        int MAXSHORT = 32767;
        int MINSHORT = -32768;
        for (int i = 0; i < length; i++) {
            int temp = destData[i] + srcData[i];
            if (temp > MAXSHORT)
                temp = MAXSHORT;
            if (temp < MINSHORT)
                temp = MINSHORT;

            destData[i] = (short) temp;
        }
    }

    /**
     * Depth first over channels and sub groups; returns the first ChannelStruct whose action is ca
     * by reference, or null. Null slots are skipped.
     */
    private ChannelStruct searchChannelFromGroup(ChannelAction ca, GroupStruct groupStruct) {
        for (int i = 0; i < groupStruct.mChannelCount; i++) {
            if (groupStruct.mChannels[i] != null) {
                if (groupStruct.mChannels[i].mType == ChannelType.TYPECHANNEL) {
                    if (groupStruct.mChannels[i].mChannelAction == ca)
                        return groupStruct.mChannels[i];
                } else {
                    ChannelStruct cs = searchChannelFromGroup(ca, groupStruct.mChannels[i].groupStruct);
                    if (null != cs)
                        return cs;
                }
            }
        }
        return null;
    }
}
