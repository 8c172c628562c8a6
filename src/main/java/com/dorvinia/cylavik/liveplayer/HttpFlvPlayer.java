/*
 * Runs as a background thread that pulls raw FLV bytes from a CycleBufferByte filled by another
 * thread, splits them into tags, and decodes matching audio tags to 16-bit PCM through the native
 * JNIFlvDecoder. The PCM goes into a second CycleBufferByte that run creates and hands to the
 * AudioPlayerThread built in the constructor. init must be called once to create the decoder,
 * attach the input buffer and start the thread; release only clears the loop flag, and the thread
 * frees the decoder and the AudioPlayerThread itself when the loop ends. pause, resumeHttp and
 * mutePlayer set flags that the loop reads on each pass: paused makes it sleep, and muted makes it
 * write zeros in place of decoded samples. A video tag carrying a fixed marker is unpacked and
 * handed to the live player listener, and gaps between decoded frames are reported to the internal
 * state listener.
 */
package com.dorvinia.cylavik.liveplayer;

import com.dorvinia.cylavik.audio.LZAudioTrack;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.cylavik.liveutilities.JNIFlvDecoder;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.Arrays;

public class HttpFlvPlayer extends Thread {

    private static final String TAG = "HttpFlvPlayer";
    private AudioPlayerThread playerThread;
    /**
     * Input buffer of raw FLV bytes, written by the caller's network thread and only read here; it
     * is separate from the PCM buffer created in run.
     */
    private CycleBufferByte mCycleBufferByte;

    private boolean isPlaying = false;
    private JNIFlvDecoder mFlvDecoder;

    private LZAudioTrack mAudioTrack;
    /**
     * Native decoder handle from init, passed to every decoder and release call.
     */
    private long mFlvDecoderHandle;
    private boolean mIsMuted = false;
    private boolean mIsPaused = false;

    private IRtmpPlayerInternalStateListener mInternalStateListener;
    private LivePlayerController.ILivePlayerListener mLivePlayerListener;
    private int SAMPLEREATE = 44100;
    private int CHANNELS = 2;


    public HttpFlvPlayer(LiveInteractiveBasePlayer.PlayerSetting setting) {
        Logz.tag(TAG).i("HttpFlvPlayer");

        playerThread = new AudioPlayerThread(setting);
    }

    /**
     * Packs the first len samples little-endian, low byte first: the short 0x1234 becomes the
     * bytes 0x34, 0x12. Returns null for null input or len <= 0.
     */
    private byte[] short2Byte(short[] sData, int len) {
        if (sData == null || len <= 0) {
            return null;
        }
        byte[] data = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            data[i * 2] = (byte) (sData[i] & 0xff);
            data[i * 2 + 1] = (byte) ((sData[i] >> 8) & 0xff);
        }
        return data;
    }

    /**
     * Reads a 24-bit big-endian unsigned value from b[index..index+2], the layout of an FLV tag's
     * size field; bytes 0x00 0x01 0x02 give 258. index + 2 must be inside b.
     */
    public int byte2Int(byte[] b, int index) {
        int value = 0;
        for (int i = 0; i < 3; i++) {
            int shift = (3 - 1 - i) * 8;
            value += (b[i + index] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Delegates to the AudioPlayerThread, so it returns 0 once run has finished and cleared that
     * thread.
     */
    public int getPlayerCacheMs() {
        if (playerThread != null) {
            return playerThread.getCacheMs();
        }
        return 0;
    }

    /**
     * Must be called only once: it starts this thread, and a second Thread.start throws
     * IllegalThreadStateException.
     */
    public void init(CycleBufferByte cycleBufferByte) {
        Logz.tag(TAG).i("init cycleBufferByte=" + cycleBufferByte);
        mFlvDecoder = new JNIFlvDecoder();
        mFlvDecoderHandle = mFlvDecoder.init();
        mCycleBufferByte = cycleBufferByte;
        isPlaying = true;
        start();
    }

    /**
     * True only between init and release while not paused.
     */
    public boolean isPlaying() {
        return isPlaying && !mIsPaused;
    }

    public void mutePlayer(boolean muted) {
        Logz.tag(TAG).i("mutePlayer muted=" + muted);
        mIsMuted = muted;
    }

    public void pause() {
        Logz.tag(TAG).i("pause");
        mIsPaused = true;
    }

    /**
     * Only stops the loop; the decoder and audio thread are freed in run's finally block on this
     * thread, not on the caller's.
     */
    public void release() {
        Logz.tag(TAG).i("release id=" + Thread.currentThread().getId());
        isPlaying = false;
    }

    public void resumeHttp() {
        Logz.tag(TAG).i("resumeHttp");
        mIsPaused = false;
    }

    @Override
    public void run() {
        Logz.tag(TAG).i("run id=" + Thread.currentThread().getId());
        byte[] flvHeaderFrameInfo = new byte[4096];
        byte[] flvFrame = new byte[4096];
        short[] result = new short[4096];
        try {
            //初始化 播放器
            int TEST_CYCLE_BUFFER_SIZE_BYTES = SAMPLEREATE * 5 * (CHANNELS * 2);
            CycleBufferByte cycleBufferByte = new CycleBufferByte(TEST_CYCLE_BUFFER_SIZE_BYTES);
            playerThread.init(cycleBufferByte);
            long startTime = 0;
            long startStatTime = 0;
            int frameCnt = 0;
            while (isPlaying) {
                // Waits for at least 2048 unread bytes before the fixed-size reads below; while
                // paused it polls every 2 ms without consuming input.
                if (mIsPaused || mCycleBufferByte.getUnreadLen() < 2048) {
                    Thread.sleep(2);
                    continue;
                }
                // 13 bytes: either an FLV file header (9 bytes plus the 4-byte first previous-tag
                // size) or an 11-byte tag header plus the first two body bytes.
                mCycleBufferByte.read(flvFrame, 13);
                if (flvFrame[0] == 'F' && flvFrame[1] == 'L' && flvFrame[2] == 'V') {
                    //加入：第一步解析flv文件的头部信息。
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 0, 4);
                    //第四步、解析metadata子元素（可以是音频包，也可以是视频包）  => Onmetadata
                    mCycleBufferByte.read(flvFrame, 4);
                    // Only the tag type and size were read, so metaDataLen + 11 covers the 7
                    // remaining header bytes, the body and the 4-byte previous-tag size.
                    int metaDataLen = byte2Int(flvFrame, 1);
                    Logz.tag(TAG).i("startConnection onMetaData len=" + metaDataLen);
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 13, 4);
                    int currentLen = 13 + 4;
                    // Each oversized-tag exit here and below uses continue after bytes were
                    // already consumed, leaving the stream mid-tag for a later pass to resync.
                    if (metaDataLen + 11 > flvHeaderFrameInfo.length - currentLen) {
                        continue;
                    }
                    int metaReadLen = mCycleBufferByte.read(flvFrame, (int) (metaDataLen + 11));
                    if (metaReadLen < 0 || metaReadLen > flvHeaderFrameInfo.length - currentLen) {
                        continue;
                    }
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, currentLen, metaReadLen);
                    currentLen += metaReadLen;
                    //第五步、解析音频包子元素  audio
                    mCycleBufferByte.read(flvFrame, 4);
                    int audioDataLen = byte2Int(flvFrame, 1);
                    Logz.tag(TAG).i("startConnection audioframe len=" + audioDataLen);
                    if (currentLen + 4 + audioDataLen + 11 > flvHeaderFrameInfo.length) {
                        continue;
                    }
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, currentLen, 4);
                    currentLen += 4;
                    mCycleBufferByte.read(flvFrame, (int) (audioDataLen + 11));
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, currentLen, audioDataLen + 11);
                    currentLen += audioDataLen + 11;
                    // Feeds the file header, metadata tag and first audio tag to the decoder as
                    // one input; the PCM it returns is not queued.
                    mFlvDecoder.decoder(mFlvDecoderHandle, flvHeaderFrameInfo, currentLen, result);
                    Logz.tag(TAG).i("startConnection audioframe framelen=" + currentLen);
                    //解析视频包子元素
                    mCycleBufferByte.read(flvFrame, (int) (audioDataLen + 11));
                    continue;
                } else if (flvFrame[0] != 0x08 && flvFrame[0] != 0x09 && flvFrame[0] != 0x12) {
                    Logz.tag(TAG).i("startConnection start find audio frame");
                    // Scans the next 1024 bytes for an audio tag start; a match at i makes
                    // backReadPos(1024 - i) rewind to it (i = 100 rewinds 924 bytes), and the tag
                    // head is read again. Without a match, flvFrame holds the scanned block, which
                    // the check below drops unless it begins with a tag type byte.
                    mCycleBufferByte.read(flvFrame, 1024);
                    for (int i = 0; i < 1024; i++) {
                        if (flvFrame[i] == 0x08 && (flvFrame[i + 11] & 0xff) == 0xAF && flvFrame[i + 12] == 0x01) {
                            Logz.tag(TAG).i("end find audio flvFrame[i]=" + flvFrame[i]);
                            mCycleBufferByte.backReadPos(1024 - i);
                            mCycleBufferByte.read(flvFrame, 13);
                            break;
                        }
                    }
                }
                if (flvFrame[0] != 0x08 && flvFrame[0] != 0x09 && flvFrame[0] != 0x12) {
                    continue;
                }

                if ((flvFrame[0] == 0x08) && (flvFrame[11] & 0xff) == 0xAF && flvFrame[12] == 0x01) {
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 0, 13);
                    // The 13 bytes already read include 2 body bytes, so what remains is the body
                    // size minus 2 plus the 4-byte previous-tag size, net size + 2. A 300-byte
                    // body reads 302 more bytes and gives a 315-byte decoder input.
                    int bytelen = (int) byte2Int(flvFrame, 1) + 2;
                    if (bytelen > flvHeaderFrameInfo.length - 13) {
                        continue;
                    }
                    mCycleBufferByte.read(flvFrame, bytelen);

                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 13, bytelen);
                    int len = bytelen + 13;

                    int decodeSize = mFlvDecoder.decoder(mFlvDecoderHandle, flvHeaderFrameInfo, len, result);
                    // decodeSize / 2 samples become decodeSize bytes of PCM; results of 8 or less
                    // are dropped.
                    if (decodeSize > 8) {
                        byte[] audioData = short2Byte(result, decodeSize / 2);
                        if (mIsMuted) {
                            // Muting writes silence instead of skipping, so the audio thread keeps
                            // receiving data at the same rate.
                            Arrays.fill(audioData, (byte) 0);
                        }
                        cycleBufferByte.write(audioData, audioData.length);
                        long now = System.currentTimeMillis();
                        long passTime = now - startStatTime;
                        // startStatTime starts at 0, so the first decoded frame always lands here
                        // and opens the window. After each further SPEED_STATISTICS_DURATION_SEC
                        // the flag is cleared, and that frame skips the gap timing.
                        if (passTime > 1000 * AudioPlayerThread.SPEED_STATISTICS_DURATION_SEC) {
                            if (playerThread != null) {
                                playerThread.setIntervalMsg(false);
                            }
                            startStatTime = System.currentTimeMillis();
                            continue;
                        }
                        ++frameCnt;
                        if (frameCnt == 1) { // first frame
                            startTime = System.currentTimeMillis();
                        }
                        // startTime is reset after every frame, so timeDiff is the gap since the
                        // previous decoded frame. A gap above SPEED_DATA_DELAY_SEC is reported and
                        // restarts the statistics window.
                        long timeDiff = System.currentTimeMillis() - startTime;
                        if (timeDiff > 1000.0f * AudioPlayerThread.SPEED_DATA_DELAY_SEC) {
                            if (mInternalStateListener != null && startStatTime != 0) {
                                mInternalStateListener.onRtmpTraffic(timeDiff);
                            }
                            playerThread.setIntervalMsg(true);
                            startStatTime = System.currentTimeMillis();
                            Logz.tag(TAG).i("time diff=" + timeDiff);
                        }
                        startTime = System.currentTimeMillis();
                    }
                } else if ((flvFrame[0] == 0x09) && (flvFrame[11] & 0xff) == 0x17 && flvFrame[12] == 0x01) {
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 0, 13);
                    int bytelen = (int) byte2Int(flvFrame, 1) + 2;
                    if (bytelen > flvHeaderFrameInfo.length - 13) {
                        continue;
                    }
                    mCycleBufferByte.read(flvFrame, bytelen);
                    System.arraycopy(flvFrame, 0, flvHeaderFrameInfo, 13, bytelen);
                    // Only video tags whose body starts with these four marker bytes carry sync
                    // data: byte 17 gives its length (0–255), and the data follows from byte 18.
                    if (flvHeaderFrameInfo[13] != 0x45 || flvHeaderFrameInfo[14] != 0x58
                            || flvHeaderFrameInfo[15] != 0x49 || flvHeaderFrameInfo[16] != 0x4E) {
                        continue;
                    }
                    int synchronizationLen = (int) (flvHeaderFrameInfo[17] & 0xff);
                    byte[] synchronizationData = new byte[synchronizationLen];
                    System.arraycopy(flvHeaderFrameInfo, 18, synchronizationData, 0, synchronizationLen);
                    if (mLivePlayerListener != null) {
                        mLivePlayerListener.onReceiveSynchronData(synchronizationData, synchronizationLen);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on this thread whether the loop ended by release or by an exception, freeing
            // the native decoder and the audio thread.
            if (mFlvDecoder != null) {
                mFlvDecoder.release(mFlvDecoderHandle);
                mFlvDecoder = null;
            }
            if (playerThread != null) {
                playerThread.release();
                playerThread = null;
            }
        }
    }

    public void setLivePlayerListener(LivePlayerController.ILivePlayerListener listener) {
        Logz.tag(TAG).i("setLivePlayerListener=" + listener);
        mLivePlayerListener = listener;
    }

    /**
     * Forwarded to the audio thread only while it exists; after run has ended, the listener is
     * just stored.
     */
    public void setPlayerInternalStateListener(IRtmpPlayerInternalStateListener listener) {
        Logz.tag(TAG).i("setPlayerInternalStateListener=" + listener);
        mInternalStateListener = listener;
        if (playerThread != null) {
            playerThread.setAudioStateListener(mInternalStateListener);
        }
    }
}
