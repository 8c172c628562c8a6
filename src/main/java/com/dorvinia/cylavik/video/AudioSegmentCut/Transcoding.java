/*
 * Sets up one MP3-to-AAC cut by wiring a decoder thread and an encoder thread to a shared
 * CycleBuffer. initTrans must run before startTrans or cancelTrans, and destroyTrans releases the
 * buffer afterwards.
 */
package com.dorvinia.cylavik.video.AudioSegmentCut;

import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.video.AudioSegmentCutListener;

public class Transcoding
{
    private String mMp3Path;
    private String mAACPath;
    private float mFromTimeSec;
    private float mTimeLengthSec;

    public Transcoding(String mp3Path,float fromTimeSec,float timeLengthSec,String tmpPath){
        this.mMp3Path = mp3Path;
        this.mAACPath = tmpPath;
        this.mFromTimeSec = fromTimeSec;
        this.mTimeLengthSec = timeLengthSec;
    }

    private TransMp3Decoder mTransDecoder = null;
    private TransAACEncoder mTransEncoder = null;
    private CycleBuffer mBuffer = null;

    public void cancelTrans(){
        // Only valid after initTrans; the encoder then sets its finished flag, which also ends the
        // decoder loop.
        mTransEncoder.encoderCancel();
    }


    public void destroyTrans(){
        if(mBuffer != null){
            mBuffer.release();
            mBuffer = null;
        }
    }

    public boolean initTrans(AudioSegmentCutListener listener){
        // Both flags are static and keep their values from the last run, so they are cleared
        // first.
        TransMp3Decoder.finished = false;
        TransAACEncoder.isFinshed= false;
        // The capacity, 204800, is twice the unread level at which the decoder pauses.
        mBuffer = new CycleBuffer(1024*200);
        mTransDecoder = new TransMp3Decoder();
        mTransDecoder.init(mMp3Path,mBuffer,mFromTimeSec,mTimeLengthSec);
        mTransEncoder = new TransAACEncoder(listener);
        // Progress is measured against the decoder's getLength value, not against mTimeLengthSec.
        mTransEncoder.init(mAACPath,mBuffer,mTransDecoder.getDuration());
        return true;
    }

    public void startTrans(){
        //解码结束同时需要停止编码线程
        mTransDecoder.start();
        mTransEncoder.start();
    }

}
