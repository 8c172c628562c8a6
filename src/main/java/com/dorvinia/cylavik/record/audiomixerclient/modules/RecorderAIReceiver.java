/*
 * Receives sample buffers from the audio controller and hands them to an AACEncodeAIThread, which
 * is created in the constructor, for encoding into a separate stream. The setters forward the
 * on/off switch, the maximum length, the sample rate and bitrate, and the save path to that
 * thread. release stops the encoding. The controller's setup and teardown hooks are empty here.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomix.AACEncodeAIThread;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RecorderAIReceiver implements AudioController.ReceiverAction {

    /**
     * Fixed to VoiceAIMode; nothing in this class changes it.
     */
    private AudioController.ReceiverMode receiverMode = AudioController.ReceiverMode.VoiceAIMode;

    private AACEncodeAIThread mAacEncodeAIThread;

    public RecorderAIReceiver() {
        mAacEncodeAIThread = new AACEncodeAIThread();
    }

    @Override
    public AudioController.ReceiverMode getReceiverMode() {
        return receiverMode;
    }

    @Override
    public void receiveData(int length, short[] samples, int bufferLenth) {
        // Only the first length samples are written; bufferLenth is not used.
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.writeData(samples, length);
        }
    }

    public void release() {
        if (mAacEncodeAIThread != null) {
            // Stops the encoder thread but keeps the reference, so the setters still forward to it
            // afterwards.
            mAacEncodeAIThread.stopAACEncode();
        }
    }

    /**
     * 设置最大时长
     *
     * @param lengthByS
     */
    public void setRecordAIMaxLength(int lengthByS) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderAIReceiver");
        LogzUtils.d("RecorderAIReceiver setRecordAIMaxLength lengthByS = " + lengthByS);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIMaxLength(lengthByS);
        }
    }

    /**
     * 设置AI是否打开
     *
     * @param isOpen
     */
    public void setRecordAIOn(boolean isOpen) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderAIReceiver");
        LogzUtils.d("RecorderAIReceiver setRecordAIOn isOpen = " + isOpen);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIOn(isOpen);
        }
    }

    /**
     * @param sampleRate AI流的采样率
     * @param bitrate    AI流的比特率
     */
    public void setRecordAIParameter(int sampleRate, int bitrate) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderAIReceiver");
        LogzUtils.d("RecorderAIReceiver setRecordAIBitrate bitrate = " + bitrate);
        if (mAacEncodeAIThread != null) {
            // Sample rate and bitrate are passed to the thread together in one call.
            mAacEncodeAIThread.setRecordAIParameter(sampleRate, bitrate);
        }
    }

    /**
     * 设置AI保存路径
     *
     * @param savePath
     */
    public void setRecordAIPath(String savePath) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderAIReceiver");
        LogzUtils.d("RecorderAIReceiver setResource savePath = " + savePath);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIPath(savePath);
        }
    }

    /**
     * Empty, because the encoder thread already exists from construction and nothing here depends
     * on bufferLenth.
     */
    @Override
    public void setupWithAudioController(int bufferLenth) {

    }

    /**
     * Empty; stopping the encoder is done by release instead.
     */
    @Override
    public void tearDown(int bufferLenth) {

    }
}
