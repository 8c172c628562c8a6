/*
 * Playback thread that pulls 16-bit little-endian stereo PCM from a shared CycleBufferByte in
 * 2048-byte frames. It passes each frame through a Rubberband time-stretcher and writes the result
 * to an LZAudioTrack. The constructor range-checks the speed settings, init creates the track and
 * stretcher and starts the thread, and release clears isPlaying so the loop ends and its finally
 * block frees the native resources. For each frame, the backlog is compared against the speed-up
 * and normal thresholds to choose between the speed-up rate and 1.0. Changes between underrun,
 * speed-up and normal, and long shortages of data, are reported to listeners.
 */
package com.dorvinia.cylavik.liveplayer;

import com.dorvinia.cylavik.audio.CycleBuffer;
import com.dorvinia.cylavik.audio.LZAudioTrack;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerBufferNotEnoughListener;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.lzlogan.Logz;

public class AudioPlayerThread extends Thread {

    private final static String TAG = "AudioPlayerThread";
    private LZAudioTrack audioTrack = null;
    private JNIRubberband rubberband;
    private IRtmpPlayerBufferNotEnoughListener mRtmpPlayerBufferNotEnoughListener;

    private CycleBufferByte cycleBufferByte;
    /**
     * The output format is fixed at 44.1 kHz, 2 channels and 2 bytes per sample, so one second is
     * 44100*2*2 = 176400 bytes, the factor used in the threshold checks and in getCacheMs.
     */
    private int SAMPLERATE = 44100;
    private int CHANNELS = 2;
    private int frameLen = 2048;
    /**
     * Cleared by release; the loop exits after finishing its current pass.
     */
    private boolean isPlaying = false;
    private long rubberbandHandle;
    private IRtmpPlayerInternalStateListener mStateListener;
    private final float SPEED_UP_THRESHOLD_SEC_DEFAULT = 1.2f;    //加速阈值 s   (设置播放器控制倍速的阈值)
    private final float SPEED_NORMAL_THRESHOLD_SEC_DEFAULT = 0.7f; //正常阈值  s   (度速从大于1 到 1 的阈值)
    public final static float SPEED_DATA_DELAY_SEC_DEFAULT = 0.5f;        //变速引入的延迟 s  (减轻初始化延迟的延迟时间)
    /**
     * This field is static and non-final, so the value checked by the most recently constructed
     * instance is the one every reader of this field sees.
     */
    public static float SPEED_DATA_DELAY_SEC = 0.5f;        //变速引入的延迟 s  (减轻初始化延迟的延迟时间)
    public final static int SPEED_STATISTICS_DURATION_SEC_DEFAULT = 120;        //网络切换判断时长 s  (服务器通知房间和观众拉流延迟统计时长)
    /**
     * This field is static as well and is shared across instances in the same way.
     */
    public static int SPEED_STATISTICS_DURATION_SEC = 120;        //网络切换判断时长 s  (服务器通知房间和观众拉流延迟统计时长)
    private final float SPEED_UP_RATE_DEFAULT = 1.07f;        //加速倍率
    private float SPEED_UP_THRESHOLD_SEC = 1.2f;    //加速阈值 s   (设置播放器控制倍速的阈值)
    private float SPEED_NORMAL_THRESHOLD_SEC = 0.7f; //正常阈值  s   (度速从大于1 到 1 的阈值)
    private float SPEED_UP_RATE = SPEED_UP_RATE_DEFAULT;        //加速倍率
    private float playerNormalRate = 1.0f;
    private float mCurPlayerRate = 1.0f;        //rubberband 当前倍率
    /**
     * Counts consecutive setIntervalMsg(true) calls. While it is above zero, checkNeedUpspeed
     * always turns speed-up off.
     */
    private int mIntervalCount = 0;
    private boolean isNeedUpSpeed = false;
    /**
     * Starts as underrun, so the first frame played reports a change to normal or speed-up.
     */
    private IRtmpPlayerInternalStateListener.AudioBufferState mCurState = IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN;

    public AudioPlayerThread(LiveInteractiveBasePlayer.PlayerSetting settings) {
        Logz.tag(TAG).i("AudioPlayerThread");
        // Each server value is parsed and replaced by its default when out of range; for example,
        // a speed-up threshold of "8" is above 5 and becomes 1.2. Non-numeric text makes
        // parseFloat throw NumberFormatException out of the constructor.
        if (settings.mSpeedUpThres != null && !settings.mSpeedUpThres.equals("")) {  //动态下发参数
            float value = Float.parseFloat(settings.mSpeedUpThres);
            SPEED_UP_THRESHOLD_SEC = value < 0.1 ? SPEED_UP_THRESHOLD_SEC_DEFAULT : (value > 5 ? SPEED_UP_THRESHOLD_SEC_DEFAULT : value);
        }
        if (settings.mSpeedNormalThres != null && !settings.mSpeedNormalThres.equals("")) {  //动态下发参数
            float value = Float.parseFloat(settings.mSpeedNormalThres);
            SPEED_NORMAL_THRESHOLD_SEC = value < 0.1 ? SPEED_NORMAL_THRESHOLD_SEC_DEFAULT : (value > 5 ? SPEED_NORMAL_THRESHOLD_SEC_DEFAULT : value);
        }
        if (settings.mSpeedStatisticsDuration != null && !settings.mSpeedStatisticsDuration.equals("")) {  //动态下发参数
            int value = Integer.parseInt(settings.mSpeedStatisticsDuration);
            // The statistics duration must be between 10 and 1200 seconds, otherwise it becomes
            // 120.
            SPEED_STATISTICS_DURATION_SEC = value < 10 ? SPEED_STATISTICS_DURATION_SEC_DEFAULT : (value > 1200 ? SPEED_STATISTICS_DURATION_SEC_DEFAULT : value);
        }
        if (settings.mSpeedDataDelay != null && !settings.mSpeedDataDelay.equals("")) {  //动态下发参数
            float value = Float.parseFloat(settings.mSpeedDataDelay);
            SPEED_DATA_DELAY_SEC = value < 0.01 ? SPEED_DATA_DELAY_SEC_DEFAULT : (value > 5 ? SPEED_DATA_DELAY_SEC_DEFAULT : value);
        }
        if (settings.mSpeedUpRate != null && !settings.mSpeedUpRate.equals("")) {  //动态下发参数
            float value = Float.parseFloat(settings.mSpeedUpRate);
            // A rate below 1 or above 3 falls back to 1.07, so the speed-up rate is never below
            // normal speed.
            SPEED_UP_RATE = value < 1 ? SPEED_UP_RATE_DEFAULT : (value > 3 ? SPEED_UP_RATE_DEFAULT : value);
        }
        // Keeps the speed-up threshold at or above the normal one. For example, a speed-up value
        // of 0.5 with a normal value of 0.9 reverts both to 1.2 and 0.7 together, so the pair
        // stays consistent.
        if (SPEED_UP_THRESHOLD_SEC < SPEED_NORMAL_THRESHOLD_SEC) {
            SPEED_UP_THRESHOLD_SEC = SPEED_UP_THRESHOLD_SEC_DEFAULT;
            SPEED_NORMAL_THRESHOLD_SEC = SPEED_NORMAL_THRESHOLD_SEC_DEFAULT;
        }
    }

    /**
     * Hysteresis between two backlog levels. Speed-up turns on when unread bytes exceed the
     * speed-up threshold (1.2 s gives 211680 bytes). Once on, it stays on until the backlog falls
     * below the normal threshold minus 0.15 s (0.55 s gives 97020 bytes). A pending interval count
     * forces it off in every branch.
     */
    private void checkNeedUpspeed() {
        if (mIntervalCount > 0 || cycleBufferByte == null || cycleBufferByte.getUnreadLen() <= SPEED_UP_THRESHOLD_SEC * SAMPLERATE * CHANNELS * 2.0f) {
            if (isNeedUpSpeed) {
                if (mIntervalCount > 0 || (cycleBufferByte != null && cycleBufferByte.getUnreadLen() < (SPEED_NORMAL_THRESHOLD_SEC - 0.15f) * SAMPLERATE * CHANNELS * 2.0f)) { //0.15缓存延迟
                    isNeedUpSpeed = false;
                }
            } else {
                isNeedUpSpeed = false;
            }
        } else {
            isNeedUpSpeed = true;
        }
    }

    private void setPlayerRate(float rate) {
        // The stretcher is called only on an actual change, so a steady rate costs no native call
        // per frame.
        if (mCurPlayerRate != rate) {
            mCurPlayerRate = rate;
            if (rubberband != null) {
                rubberband.setRatio(rubberbandHandle, mCurPlayerRate);
            }
        }
    }

    /**
     * Must be called exactly once per instance. It calls start() itself, so a second init or a
     * separate start() throws IllegalThreadStateException.
     */
    public void init(CycleBufferByte cycleBufferByte) {
        Logz.tag(TAG).i("init cycleBuffer=" + cycleBufferByte);
        this.cycleBufferByte = cycleBufferByte;
        audioTrack = new LZAudioTrack();
        audioTrack.initTrack(SAMPLERATE, CHANNELS);

        rubberband = new JNIRubberband();
        // The stretcher is created at the speed-up ratio and mCurPlayerRate records that. As a
        // result, the first frame in normal state really does issue setRatio(1.0).
        rubberbandHandle = rubberband.init(SAMPLERATE, 1, 0.0f, SPEED_UP_RATE);
        mCurPlayerRate = SPEED_UP_RATE;

        isPlaying = true;
        mCurState = IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN;
        start();
    }

    /**
     * Nothing is joined or freed here. The run loop sees isPlaying on its next pass, and its
     * finally block releases the track and stretcher.
     */
    public void release() {
        Logz.tag(TAG).i("release");
        isPlaying = false;
        mStateListener = null;
    }

    @Override
    public void run() {
        Logz.tag(TAG).i("run");
        // Short-sample staging area of 20480 entries between the stretcher output and the track.
        CycleBuffer cycleBuffer = new CycleBuffer(2048 * 10);
        byte[] readBuffer = new byte[frameLen];
        short[] audioBuf = new short[frameLen];
        try {
            long startTs = 0;
            long playfraaCount = 0;
            long bufferNotEnoughStartTs = 0;
            while (isPlaying) {
                // 积压过多时直接丢弃缓存
                if (cycleBufferByte.getUnreadLen() > (int) (SAMPLERATE * 4.8f * 4.0f)) {
                    cycleBufferByte.cleanBuffer();
                }
                // Fewer than one full 2048-byte frame is queued, so the loop polls again every 2
                // ms.
                if (cycleBufferByte == null || cycleBufferByte.getUnreadLen() < frameLen) {
                    Thread.sleep(2);

                    if (startTs == 0) {
                        startTs = System.currentTimeMillis();
                    } else {
                        // Underrun is reported only after more than 300 ms without a full frame,
                        // and only once until playback resumes.
                        if ((System.currentTimeMillis() - startTs) > 300 && mCurState != IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN) {
                            mCurState = IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN;
                            if (mStateListener != null) {
                                mStateListener.onAudioBufferStateChanged(IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN);
                            }
                        }
                    }

                    if (bufferNotEnoughStartTs == 0) {
                        bufferNotEnoughStartTs = System.currentTimeMillis();
                    } else {
                        long bufferNotEnoughSpendTs = (System.currentTimeMillis() - bufferNotEnoughStartTs);
                        // Shortage reports start only after at least one frame has played. Each
                        // report fires once the wait exceeds 46*4 = 184 ms and then restarts the
                        // timer, so a long stall reports roughly every 184 ms with the wait time
                        // and the number of frames played so far.
                        if (bufferNotEnoughSpendTs > 46*4 && playfraaCount > 0) {
                            if (mRtmpPlayerBufferNotEnoughListener != null) {
                                mRtmpPlayerBufferNotEnoughListener.onPlayerBufferNotEnough(bufferNotEnoughSpendTs, playfraaCount);
                            }
                            bufferNotEnoughStartTs = System.currentTimeMillis();
                        }
                    }
                    continue;
                }
                // A full frame is available, so both starvation timers reset and the next stall is
                // measured from scratch.
                startTs = 0;
                bufferNotEnoughStartTs = 0;
                int gotlen = cycleBufferByte.read(readBuffer, readBuffer.length);
                if (gotlen > 0) {
                    playfraaCount++;
                    short[] gotbuf = new short[gotlen];
                    for (int i = 0; i < gotlen / 2; i++) {
                        // Builds each sample from a little-endian byte pair. The low byte is
                        // masked to stop sign extension, and the high byte carries the sign; for
                        // example, bytes 0x34 and 0x12 give 0x1234.
                        short module = (short) ((readBuffer[i * 2 + 1] << 8) | (readBuffer[i * 2] & 0xFF));
                        gotbuf[i] = module;
                    }
                    // The rate is chosen per frame, before processing, from the backlog left after
                    // this frame was read.
                    checkNeedUpspeed();
                    if (isNeedUpSpeed) {
                        setPlayerRate(SPEED_UP_RATE);
                    } else {
                        setPlayerRate(playerNormalRate);
                    }
                    // The frame is passed as gotlen/2 samples (1024 for a full frame), and the
                    // return value is used as the number of samples to take from gotbuf.
                    int outLen = rubberband.proc(rubberbandHandle, gotbuf, gotlen / 2);
                    cycleBuffer.write(gotbuf, outLen);   //分装到缓冲区
                    int playLen = cycleBuffer.getUnreadLen();
                    // Only an even count is read, so left and right samples stay paired, and an
                    // odd leftover sample waits in the staging buffer for the next frame.
                    playLen = cycleBuffer.read(audioBuf, playLen - playLen % 2);
                    if (playLen > 0 && audioTrack != null) {
                        audioTrack.playTrackShort(audioBuf, playLen);
                    }
                    // The listener hears about a change only when the state differs, not on every
                    // frame.
                    if (isNeedUpSpeed) {
                        if (mCurState != IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_SPEEDUP) {
                            mCurState = IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_SPEEDUP;
                            if (mStateListener != null) {
                                mStateListener.onAudioBufferStateChanged(IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_SPEEDUP);
                            }
                        }
                    } else {
                        if (mCurState != IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_NORMAL) {
                            mCurState = IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_NORMAL;
                            if (mStateListener != null) {
                                mStateListener.onAudioBufferStateChanged(IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_NORMAL);
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            Logz.tag(TAG).i("run finally");
            if (audioTrack != null) {
                audioTrack.releaseTrack();
                audioTrack = null;
            }
            if (rubberband != null) {
                rubberband.release(rubberbandHandle);
                rubberband = null;
            }
            cycleBufferByte = null;
            mStateListener = null;
        }
    }

    public void setAudioStateListener(IRtmpPlayerInternalStateListener listener) {
        this.mStateListener = listener;
    }

    public void setRtmpPlayerBufferNotEnoughListener(IRtmpPlayerBufferNotEnoughListener IRtmpPlayerBufferNotEnoughListener) {
        this.mRtmpPlayerBufferNotEnoughListener = IRtmpPlayerBufferNotEnoughListener;
    }

    /**
     * true lengthens the hold on speed-up by one, and false clears it completely, however many
     * true calls came before.
     */
    public void setIntervalMsg(boolean isInterval) {
        if (isInterval) {
            mIntervalCount++;
        } else {
            mIntervalCount = 0;
        }
    }

    /**
     * Converts unread bytes to milliseconds at 176.4 bytes per ms, so 88200 bytes gives 500 ms.
     * The result is 0 when no buffer is attached.
     */
    public int getCacheMs() {
        int unreadLen = 0;
        if (cycleBufferByte != null) {
            unreadLen = cycleBufferByte.getUnreadLen();
        }
        return Math.round(unreadLen / (CHANNELS * 2 * SAMPLERATE / 1000f));
    }
}
