/*
 * Runs as a worker thread that takes interleaved 16-bit stereo PCM from a LiveBroadcastCycleBuffer
 * in 2048-sample frames, AAC-encodes each frame with a native encoder, appends it to an optional
 * local file and sends it to an RTMP pusher. init must be called before the thread starts, and
 * setRecordSaveStatus must be called before then if the file is to be written. The loop reads
 * audio only after rtmpInitSuc(true) marks the pusher ready, and it throws away backlog when too
 * much builds up. When no recorder is capturing, it sends encoded silence instead. Counters
 * updated by the loop feed the duration, size, score and bitrate getters, and several of those
 * getters reset their counters on each call.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LiveBroadcastStreamPushModule extends Thread
{

    private static final String TAG = LiveBroadcastStreamPushModule.class.getSimpleName();

    /**
     * 缓存数据的循环数组
     */
    private LiveBroadcastCycleBuffer mCycleBuffer = null;

    /**
     * 保存文件路径
     */
    private String mLiveFilePath = null;
    /**
     * 文件输出流
     */
    private RandomAccessFile mOut = null;
    /**
     * One frame of interleaved samples, FRAMELEN long, allocated in init. It is reused both for
     * frames that are encoded and for frames that are thrown away.
     */
    private short dataBuf[] = null;
    private LiveBroadcastRtmpPusher mRtmpSender = null;

    private JNIAACEncode mAacEncode = null;
    private int CHANNELS = 2;
    private int SAMPLERATE = 44100;
    private int BITRATE = 128000;
    /**
     * Handle returned by the native encoder's init. A value of 1 or -1 is treated as failure. The
     * same handle is passed to every encode call and to destroy.
     */
    private long encodeHandle = 0L;
    private int aacFrameLen = 0;

    private boolean isRunning = false;
    private String mURL = null;
    /**
     * 2048 interleaved shorts are 1024 samples per channel (HALFFRAMELEN), and every duration
     * calculation is based on that figure.
     */
    private int FRAMELEN = 2048;
    private int HALFFRAMELEN = 1024;
    private int ONEMILLION = 1048576;
    /**
     * 190 × 1048576 = 199229440 bytes. Once the file pointer reaches this value, encoded frames
     * stop being written.
     */
    private int mSaveLenMAX = ONEMILLION * 190;//190M
    private int mSaveLenMAXComing = ONEMILLION * 180;//180M


    private LiveBroadcastEngine.LiveBroadcastStreamPushListener mStreamPushListener;
    private LiveBroadcastEngine.LiveBroadcastFileSaveListener mFileSaveListener;
    private LiveBroadcastRtmpPusher.RtmpPusherListener mRtmpListener;
    /**
     * 上次已录制的时长，单位ms
     */
    private long mLastduration = 0;
    /**
     * Minimum time in ms between two reportData callbacks.
     */
    static private long REPORT_TIME = 1 * 1000;

    //短暂的零数据
    private short zerodata[] = new short[FRAMELEN];
    /**
     * `%` binds tighter than `-`, so the remainder is subtracted: 2 × 0.6 × 44100 = 52920, and
     * 52920 % 2048 = 1720, giving 51200 shorts (25 whole frames, about 0.58 s of stereo audio).
     */
    private int mNetJitterLen = (int) (CHANNELS * 0.6 * SAMPLERATE - CHANNELS * 0.6 * SAMPLERATE % FRAMELEN);//缓冲数据充足的阀值

    private int flvFrameCount = 0;
    private long flvSizePerSec = 0;
    private long mReportDataTime = 0;

    private long frames = 0;
    private long fileBytes = 0;

    /**
     * 2048 × 1000 / 44100 / 2 ≈ 23.2, truncated to 23 ms per frame.
     */
    private long frameLenGap = (long) (FRAMELEN * 1. * 1000 / SAMPLERATE / CHANNELS);//一帧数据的时长，单位ms
    /**
     * 23 / 3 ≈ 7.67, truncated to 7 ms. This is the short wait used while waiting for data or for
     * RTMP.
     */
    private long sleepGap = (long) (frameLenGap * 1.0f / 3);//sleep去掉一部分

    private boolean isUrlChanged = false;
    /**
     * False while run is executing. release relies on it to decide whether it must free the
     * encoder and pusher itself or leave that to run's finally block.
     */
    private boolean isFinished = true;
    private boolean isRunningStart = false;

    private boolean isRtmpReady = false;
    /**
     * Cleared by initRtmpStart and set by initRtmpFinshed. resumeRtmpStatus reinitialises the
     * pusher only when this flag is true.
     */
    private boolean isRtmpInitEnd;

    /**
     * Notifies the listener with the URL and marks RTMP initialisation as still in progress.
     */
    public void initRtmpStart(String url) {
        if (mStreamPushListener != null) {
            mStreamPushListener.onRtmpInitStart(url);
        }
        isRtmpInitEnd = false;
    }

    public void initRtmpFinshed() {
        isRtmpInitEnd = true;
    }

    /**
     * Replaces any existing pusher with a new one for the URL and clears isRtmpReady. The run loop
     * then waits again until rtmpInitSuc(true) is called. A null URL leaves everything unchanged.
     */
    private void initRtmp(String url, LiveBroadcastRtmpPusher.RtmpPusherListener rtmpListener) {
        if (url == null) {
            return;
        }

        isRtmpReady = false;
        if (mRtmpSender != null) {
            mRtmpSender.release();
            mRtmpSender = null;
        }
        mRtmpSender = new LiveBroadcastRtmpPusher(rtmpListener);
        mRtmpSender.initRtmpUrl(url);
    }

    /**
     * On success, restarts the report window and the bitrate window, so the first measurements
     * count only from the moment the connection became ready.
     */
    public void rtmpInitSuc(boolean isSuc) {
        Logz.tag(TAG).e("rtmpInitSuc isSuc=%s", isSuc);
        if (isSuc) {
            mReportDataTime = System.currentTimeMillis();
            mLastSystemTime = System.currentTimeMillis();
            mSendBytes = 0;
        }
        isRtmpReady = isSuc;
    }

    public AudioInfo getAudioInfo(long fileBytes, long frames) {
        AudioInfo audioInfo = new AudioInfo();
        // Each frame holds 1024 samples per channel. For example, 100 frames × 1024 × 1000 / 44100
        // ≈ 2321 ms.
        audioInfo.duration = (long) (frames * 1. * HALFFRAMELEN * 1000 / SAMPLERATE);
        audioInfo.size = fileBytes;
        return audioInfo;
    }

    long netScoreStartTime = System.currentTimeMillis();
    long netScoreFrameCount = 0;
    public int getNetScore() {
        long timeInterval = System.currentTimeMillis() - netScoreStartTime;
        // Ratio of audio time sent to wall time elapsed, scaled to 0–10 and rounded. For example,
        // 43 frames in 1000 ms gives 43 × 10 × 23.22 / 1000 ≈ 9.98, which rounds to 10. The result
        // is capped at 10.
        int score = (int) Math.round((netScoreFrameCount * 10 * 1. * HALFFRAMELEN * 1000 / SAMPLERATE) / timeInterval);
        if(score > 10){
            score = 10;
        }
        //每次取的时候，就重新赋值
        netScoreStartTime  = System.currentTimeMillis();
        netScoreFrameCount = 0;
        return score;
    }

    long netJitterStartTime = System.currentTimeMillis();
    long netJitterFrameCount = 0;

    public int getNetJitterScore() {
        long timeInterval = System.currentTimeMillis() - netJitterStartTime;
        // Same ratio as getNetScore, but truncated instead of rounded: 43 frames in 1000 ms gives
        // 9. It keeps its own counter and window, so calling one getter does not reset the other.
        int score = (int) (netJitterFrameCount * 10 * 1. * HALFFRAMELEN * 1000 / SAMPLERATE / timeInterval);
        if(score > 10){
            score = 10;
        }
        //每次取的时候，就重新赋值
        netJitterStartTime = System.currentTimeMillis();
        netJitterFrameCount = 0;
        return score;
    }

    private long mLastSystemTime = 0;
    private long mSendBytes = 0;

    public int getRtmpSendBitrate() {
        long timeBetweenTwoCalls = System.currentTimeMillis() - mLastSystemTime;
        // Result is in bits per second. For example, 16000 bytes sent over 1000 ms gives 128000.
        // Each sent frame adds its AAC length plus 10 bytes to mSendBytes.
        float kb = mSendBytes * 1.f * 8 * 1000 / timeBetweenTwoCalls;
        mLastSystemTime = System.currentTimeMillis();
        mSendBytes = 0;
        return (int) kb;
    }

    public String getStreamPusherUrl() {
        if (TextUtils.isEmpty(mURL)) {
            return "";
        } else {
            return mURL;
        }
    }

    public int getWriteFileSampleRate() {
        return SAMPLERATE;
    }

    public int getWriteFileBitrate() {
        return BITRATE;
    }

    public long getSaveFileDuration() {
        // Duration of everything written to the file so far, including the frames assumed from a
        // resumed recording.
        long duration = (long) (frames * 1. * HALFFRAMELEN * 1000 / SAMPLERATE);
        return duration;
    }

    public long getSaveFileSize() {
        return fileBytes;
    }

    /**
     * @param livePath 直播录音的路径
     */
    public void setRecordSaveStatus(String livePath, long duration) {
        // Takes effect only if called before run starts, because run reads the path and the
        // previous duration once at startup and then zeroes the duration.
        Logz.tag(TAG).e("setRecordSaveStatus liveFilePath = " + livePath);
        Logz.tag(TAG).e("setRecordSaveStatus duration = " + duration);
        this.mLiveFilePath = livePath;
        this.mLastduration = duration;
    }

    /**
     * 初始化模块
     *
     * @param cycleBuffer 录音存储数据流
     * @param url         主播推流地址
     * @return 编码器初始化成功返回true
     */
    public boolean init(LiveBroadcastRtmpPusher.RtmpPusherListener rtmpListener, LiveBroadcastCycleBuffer cycleBuffer, String url) {
        // Returns false when the encoder handle is 1 or -1. In that case isRunning stays false, so
        // a thread started afterwards leaves its loop immediately.
        Logz.tag(LiveBroadcastStreamPushModule.TAG).e("init streamUrl = " + url);
        this.mCycleBuffer = cycleBuffer;
        this.mRtmpListener = rtmpListener;
        initRtmp(url, rtmpListener);
        mURL = url;
        mAacEncode = new JNIAACEncode();
        int[] aacFrameLength = new int[1];
        encodeHandle = mAacEncode.init(CHANNELS, SAMPLERATE, BITRATE, aacFrameLength);

        if (encodeHandle == 1 || encodeHandle == -1) {
            return false;
        }
        aacFrameLen = aacFrameLength[0];

        dataBuf = new short[FRAMELEN];
        isRunning = true;
        // Fills the silence frame with zeros each time init runs, so sendZeroData encodes pure
        // silence.
        for (int i = 0; i < FRAMELEN; i++) {
            zerodata[i] = 0;
        }
        flvFrameCount = 0;
        flvSizePerSec = 0;
        mReportDataTime = 0;
        isRunningStart = false;
        isRtmpReady = false;
        return true;
    }

    @Override
    public void run() {
        // flag stays true unless an existing non-empty file is being appended to.
        isFinished = false;
        boolean flag = true;
        try {
            if (!StringUtils.isNullOrEmpty(mLiveFilePath)) {
                //create file
                File fileCreate = new File(mLiveFilePath);

                if (!fileCreate.exists()) {
                    boolean isSuccess = fileCreate.createNewFile();
                    Logz.tag(TAG).e("createNewFile result = " + isSuccess);
                }
                // Opened in read-write mode and positioned at the end, so new frames are appended
                // to any earlier recording. A non-empty file seeds fileBytes with its current
                // length.
                mOut = new RandomAccessFile(mLiveFilePath, "rw");
                long length = fileCreate.length();
                mOut.seek(length);
                if (length > 0) {
                    fileBytes = length;
                    flag = false;
                }
            }

            if (mLastduration != 0) {
                // Converts the earlier duration back into a frame count and adds 30. For example,
                // 60000 ms × 44100 / 1000 / 1024 ≈ 2583, plus 30 gives 2613.
                frames = (long) (mLastduration * 1. * SAMPLERATE / 1000 / HALFFRAMELEN) + 30;
                mLastduration = 0;
            }


            // Starting at 10 lets every frame be written at once. Starting at 0 makes the counter
            // step 0→1→2 first, so the first two encoded frames of an append are sent but not
            // written to the file.
            int mContinuousInterruptTime = flag ? 10 : 0; //续写已有文件时，前两帧编码数据不写入文件
            Logz.tag(TAG).e("run start !");
            if (mStreamPushListener != null) {
                mStreamPushListener.onStreamPushRunStatus(1);
            }


            // Counts loop turns spent sending silence. Every 100th turn is reported through
            // onStreamPushZero.
            int ations = 1;
            int mCount = 0;
            long mNewStartTime = System.currentTimeMillis();
            // Wall-clock deadline, measured from mNewStartTime, for the next silence frame. It
            // advances by one frame length per frame sent.
            long preTime = frameLenGap;
            while (isRunning) {
                // Before RTMP is ready, audio is left in the buffer. Once 51200 shorts pile up,
                // every whole frame is read out and dropped, and any partial frame remains. This
                // discarding happens only when a stream-push listener is set.
                if (!isRtmpReady) {//rtmp init 成功以后，才从循环中读取数据
                    if (mCycleBuffer.getUnreadLen() >= mNetJitterLen) {//缓存满了，丢弃旧的数据
                        if (mStreamPushListener != null) {
                            Logz.tag(TAG).e("onNetworkJitter !");
                            mStreamPushListener.onNetworkJitter(1);
                            int readLen = mCycleBuffer.getUnreadLen();
                            int number = readLen / FRAMELEN;
                            for (int i = 0; i < number; i++) {
                                mCycleBuffer.read(dataBuf, dataBuf.length);//丢弃数据，
                            }
                        }
                    }

                    Thread.sleep(sleepGap);
                    continue;
                }

                // When neither recorder is capturing, one encoded silence frame is sent each time
                // wall time passes the next frame boundary. This keeps the stream continuous.
                if (!LiveBroadcastVoiceAudition.isStartRecording && !LiveBroadcastVoiceRecorder.isStartRecording) { //未在采集麦克风数据时发送零数据
                    if (System.currentTimeMillis() - mNewStartTime > preTime) {
                        sendZeroData();
                        preTime += frameLenGap;
                        Logz.tag(TAG).e("isStartRecording = " + preTime);
                    }
                    if (ations > 0 && ations % 100 == 0 && mStreamPushListener != null) {
                        mStreamPushListener.onStreamPushZero(ations);
                    }
                    ations++;
                    Thread.sleep(frameLenGap);

                    continue;
                }
                // Capture has resumed, so the silence counter and its timing baseline start again
                // from now.
                ations = 0;
                mNewStartTime = System.currentTimeMillis();
                preTime = frameLenGap;


                // The pusher is rebuilt on this thread, not on the thread that calls
                // onSendURLChanged. The loop then starts over and waits for rtmpInitSuc again.
                if (isUrlChanged) {//如果URL变化，需要重新初始化推流。
                    initRtmp(mURL, mRtmpListener);
                    isUrlChanged = false;
                    continue;
                }

                if (mCycleBuffer.getUnreadLen() >= dataBuf.length) {

                    // On backlog, every whole frame is read and dropped. dataBuf ends up holding
                    // the last frame read, and that frame is the one encoded below.
                    if (mCycleBuffer.getUnreadLen() >= mNetJitterLen) {//缓存满了，丢弃旧的数据
                        if (mStreamPushListener != null) {
                            Logz.tag(TAG).e("onNetworkJitter !");
                            mStreamPushListener.onNetworkJitter(2);
                            int readLen = mCycleBuffer.getUnreadLen();
                            int number = readLen / FRAMELEN;
                            for (int i = 0; i < number; i++) {
                                mCycleBuffer.read(dataBuf, dataBuf.length);//丢弃数据，
                            }
                        }
                    } else {
                        mCycleBuffer.read(dataBuf, dataBuf.length);
                    }

                    byte[] dataAac = null;
                    if (mAacEncode != null) {
                        dataAac = mAacEncode.encode(encodeHandle, dataBuf, dataBuf.length);
                    }

                    if (mContinuousInterruptTime < 2) {
                        mContinuousInterruptTime++;
                    } else {
                        if (mOut != null) {
                            // Writing continues only while the file pointer is below 190 MiB. When
                            // a write fails, the listener is told FILESAVE_FULL and the file is
                            // closed.
                            if (mOut.getFilePointer() < mSaveLenMAX) {
                                try {
                                    frames++;
                                    mOut.write(dataAac, 0, dataAac.length);
                                } catch (IOException e) {//文件没有创建
                                    if (mFileSaveListener != null) {
                                        Logz.tag(TAG).e("write error, maybe the file is not exist ! mLiveFilePath = " + mLiveFilePath);
                                        mFileSaveListener.onWriteError(mLiveFilePath, LiveBroadcastEngine.FILESAVE_FULL);
                                        if (mOut != null) {
                                            mOut.close();
                                            mOut = null;
                                        }
                                    }
                                }

                                // The 180 MiB warning fires once. The threshold then doubles to
                                // 360 MiB, which is beyond the 190 MiB write limit.
                                if (mOut != null && mOut.getFilePointer() > mSaveLenMAXComing) {
                                    if (mFileSaveListener != null) {
                                        Logz.tag(TAG).e("write error, the write len is 180M ! mLiveFilePath = " + mLiveFilePath);
                                        mFileSaveListener.onWriteLenMAXComing(mLiveFilePath, getAudioInfo(fileBytes, frames));
                                        mSaveLenMAXComing = mSaveLenMAXComing * 2;
                                    }
                                }
                            } else {
                                // The cap has been reached: the listener receives the final
                                // AudioInfo and the file is closed, so nothing more is written to
                                // it.
                                if (mFileSaveListener != null) {
                                    Logz.tag(TAG).e("write error, the write len is 190M ! mLiveFilePath = " + mLiveFilePath);
                                    mFileSaveListener.onWriteLenMAX(mLiveFilePath, getAudioInfo(fileBytes, frames));
                                    if (mOut != null) {

                                        mOut.close();
                                        mOut = null;
                                    }
                                }
                            }
                        }

                        try {
                            if (mOut != null) {
                                // fileBytes follows the real file length after each frame.
                                // getSaveFileSize and the AudioInfo sizes are taken from it.
                                fileBytes = mOut.length();
                            }
                        } catch (IOException e) {//文件没有创建
                            if (mFileSaveListener != null) {
                                Logz.tag(TAG).e("write error, maybe the file is not exist ! mLiveFilePath = " + mLiveFilePath);
                                mFileSaveListener.onWriteError(mLiveFilePath, LiveBroadcastEngine.FILESAVE_ERROR);
                                if (mOut != null) {
                                    mOut.close();
                                    mOut = null;
                                }
                            }
                        }
                    }

                    // The pusher can be replaced while the loop is running, so readiness is
                    // checked again before each send.
                    if (isRtmpReady) {

                        netScoreFrameCount++;
                        netJitterFrameCount++;
                        int result = mRtmpSender.sendData(dataAac, dataAac.length);
                        if (result <= 0) {
                            mCount++;
                            // A reconnect happens only on the fifth consecutive failed send.
                            // mCount keeps rising after that and is reset only by a successful
                            // send, so a failing run reconnects once.
                            if (mCount == 5) {
                                initRtmp(mURL, mRtmpListener);
                                if (mStreamPushListener != null && mCount == 5) {
                                    mStreamPushListener.onNetworkInterrupt(mURL);
                                    Logz.tag(TAG).e("push stream interrupt !");
                                }
                            }
                        } else {
                            flvFrameCount++;
                            // Each sent frame is counted as its AAC length plus 10 bytes. After
                            // more than REPORT_TIME ms, the totals are reported along with the
                            // pusher's init timings and then reset.
                            flvSizePerSec += dataAac.length + 10;
                            if (mStreamPushListener != null && (System.currentTimeMillis() - mReportDataTime > REPORT_TIME)) {
                                mStreamPushListener.reportData(mRtmpSender.getInitBeforeTime(), mRtmpSender.getInitAfterTime(), flvFrameCount, flvSizePerSec);
                                flvFrameCount = 0;
                                flvSizePerSec = 0;
                                mReportDataTime = System.currentTimeMillis();
                            }
                            mSendBytes = mSendBytes + dataAac.length + 10;
                            mCount = 0;
                        }
                    }
                } else {
                    // Less than one frame is buffered, so the loop waits briefly before polling
                    // again.
                    Thread.sleep(sleepGap);
                    ations = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Runs when the loop ends or on any exception. It reports finished file totals only
            // while the file is still open, then frees the pusher and the encoder and sets
            // isFinished.
            if (mStreamPushListener != null) {
                mStreamPushListener.onStreamPushRunStatus(2);
            }


            Logz.tag(TAG).e("release finished !");
            if (mFileSaveListener != null && (mOut != null)) {
                Logz.tag(TAG).e("write finish ! mLiveFilePath = " + mLiveFilePath);
                mFileSaveListener.onWriteFinished(mLiveFilePath, getAudioInfo(fileBytes, frames));
            }

            if (mRtmpSender != null) {
                mRtmpSender.release();
                mRtmpSender = null;
            }

            if (mAacEncode != null) {
                mAacEncode.destroy(encodeHandle);
                mAacEncode = null;
            }

            isFinished = true;
        }
    }

    public void release() {
        Logz.tag(TAG).e("release !");
        // Stops the loop. Clearing mURL means later getStreamPusherUrl calls return an empty
        // string.
        isRunning = false;
        mURL = "";
        flvFrameCount = 0;
        flvSizePerSec = 0;
        mReportDataTime = 0;
        // If run has not finished, its finally block frees the pusher and encoder. Otherwise they
        // are freed here.
        if (isFinished) {
            if (mRtmpSender != null) {
                mRtmpSender.release();
                mRtmpSender = null;
            }

            if (mAacEncode != null) {
                mAacEncode.destroy(encodeHandle);
                mAacEncode = null;
            }
        }
    }

    /**
     * Encodes the silence frame with the same encoder handle and sends it. Send errors are
     * ignored, and nothing is written to the file.
     */
    public void sendZeroData() {
        byte[] dataAac = null;
        if (mAacEncode != null && zerodata != null) {
            dataAac = mAacEncode.encode(encodeHandle, zerodata, zerodata.length);
        }
        if (mRtmpSender != null && dataAac != null) {
            mRtmpSender.sendData(dataAac, dataAac.length);
        }
    }

    /**
     * 设置保存结果监听器
     */
    public void setFileSaveListener(LiveBroadcastEngine.LiveBroadcastFileSaveListener listener) {
        Logz.tag(TAG).e("setFileSaveListener listener = " + listener);
        this.mFileSaveListener = listener;
    }

    public void setStreamPushListener(LiveBroadcastEngine.LiveBroadcastStreamPushListener listener) {
        Logz.tag(TAG).e("setStreamPushListener listener = " + listener);
        this.mStreamPushListener = listener;
    }

    /**
     * 通知推流状态恢复，rtmp初始化已结束但未就绪时重新初始化推流。
     */
    public void resumeRtmpStatus(){
        // Reports status 5, then reconnects only when an earlier initialisation ended without
        // readiness. This avoids rebuilding a pusher that is still initialising or already
        // connected.
        if (mStreamPushListener != null) {
            mStreamPushListener.onStreamPushRunStatus(5);
        }

        Logz.tag(TAG).e("resumeRtmpStatus ! ");
        if(isRtmpInitEnd && !isRtmpReady){
            initRtmp(mURL, mRtmpListener);
        }
    }

    /**
     * url 变化的时候，需要在开始发数据的线程来操作
     * @param newURL
     */
    public void onSendURLChanged(String newURL) {
        // A null URL is ignored. Status 4 is reported even when the URL is unchanged.
        Logz.tag(TAG).e("onSendURLChanged newURL=%s", newURL);

        if (newURL == null) {
            return;
        }
        if (mStreamPushListener != null) {
            mStreamPushListener.onStreamPushRunStatus(4);
        }

        // An identical URL does not restart the stream. Any other URL is stored, and the run loop
        // rebuilds the pusher with it.
        if ((mURL != null) && mURL.equals(newURL)) {
            return;
        }
        mURL = newURL;
        isUrlChanged = true;
    }



    /**
     * Carries a recording's duration in ms and its size in bytes between components as a
     * Parcelable. The constructor that reads a Parcel must read the two longs in the same order
     * writeToParcel writes them: duration first, then size.
     */
    public static class AudioInfo implements Parcelable {
        public long duration;
        public long size;

        public AudioInfo() {
        }

        public static final Parcelable.Creator<AudioInfo> CREATOR = new Parcelable.Creator<AudioInfo>() {
            public AudioInfo createFromParcel(Parcel parcel) {
                return new AudioInfo(parcel);
            }

            public AudioInfo[] newArray(int size) {
                return new AudioInfo[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(this.duration);
            parcel.writeLong(this.size);
        }

        protected AudioInfo(Parcel in) {
            this.duration = in.readLong();
            this.size = in.readLong();
        }
    }

    /**
     * Passes metadata straight to the current pusher. Nothing happens when no pusher exists, for
     * example after release.
     */
    public void sendSynchronInfo(byte[] inMetadata,int length){
        if(mRtmpSender!=null){
            mRtmpSender.sendSynchronInfo(inMetadata,length);
        }
    }

}
