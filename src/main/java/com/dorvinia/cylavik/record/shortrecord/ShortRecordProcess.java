/*
 * Runs a background thread that plays back, or AAC-encodes to a file, a recorded mono buffer
 * passed through a native sound-effect console. initProcess sets up the console and starts the
 * thread. startPlay and stopPlay toggle playback mode, and saveRecordToFile opens the output file
 * and switches the loop into encoding mode, which is checked before playback. Both modes read the
 * shared recording in 1024-sample frames and apply the selected effect either frame by frame or,
 * for the two effects that set the real-time flag to 1, once over the whole buffer, whose result
 * is then reused. Listener callbacks report playback position, playback end, save end and file
 * loss, and release stops the loop.
 */
package com.dorvinia.cylavik.record.shortrecord;

import android.media.AudioTrack;
import android.util.Log;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordEngineListener;
import com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType;
import com.dorvinia.cylavik.soundconsole.JNISoundConsole;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.RandomAccessFile;

import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeDefault;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeFatboy;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeGanmao;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeHunaoxiaoma;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeLuoli;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeMan;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeMinion;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeMusicMelody;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeNaoheiban;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeShuiren;
import static com.dorvinia.cylavik.record.shortrecord.ShortRecordEngine.ShortRecordType.ProceessEffectTypeWomen;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.Minion;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.Sweet;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.fatboy;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.flute1;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.ganmao;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.horse;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.luoli;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.man;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.scrape;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.stream;
import static com.dorvinia.cylavik.soundconsole.LZSoundConsole.LZSoundConsoleType.women;

/**
 * 短录音合成线程
 */
public class ShortRecordProcess extends Thread {

    /**
     * Native encoder handle from aacEncode.init; cleanup destroys it only when non-zero and then
     * zeroes it.
     */
    private long encodeHandle;

    private short[] mDataBuffer;

    /**
     * Channel count given to the encoder; the console gets channel / 2 (mono) and the AudioTrack
     * is built with one channel, so frames are duplicated to stereo before encoding.
     */
    private int channel = 2;
    private int sampleRate = 44100;
    private int brate = 128000;
    /**
     * FRAMELEN is the count of interleaved stereo shorts per encode call; HALFFRAMELEN (1024) is
     * the mono samples per frame, matching the frame size given to the console.
     */
    private int FRAMELEN = 2048;
    private int HALFFRAMELEN = FRAMELEN / 2;

    /**
     * Volatile because caller threads set these flags while the loop in run reads them.
     */
    private volatile boolean isPlaying = false;
    private volatile boolean cancelEncode = false;//处理线程是否中断录音
    /**
     * Read position in playback mode; startPlay and the end of playback reset it to 0.
     */
    private int playPos = 0;

    private RandomAccessFile mOut = null;
    private String encodingPath = null;
    /**
     * Set true by saveRecordToFile and never cleared here; once true, the loop takes the encoding
     * branch before looking at isPlaying.
     */
    private boolean encordingMode = false;
    private int aacFrameLen = 0;
    private AudioTrack mAudioTrack = null;
    private JNIAACEncode aacEncode = null;

    private ShortRecordType mType;
    private ShortRecordEngineListener mProcessListener;

    private JNISoundConsole mSoundConsole;
    /**
     * At 1 the next pass processes the whole buffer once and sets -1. At -1 neither mode re-copies
     * mDataBuffer, so the processed result is reused. setProceessEffectType resets it to 0 or 1.
     */
    private int mRealTimeProFlag = 0; //0用不到实时处理，1是开始用实时处理，-1是已经处理完了，接下来直接xie

    /**
     * Static, so it is shared by every instance; it is recomputed from the output file length
     * after each encoded frame.
     */
    public static long fileDuration = 0;

    /**
     * Delegates to the console's gender detection; returns -1 when no console exists (before
     * initProcess or after the thread has released it).
     */
    public int getGender(short[] bs, int i) {
        if (mSoundConsole != null) {
            int gender = mSoundConsole.getSCGender(bs, i);
            return gender;
        }
        return -1;
    }

    /**
     * Call once: it starts this Thread, and Thread.start throws if called a second time.
     * dataBuffer must hold at least SystemRecord.mDataBufferLen * 2 shorts, since run copies that
     * many.
     */
    public void initProcess(short[] dataBuffer) {
        mSoundConsole = new JNISoundConsole();
        mSoundConsole.initSC(sampleRate, channel / 2, HALFFRAMELEN);

        mSoundConsole.setSCType(Sweet, null);
        mRealTimeProFlag = 0;

        mDataBuffer = dataBuffer;
        encordingMode = false;
        start();
    }

    /**
     * Only requests a stop; the loop checks the flag at the end of each iteration. run's finally
     * also calls it.
     */
    public void release() {
        cancelEncode = true;
    }

    @Override
    public void run() {
        LogzUtils.d("ShortRecordProcess running");
        int[] aacFrameLenout = new int[1];
        aacEncode = new JNIAACEncode();
        // Encoder set up for stereo at 44100 Hz and 128000 bit/s; the native call returns its
        // frame length through the one-element array.
        encodeHandle = aacEncode.init(channel, sampleRate, brate, aacFrameLenout);
        aacFrameLen = aacFrameLenout[0];

        short[] playerBuffer = new short[HALFFRAMELEN];
        short[] encorderBuffer = new short[FRAMELEN];
        int[] outSize = new int[1];

        //小黄人特殊处理
        int minionI = 0;
        try {
            if (mAudioTrack == null) {
                mAudioTrack = AudioTrackFactory.builder().setSampleRate(sampleRate).setChannels(1).createAudioTrack();
                // Returning here skips the post-loop cleanup, so the encoder and console are not
                // released on this path; only the finally block runs.
                if (mAudioTrack == null) return;
                mAudioTrack.play();
            }
            short[] tmpDataBuffer = null;
            short[] tmpRealtimeBuffer = null;
            // Encoding keeps its own read position, separate from playPos, so a save always starts
            // from the first sample.
            int pos = 0;
            while (true) {
                if (encordingMode) {

                    if (pos == 0 && mRealTimeProFlag != -1) {
                        // A fresh copy is taken only when a pass begins and no whole-buffer result
                        // exists; the doubled size leaves room for effects whose output is longer
                        // than their input.
                        tmpDataBuffer = new short[SystemRecord.mDataBufferLen * 2]; // * 2,处理变调等等效果的地方，会需要使用更大的buffer
                        tmpRealtimeBuffer = new short[SystemRecord.mDataBufferLen * 2];
                        System.arraycopy(mDataBuffer, 0, tmpDataBuffer, 0, SystemRecord.mDataBufferLen * 2);
                    }

                    if (mRealTimeProFlag == 1) {
                        if (mSoundConsole != null) {
                            mSoundConsole.processSC(tmpDataBuffer, tmpDataBuffer.length, tmpRealtimeBuffer, outSize);
                            // The console's reported size is halved before it is used as a sample
                            // count, both for the copy below and as the read limit.
                            outSize[0] /= 2;
                            System.arraycopy(tmpRealtimeBuffer, 0, tmpDataBuffer, 0, outSize[0]);
                        }
                        mRealTimeProFlag = -1;
                    }

                    // With a limit of 4096, frames are taken at pos 0, 1024 and 2048; at pos 3072
                    // the test 4096 < 4096 fails and the loop goes to the else branches.
                    if (pos + HALFFRAMELEN < (mRealTimeProFlag == -1 ? outSize[0] : SystemRecord.mDataBufferLen)) { //剩余录音数据充足
                        System.arraycopy(tmpDataBuffer, pos, playerBuffer, 0, HALFFRAMELEN);
                        pos += HALFFRAMELEN;
                        if (mSoundConsole != null && mRealTimeProFlag == 0) {
                            mSoundConsole.processSC(playerBuffer, playerBuffer.length, null, null);
                        }
                    } else if (mType != ProceessEffectTypeMinion || minionI >= 5) { //录音数据不足
                        if (mProcessListener != null) mProcessListener.onShortRecordEngineDidSaveFinish();
                        encodingPath = null;
                        // Breaking ends the thread, so no playback or further save is possible
                        // after a save completes.
                        break;
                    } else {
                        ++minionI;
                        //小黄人特殊处理
                        if (mSoundConsole != null && mRealTimeProFlag == 0) {
                            mSoundConsole.processSC(playerBuffer, playerBuffer.length, null, null);
                        }
                    }

                    // Each mono sample i is written to both stereo slots 2i and 2i+1, filling all
                    // FRAMELEN shorts.
                    for (int i = 0; i < HALFFRAMELEN; ++i) {
                        encorderBuffer[2 * i] = playerBuffer[i];
                        encorderBuffer[2 * i + 1] = playerBuffer[i];
                    }

                    byte[] buffer = aacEncode.encode(encodeHandle, encorderBuffer, FRAMELEN);
                    // The write is skipped when the encoder returns an empty array or when no file
                    // was opened.
                    if (buffer.length != 0 && mOut != null) {
                        mOut.write(buffer, 0, buffer.length);
                    }
                    // Only a failure reading the file length is caught here. An exception from the
                    // write above goes to the outer catch, which does not call the listener.
                    try {
                        if (mOut != null)
                            fileDuration = (long) (mOut.length() * 1.0 * 8 / brate / 1000.0);

                    } catch (Exception e) {
                        LogzUtils.e(e, "write error");
                        if (mProcessListener != null) mProcessListener.onRecordFileLostError();
                        break;
                    }
                } else if (isPlaying) {
                    // While SystemRecord.mGender equals -1000, playback polls every 2 ms instead
                    // of reading frames.
                    if (SystemRecord.mGender == -1000) {
                        sleep(2);
                    } else {
                        if (playPos == 0 && mRealTimeProFlag != -1) { //play first
                            Log.d("ShortRecordProcess", "running playPos " + playPos);
                            tmpDataBuffer = new short[SystemRecord.mDataBufferLen * 2]; // * 2,处理变调等等效果的地方，会需要使用更大的buffer
                            tmpRealtimeBuffer = new short[SystemRecord.mDataBufferLen * 2];
                            System.arraycopy(mDataBuffer, 0, tmpDataBuffer, 0, SystemRecord.mDataBufferLen * 2);
                        }

                        if (mRealTimeProFlag == 1) {
                            if (mSoundConsole != null) {
                                mSoundConsole.processSC(tmpDataBuffer, tmpDataBuffer.length, tmpRealtimeBuffer, outSize);
                                outSize[0] /= 2;
                                System.arraycopy(tmpRealtimeBuffer, 0, tmpDataBuffer, 0, outSize[0]);
                            }
                            mRealTimeProFlag = -1;
                        }

                        // Same limit rule as encoding: the -1 state bounds reads by the processed
                        // length, otherwise by SystemRecord.mDataBufferLen.
                        if (playPos + HALFFRAMELEN < (mRealTimeProFlag == -1 ? outSize[0] : SystemRecord.mDataBufferLen)) { //剩余数据充足
                            System.arraycopy(tmpDataBuffer, playPos, playerBuffer, 0, HALFFRAMELEN);
                            playPos += HALFFRAMELEN;
                            if (mSoundConsole != null && mRealTimeProFlag == 0) {
                                mSoundConsole.processSC(playerBuffer, playerBuffer.length, null, null);
                            }
                            if (mAudioTrack != null) mAudioTrack.write(playerBuffer, 0, HALFFRAMELEN);
                            // Position is reported in milliseconds: a playPos of 44100 samples at
                            // 44100 Hz gives 1000.
                            if (mProcessListener != null)
                                mProcessListener.onShortRecordEnginePlayerPos((long) (playPos * 1.000f * 1000.f / sampleRate));
                        } else { //数据不足
                            //小黄人特殊处理
                            if (mType == ProceessEffectTypeMinion) {
                                // For Minion, five more frames of the last buffer are reprocessed
                                // and played, and the position keeps advancing, before the finish
                                // callback.
                                for (int i = 0; i < 5; ++i) { //小黄人
                                    if (mSoundConsole != null && mRealTimeProFlag == 0) {
                                        mSoundConsole.processSC(playerBuffer, playerBuffer.length, null, null);
                                    }
                                    if (mAudioTrack != null) mAudioTrack.write(playerBuffer, 0, HALFFRAMELEN);
                                    playPos += HALFFRAMELEN;
                                    if (mProcessListener != null)
                                        mProcessListener.onShortRecordEnginePlayerPos((long) (playPos * 1.000f * 1000.f / sampleRate));
                                }
                            }
                            if (mProcessListener != null) mProcessListener.onShortRecordEngineDidReplayFinish();
                            isPlaying = false;
                            playPos = 0;
                        }
                    }
                } else { //等待
                    // Idle wait while neither saving nor playing.
                    sleep(2);
                }
                if (cancelEncode) {
                    break;
                }
            }
            // Post-loop cleanup runs only when the loop exits by break, not when an exception
            // reaches the catch below.
            if (mOut != null) {
                mOut.close();
                mOut = null;
            }
            if (encodeHandle != 0) {
                aacEncode.destroy(encodeHandle);
                encodeHandle = 0;
            }
            if (mSoundConsole != null) {
                mSoundConsole.releaseSC();
                mSoundConsole = null;
            }
            LogzUtils.d("encodeThread over", "AACencode over");
        } catch (Exception e) {
            e.printStackTrace();
            LogzUtils.d("aac encode thread write error");
        } finally {
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
            // Sets cancelEncode so the flag stays true once the thread has ended.
            release();
        }
    }

    /**
     * 保存编码完的数据到文件，一边编码一边存，杜绝oom
     */
    public void saveRecordToFile(String audioFilePath) {

        LogzUtils.d("ShortRecordProcess saveRecordToFile audioFilePath = " + audioFilePath);
        // A null path is ignored, leaving the mode unchanged.
        if (audioFilePath == null)
            return;
        // The file is opened only on the first call; later calls keep the first path. If opening
        // fails, encodingPath stays set with mOut null, and encoding runs without writing
        // anything.
        if (encodingPath == null) {
            try {
                encodingPath = audioFilePath;
                File f = new File(encodingPath);
                if (!f.exists()) {
                    boolean res = f.createNewFile();
                    LogzUtils.d("aac encode thread createNewFile res = " + res);
                }
                mOut = new RandomAccessFile(encodingPath, "rw");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Switching modes here stops playback, since the loop checks encordingMode first.
        isPlaying = false;
        encordingMode = true;

    }

    /**
     * Maps each effect to a console type and passes json only for MusicMelody, Shuiren,
     * Hunaoxiaoma and Naoheiban. Fatboy and Luoli set the flag to 1 for whole-buffer processing,
     * and the rest set 0. Any change makes the next pass re-copy the raw recording. An unlisted
     * type or a null console changes nothing.
     */
    public void setProceessEffectType(ShortRecordType effectType, String json) {

        if (mSoundConsole != null) {
            if (effectType == ProceessEffectTypeDefault) {
                mSoundConsole.setSCType(Sweet, null);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeMinion) {
                //小黄人特殊处理
                mSoundConsole.setSCType(Minion, null);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeGanmao) {
                mSoundConsole.setSCType(ganmao, null);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeMan) {
                mSoundConsole.setSCType(man, null);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeWomen) {
                mSoundConsole.setSCType(women, null);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeMusicMelody) {
                mSoundConsole.setSCType(flute1, json);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeShuiren) {
                mSoundConsole.setSCType(stream, json);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeHunaoxiaoma) {
                mSoundConsole.setSCType(horse, json);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeNaoheiban) {
                mSoundConsole.setSCType(scrape, json);
                mType = effectType;
                mRealTimeProFlag = 0;
            } else if (effectType == ProceessEffectTypeFatboy) {
                mSoundConsole.setSCType(fatboy, null);
                mType = effectType;
                mRealTimeProFlag = 1;
            } else if (effectType == ProceessEffectTypeLuoli) {
                mSoundConsole.setSCType(luoli, null);
                mType = effectType;
                mRealTimeProFlag = 1;
            }
        }
    }

    /**
     * Callbacks are made on the processing thread.
     */
    public void setProcessListener(ShortRecordEngineListener processListener) {

        LogzUtils.d("ShortRecordProcess setProcessListener listener = " + processListener);
        mProcessListener = processListener;
    }

    /**
     * Always restarts from the first sample. It has no effect once saveRecordToFile has switched
     * the loop to encoding.
     */
    public void startPlay() {

        LogzUtils.d("ShortRecordProcess startPlay");
        playPos = 0;
        isPlaying = true;
    }

    /**
     * playPos is kept, but startPlay resets it, so playback cannot resume mid-way.
     */
    public void stopPlay() {

        LogzUtils.d("ShortRecordProcess stopPlay");
        isPlaying = false;
    }
}
