/*
 * Converts an MP3 file to AAC using a decoder and an encoder that share one 200 KB CycleBuffer.
 * initTrans must run before startTrans or cancelTrans, and it resets the finished flags held on
 * the decoder and encoder classes, which every instance shares.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

public class Transcoding {

    private TransMp3Decoder mTransDecoder = null;
    private TransAACEncoder mTransEncoder = null;
    private CycleBuffer mBuffer = null;

    private String mMp3Path;
    private String mAACPath; //Save encoded data...

    public Transcoding(String MP3Path, String AACPath) {
        mMp3Path = MP3Path;
        mAACPath = AACPath;
    }

    /**
     * Needs initTrans first, since the encoder stays null until then.
     */
    public void cancelTrans() {
        mTransEncoder.encoderCancel();
    }

    /**
     * Each part is null-checked and then cleared, so a call before initTrans or a repeated call
     * does nothing.
     */
    public void destroyTrans() {
        if (mTransDecoder != null) {
            mTransDecoder.decoderDestroy();

            mTransDecoder = null;
        }

        if (mTransEncoder != null) {
            mTransEncoder.encoderDestroy();

            mTransEncoder = null;
        }

        if (mBuffer != null) {
            mBuffer.release();

            mBuffer = null;
        }
    }

    public boolean initTrans(TransAACEncoder.Listener recheckListener) {
        TransMp3Decoder.finished = false;
        TransAACEncoder.isFinshed = false;

        //Init mem buffer
        mBuffer = new CycleBuffer(200 * 1024);

        //Init decoder
        mTransDecoder = new TransMp3Decoder();
        mTransDecoder.init(mMp3Path, mBuffer);

        //Init encoder
        mTransEncoder = new TransAACEncoder(recheckListener);
        // Runs after decoder init because the encoder takes the decoder's duration.
        mTransEncoder.init(mAACPath, mBuffer, mTransDecoder.getDuration());

        return true;
    }

    public void startTrans() {
        mTransDecoder.start();
        mTransEncoder.start();
    }

}
