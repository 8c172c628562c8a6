/*
 * Decodes MP3 audio on its own thread into a shared CycleBuffer, starting just after a chosen
 * offset. It stops after a set sample count, at end of input, or once TransAACEncoder reports it
 * has finished. It pauses while the buffer is well filled, and the static finished flag tells the
 * encoder that no more samples will arrive.
 */
package com.dorvinia.cylavik.video.AudioSegmentCut;

import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

public class TransMp3Decoder extends Thread{
    private JNIFFmpegDecoder mDecoder = null;
    private CycleBuffer mMp3buffer = null;
    private long mDecoderHandle = 0;
    private long duration = 0;
    private long mTimeLengthSamples = 0;




    public TransMp3Decoder() {}


    private  void decoderDestroy () {
        if ( mDecoder != null ) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
            mDecoderHandle = 0;
        }
    }

    public long getDuration() {
        return this.duration;
    }


    public void init (String mp3Path, CycleBuffer buffer, float srcFromTimeSec, float srcTimeLengthSec ) {
        mDecoder = new JNIFFmpegDecoder();
        mDecoderHandle = mDecoder.initdecoder(mp3Path,4096, JNIFFmpegDecoder.AudioType.MP3 ,1);
        mMp3buffer = buffer;
        this.duration =  mDecoder.getLength(mDecoderHandle);
        // Adds 0.1 s before converting to milliseconds, so a 2.5 s start seeks to 2600 ms.
        mDecoder.skipTime(mDecoderHandle,(long) ((srcFromTimeSec + 0.1f) * 1000));		    //单位为毫秒

        // Doubled to match the per-short count kept in run; 10 s at 44100 Hz gives 882000.
        mTimeLengthSamples = (long) (srcTimeLengthSec * mDecoder.getFFSampleRate(mDecoderHandle) * 2.0f);
    }

    @Override
    public void run() {
        short[] buffer = new short[4096];
        long readLen = 0;
        int playedDurationSamples = 0;
        finished = false;

        while (!TransAACEncoder.isFinshed) {
            // Waits while more than 102400 (4096 × 25) samples are unread, so decoding cannot run
            // far ahead of encoding.
            if (mMp3buffer.getUnreadLen() > (buffer.length * 25)) {
                try {
                    sleep(1);
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            readLen = mDecoder.readFFSamples(mDecoderHandle, buffer, 4096);

            playedDurationSamples += readLen;
            // The check comes before the write, so the chunk that reaches the limit and any empty
            // read are never buffered.
            if (playedDurationSamples >= mTimeLengthSamples || readLen <= 0) {
                break;
            }

            mMp3buffer.write(buffer, (int) readLen);
        }

        decoderDestroy();
        finished = true;

    }


    public static boolean finished = false;
}
