/*
 * Runs one RTMP audio session on its own thread. run creates an AudioTrack, opens the stream
 * through JNIRtmpDump, then loops reading PCM chunks into a CycleBufferByte that an
 * AudioPlayerThread consumes. Other threads steer the loop only through flags: pauseRtmp and
 * resumeRtmp toggle mPauseRtmp, stopRtmp and destroyRtmp set mStopRtmp, and mutePlayer sets
 * isMuted; the loop reads each of these on its next pass. setDataSource and the listener setters
 * must be called before start, because run reads mUri, mHandShakeTimeout and the listeners at
 * startup. Every exit path of run ends in releaseInternal, which frees the track, the native
 * session and the player and drops the listeners.
 */
package com.dorvinia.cylavik.liveplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerBufferNotEnoughListener;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.cylavik.liveutilities.JNIRtmpDump;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.Arrays;

/**
 * RTMP 播放线程 </br>
 */
public class RtmpPlayThread extends Thread {
    /**
     * Minimum gap in milliseconds between two reportData calls from the read loop.
     */
    private static final long REPORT_DURATION = 1000;
    /**
     * Passed to onPause when rtmpInit returns -1.
     */
    public static final int LIVE_MEDIA_INIT_ERROR = 201;
    public static final int LIVE_MEDIA_PLAY_ERROR = 202;
    /**
     * Passed to onPause from the finally block of run whenever at least one read returned null.
     */
    public static final int LIVE_MEDIA_READ_ERROR = 203;
    public static final int LIVE_MEDIA_EXCEPTION_ERROR = 204;

    private String TAG = "RtmpPlayThread";

    private JNIRtmpDump mRtmpDump = null;
    private AudioTrack mAudioTrack = null;
    public static final int SAMPLERATE = 44100;
    private static final int CHANNELS = AudioFormat.CHANNEL_OUT_STEREO; // 双声道
    private byte[] pcmDataBuf;
    private byte[] outBuf;

    /**
     * Set by stopRtmp or destroyRtmp from another thread; the read loop checks it at the end of
     * each pass and then exits.
     */
    private boolean mStopRtmp = false;
    /**
     * Set to true by doRtmpInit on success, so the loop waits paused until resumeRtmp clears it.
     */
    private boolean mPauseRtmp;

    private int dataLenCnt = 0;
    /**
     * Time of the first connect attempt; it is set only while zero, and releaseInternal does not
     * clear it.
     */
    private long reqTime = 0;
    /**
     * respTime and actTime hold the times of the first read attempt and of the first chunk over 8
     * bytes; 0 means not yet set.
     */
    private long respTime = 0;
    private long actTime = 0;
    /**
     * bufferCount, bufferTime and size accumulate over one report window and are zeroed after each
     * reportData call.
     */
    private int bufferCount;
    private long bufferTime = 0;
    private long size = 0;

    private int mAudioMinBufSize;
    private int mAudioBufSize;
    /**
     * Starts at 0, so the first chunk received always triggers an immediate reportData.
     */
    private long mReportDataTime;
    private int mHandShakeTimeout = 5;

    private LivePlayerController.ILivePlayerListener mLivePlayerListener;
    private String mUri;
    private final byte[] mRtmpLock = new byte[0];

    private boolean isMuted = false;
    AudioPlayerThread audioPlayer;

    private IRtmpPlayerInternalStateListener mInternalStateListener;
    private IRtmpPlayerBufferNotEnoughListener mRtmpPlayerBufferNotEnoughListener;

    /**
     * Replaced by the constructor argument and handed to AudioPlayerThread when run builds it.
     */
    private LiveInteractiveBasePlayer.PlayerSetting mSetting = new LiveInteractiveBasePlayer.PlayerSetting();

    /**
     * Only mode and setting are kept; context and player are not stored.
     */
    public RtmpPlayThread(Context context, RTMPPlayer player, int mode, LiveInteractiveBasePlayer.PlayerSetting setting) {
        Logz.tag(TAG).i("RtmpPlayThread");
        mStopRtmp = false;
        playerMode = mode;
        mSetting = setting;
    }

    /**
     * Opens the stream with the given handshake timeout and reports the outcome in three places:
     * onPause(LIVE_MEDIA_INIT_ERROR) or onPrepared to the player listener, setAlive on the native
     * session, and onRtmpInit with the elapsed milliseconds. A result of -1 is the only failure;
     * any other value counts as success.
     */
    private boolean doRtmpInit(String uri, int handShakeTimeout) {
        long startTime = System.currentTimeMillis();
        boolean success = true;
        int res = mRtmpDump.rtmpInit(uri, handShakeTimeout);
        Logz.tag(TAG).i("doRtmpInit res=" + res);
        if (res == -1) {
            if (mLivePlayerListener != null) {
                mLivePlayerListener.onPause(LIVE_MEDIA_INIT_ERROR);
            }
            success = false;
        } else {
            // Success leaves the thread paused, so no data is read until resumeRtmp is called.
            mPauseRtmp = true;
            if (mLivePlayerListener != null) {
                mLivePlayerListener.onPrepared();
            }
        }
        mRtmpDump.setAlive(success);
        long costTime = System.currentTimeMillis() - startTime;
        if (mInternalStateListener != null) {
            mInternalStateListener.onRtmpInit(success, costTime);
        }
        return success;
    }

    /**
     * 从字节数中取byte数据放到short数组中
     *
     * @param b      字节数组
     * @param s      short数组
     * @param iLen   取出的长度
     */
    private void byteToShort(byte[] b, short[] s, int iLen) // 从byte[]到short[]，高字节在前
    {
        // Writes iLen / 2 shorts, so with an odd iLen the last byte is ignored; s must hold at
        // least that many entries.
        int iLoop = 0;
        for (iLoop = 0; iLoop < iLen / 2; iLoop++) {
            s[iLoop] = 0;
            s[iLoop] |= (short) b[iLoop * 2] << 8;
            s[iLoop] |= (short) b[iLoop * 2 + 1];
        }
    }

    /**
     * 数组中左移动
     *
     * @param a    原始数据
     * @param b    需要移动到目标数据
     * @param size 目标数据对应原始数据的大小
     */
    private void moveArray(byte[] a, byte[] b, int size) {
        // Copies the first size bytes of a into b, then shifts the rest of a left by size; the
        // last size bytes of a keep their old values. size must not exceed a.length, and b must
        // hold at least size bytes.
        System.arraycopy(a, 0, b, 0, size); // 取出 size 到 b 中
        System.arraycopy(a, size, a, 0, a.length - size); // 将原始数组剩文的重新排列。
    }

    /**
     * 释放RTMP和audio占用的资源
     */
    private void releaseInternal() {
        // Each resource is null-checked and then nulled, so a repeat call skips what is already
        // gone. Dropping both listeners here means no callback reaches them after release.
        Logz.tag(TAG).i("releaseInternal");
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mRtmpDump != null) {
            mRtmpDump.rtmpRelease();
            mRtmpDump = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        mInternalStateListener = null;
        mLivePlayerListener = null;
        bufferTime = 0;
        respTime = 0;
        actTime = 0;
        size = 0;
        bufferCount = 0;
    }

    /**
     * 停止播放，释放相应资源
     */
    public void destroyRtmp() {
        Logz.tag(TAG).i("destroyRtmp");
        mStopRtmp = true;
    }

    /**
     * 获取当前音频缓存时间
     *
     * @return 毫秒
     */
    public int getPlayerCacheMs() {
        // Returns 0 before run has built the audio player and after releaseInternal has dropped
        // it.
        if (audioPlayer != null) {
            return audioPlayer.getCacheMs();
        }
        return 0;
    }

    /**
     * 判断是否正在播放
     *
     */
    public boolean isPlaying() {
        // True only while the thread is running, not paused and not asked to stop; right after a
        // successful init it stays false until resumeRtmp.
        return isAlive() && !mPauseRtmp && !mStopRtmp;
    }

    /**
     * 设置是否静音
     *
     */
    public void mutePlayer(boolean isMuted) {
        this.isMuted = isMuted;
    }

    /**
     * 暂停播放
     */
    public synchronized void pauseRtmp() {
        Logz.tag(TAG).i("pauseRtmp");
        mPauseRtmp = true;
    }

    /**
     * 继续播放
     */
    public synchronized void resumeRtmp() {
        Logz.tag(TAG).i("resumeRtmp");
        mPauseRtmp = false;
        // Restarts the track that the loop paused while mPauseRtmp was set.
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }
    }

    /**
     * 设置播放的地址
     *
     * @param uri     播放的地址
     * @param timeout 握手超时时间
     */
    public void setDataSource(Context context, Uri uri, int timeout) {
        Logz.tag(TAG).i("setDataSource uri = " + uri + "handShakeTimeout=" + timeout);
        // uri must not be null; the stored string is used only by the next run.
        mUri = uri.toString();
        mHandShakeTimeout = timeout;
    }

    /**
     * 设置播放监听
     *
     * @param listener 播放的监听
     */
    public void setLivePlayerListener(LivePlayerController.ILivePlayerListener listener) {
        mLivePlayerListener = listener;
    }

    /**
     * 网络线程成功和失败返回
     */
    public void setPlayerInternalStateListener(IRtmpPlayerInternalStateListener internalStateListener) {
        mInternalStateListener = internalStateListener;
    }

    /**
     * 播放器判断当前资源是否充足，如果充足进行状态调整
     */
    public void setRtmpPlayerBufferNotEnoughListener(IRtmpPlayerBufferNotEnoughListener listener) {
        mRtmpPlayerBufferNotEnoughListener = listener;
    }

    /**
     * 停止播放
     */
    public void stopRtmp() {
        Logz.tag(TAG).i("stopRtmp");
        mStopRtmp = true;
    }

    int playerMode = 0;

    @Override
    public void run() {
        // Discards any track left from an earlier setup before a fresh one is created.
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }

        mAudioTrack = AudioTrackFactory.builder().setChannels(CHANNELS).setSampleRate(SAMPLERATE).createAudioTrack();
        // On this failure no listener is told; the thread only releases and returns.
        if (mAudioTrack == null) {
            //audio init error
            Logz.tag(TAG).e("createAudioTrack fail finally");
            //处理停止问题。释放资源等。
            releaseInternal();
            return;
        }

        if (mLivePlayerListener != null) {
            mLivePlayerListener.onPrepare();
        }

        Logz.tag(TAG).i("rtmp stream play thread start to run!");
        mRtmpDump = new JNIRtmpDump();
        // The native session gets the player listener too, so it can report its own events.
        mRtmpDump.setRTMPPlayerListener(mLivePlayerListener);
        if (reqTime == 0) {
            reqTime = System.currentTimeMillis();
        }
        if (!doRtmpInit(mUri, mHandShakeTimeout)) {
            Logz.tag(TAG).e("rtmp init fail");
            //处理停止问题。释放资源等。
            releaseInternal();
            return;
        }

        // Shared ring buffer: this thread writes chunks into it, and the AudioPlayerThread
        // initialised on it reads them out.
        CycleBufferByte cycleBufferByte = new CycleBufferByte(882000);

        audioPlayer = new AudioPlayerThread(mSetting);
        //通知音频消耗时间。
        audioPlayer.setAudioStateListener(mInternalStateListener);
        audioPlayer.setRtmpPlayerBufferNotEnoughListener(mRtmpPlayerBufferNotEnoughListener);
        audioPlayer.init(cycleBufferByte);

        long audioInputStartTime = 0;
        long audioHandleStartTime = 0;
        // 成功读取的次数
        long receivedCount = 0;
        // 读取失败的次数
        long readCount = 0;
        int handleTimes = 0;
        try {
            while (true) {
                // While paused, the track is paused and the loop polls every 10 ms without
                // reading, so a stop still takes effect during a pause.
                if (mPauseRtmp && mAudioTrack != null) {
                    mAudioTrack.pause();
                    Thread.sleep(10);
                } else {
                    long now = System.currentTimeMillis();
                    pcmDataBuf = mRtmpDump.rtmpRead();
                    // Chunks of 8 bytes or less are ignored. With isMuted the chunk is zeroed but
                    // still written, so data and timing keep flowing.
                    if (pcmDataBuf != null && pcmDataBuf.length > 8) {
                        if (isMuted) {
                            Arrays.fill(pcmDataBuf, (byte) 0);
                        }
                        cycleBufferByte.write(pcmDataBuf, pcmDataBuf.length);

                        // audioInputStartTime starts at 0, so the first chunk always takes the
                        // first branch and opens a window. Within a window audioHandleStartTime is
                        // reset after every chunk, so duration in the else branch is the gap since
                        // the previous chunk. A gap over SPEED_DATA_DELAY_SEC seconds is sent to
                        // onRtmpTraffic, marked on the player and opens a new window.
                        long duration = System.currentTimeMillis() - audioInputStartTime;

                        if (duration > AudioPlayerThread.SPEED_STATISTICS_DURATION_SEC * 1000) {
                            if (audioPlayer != null) {
                                audioPlayer.setIntervalMsg(false);
                            }
                            audioInputStartTime = System.currentTimeMillis();
                        } else {
                            handleTimes++;
                            if (handleTimes == 1) {
                                audioHandleStartTime = System.currentTimeMillis();
                            }
                            duration = System.currentTimeMillis() - audioHandleStartTime;
                            if (duration > AudioPlayerThread.SPEED_DATA_DELAY_SEC * 1000) {
                                if (mInternalStateListener != null && audioInputStartTime != 0) {
                                    mInternalStateListener.onRtmpTraffic(duration);
                                }
                                audioPlayer.setIntervalMsg(true);
                                audioInputStartTime = System.currentTimeMillis();
                                Logz.tag(TAG).i("time diff=" + duration);
                            }
                            audioHandleStartTime = System.currentTimeMillis();
                        }
                    }

                    // Adds the time spent in rtmpRead on every attempt, including reads that
                    // returned nothing.
                    bufferTime = bufferTime + (System.currentTimeMillis() - now); // 单次缓冲延时
                    if (respTime == 0) {
                        respTime = System.currentTimeMillis();
                    }

                    if (pcmDataBuf != null) {
                        // A non-null chunk of 8 bytes or less updates only bufferTime and respTime
                        // and is retried at once, without the 200 ms wait.
                        if (pcmDataBuf.length > 8) {
                            receivedCount++;
                            if (actTime == 0) {
                                actTime = System.currentTimeMillis();
                            }
                            size = size + pcmDataBuf.length; // 累计数据量
                            bufferCount++;
                            // receivedCount equals 1 only once, so onStartPlay fires on the first
                            // chunk of the session.
                            if (mLivePlayerListener != null && receivedCount == 1) {
                                mLivePlayerListener.onStartPlay();
                                Logz.tag(TAG).i("mRTMPTheadListener onPlay!");
                            }

                            // Example: with a chunk every 20 ms, a report goes out roughly every
                            // 51 chunks, carrying their count, summed read time and byte total;
                            // the three counters then restart from zero.
                            if (mLivePlayerListener != null && (System.currentTimeMillis() - mReportDataTime) > REPORT_DURATION) {
                                mLivePlayerListener.reportData(reqTime, respTime, actTime, bufferCount, bufferTime, size);

                                mReportDataTime = System.currentTimeMillis();
                                bufferCount = 0;
                                bufferTime = 0;
                                size = 0;
                            }
                        }
                    } else {
                        Logz.tag(TAG).e("read data failed! mRtmpDump=" + mRtmpDump + " pcmDataBuf=" + pcmDataBuf);
                        // readCount is never reset, so the eighth null read overall ends the loop
                        // even if good chunks arrived in between; each null read also waits 200
                        // ms.
                        if (pcmDataBuf == null) {
                            readCount++;
                            if (readCount >= 8) {
                                break;
                            }
                        }
                        Thread.sleep(200);
                    }
                }
                // Checked after every pass, paused or not, so a stop request ends the loop within
                // one read or one 10 ms sleep.
                if (mStopRtmp) {
                    break;
                }
            }

        } catch (Exception e) {
            // Any exception, including an interrupt during sleep, ends the loop and is passed to
            // onError.
            Logz.tag(TAG).e("catch error e=" + e.toString());
            if (mLivePlayerListener != null)
                mLivePlayerListener.onError(e.toString());
        } finally {
            //处理停止问题。释放资源等。
            Logz.tag(TAG).e("run finally! mStopRtmp = " + mStopRtmp + "readCount=" + readCount);
            // Any null read in the session turns into onPause(LIVE_MEDIA_READ_ERROR), even when
            // the loop ended on a stop request. It must run before releaseInternal drops the
            // listener.
            if (readCount > 0 && mLivePlayerListener != null) {
                mLivePlayerListener.onPause(LIVE_MEDIA_READ_ERROR);
            }
            releaseInternal();
        }
    }

}
