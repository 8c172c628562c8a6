/*
 * Runs on its own thread, pulling 16-bit samples from a shared CycleBuffer, encoding them one
 * frame at a time through the native encoder and appending each non-empty result to a file.
 * TransMp3Decoder fills the same buffer, and the two threads coordinate only through the static
 * flags TransMp3Decoder.finished and isFinshed. init must be called before start; progress and
 * finish go to the listener.
 */
package com.dorvinia.cylavik.video.AudioSegmentCut;

import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.video.AudioSegmentCutListener;

import java.io.RandomAccessFile;

public class TransAACEncoder extends Thread
{

    private RandomAccessFile mOut = null;
    private JNIAACEncode     mEncoder = null;

    private long encodeHandle = 0;
    private int mAACFrameLen = 0;
    private CycleBuffer mAACbuffer = null;
    private String mAACPath = null;
    private long duration = 0;
    private boolean isBeCancel = false;

    private AudioSegmentCutListener listener;


    public TransAACEncoder(AudioSegmentCutListener listener){
        this.listener = listener;
    }

    public void encoderCancel(){
        this.isBeCancel = true;
    }


    public boolean init ( String aacPath , CycleBuffer buffer,long duration ) {
        mEncoder = new JNIAACEncode();
        int[] outAACFrameLen = new int[1];
        // The frame length comes back through the one-element array; the first two arguments agree
        // with the two-channel, 44.1 kHz figures used for progress.
        encodeHandle = mEncoder.init(2, 44100, 128000, outAACFrameLen);
        mAACFrameLen = outAACFrameLen[0];
        mAACbuffer = buffer;
        mAACPath = aacPath;

        this.duration = duration;
        return duration > 0;
    }

    @Override
    public void run() {
        int readLen = 0;
        isFinshed = false;
        // Holds half the reported frame length, e.g. 2048 shorts for a reported 4096, and every
        // read and encode uses this size.
        short[] buffer = new short[mAACFrameLen/2];

        try {
            mOut = new RandomAccessFile(mAACPath, "rw");
            long playedDurationSamples = 0;
            while(!isBeCancel){

                if(mAACbuffer.getUnreadLen() >= mAACFrameLen/2) {
                    readLen = mAACbuffer.read(buffer,mAACFrameLen/2);
                    byte[] bytes = mEncoder.encode (encodeHandle, buffer, mAACFrameLen/2 );
                    if (bytes != null && bytes.length > 0) {
                        mOut.write(bytes, 0, bytes.length);
                        // Counts shorts actually read; for example, 88200 accumulated shorts give
                        // 88200 / 44.1 / 2 = 1000 in the progress formula.
                        playedDurationSamples+= readLen;


                        // samples -> milliseconds (44.1 kHz, 2 channels), relative to the total duration
                        if(listener !=null)
                            listener.onAudioPlayAndDisplayDidPlayProgress((float) (playedDurationSamples / 44.1 / 2.0 / duration));
                    }
                } else{
                    // Stops only once the decoder is done and less than one frame is left, so that
                    // remainder is never encoded.
                    if(TransMp3Decoder.finished)
                        break;
                    sleep(1);
                }
            }


            mOut.close();
            mOut = null;

            if(listener != null) {
                listener.onAudioPlayAndDisplayDidPlayFinish();
                listener = null;
            }

            if ( mEncoder != null ) {
                mEncoder.destroy(encodeHandle);
                mEncoder = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Set outside the try so the decoder loop still ends when opening, writing or encoding
        // throws.
        isFinshed = true;

    }



    public static boolean isFinshed = false;

}
