/*
 * Receives mixed audio from the controller and hands it to an AAC encoding thread that writes to a
 * file. The encoder is created in the constructor. The setters forward sample rate, bitrate, save
 * path, maximum length and on/off state to it, and release stops encoding.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record2nd.audiomix.AACEncodeAIThread;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RecorderAIReceiver implements AudioController.ReceiverAction {

    private AACEncodeAIThread mAacEncodeAIThread;
    /**
     * Fixed at VoiceAIMode; getReceiverMode reports this value to the controller.
     */
    private AudioController.ReceiverMode receiverMode = AudioController.ReceiverMode.VoiceAIMode;

    public RecorderAIReceiver(String filepath) {
        mAacEncodeAIThread = new AACEncodeAIThread(filepath);
    }

    @Override
    public AudioController.ReceiverMode getReceiverMode() {
        return receiverMode;
    }

    /**
     * The sample rate supplied by the controller is not used; the encoder takes its rate from
     * setRecordAIParameter instead.
     */
    @Override
    public void setupWithAudioController(int samplerate) {

    }

    /**
     * Passes the samples and frame count straight to the encoder thread; numChannels is not passed
     * on.
     */
    @Override
    public void receiveData(int numFrames, short[] audioSamples, int numChannels) {
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.writeData(audioSamples, numFrames); // 写数据，AAC编码
        }
    }

    /**
     * No end-of-stream handling here; in this class encoding ends only through release.
     */
    @Override
    public void tearDown(int dataSize) {

    }

    public void setRecordAIParameter(int samplerate, int bitrate) {
        LogzUtils.d("RecorderAIReceiver setRecordAIBitrate bitrate = "+bitrate);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIParameter(samplerate, bitrate); // 配置码率
        }
    }

    public void setRecordAIPath(String filepath) {
        LogzUtils.d("RecorderAIReceiver setResource savePath = "+filepath);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIPath(filepath); // 配置保存路径
        }
    }

    public void setRecordAIMaxLength(int lengthByS) {
        LogzUtils.d("RecorderAIReceiver setRecordAIMaxLength lengthByS = "+lengthByS);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIMaxLength(lengthByS); // 配置最大时长
        }
    }

    public void setRecordAIOn(boolean isOpen) {
        LogzUtils.d("RecorderAIReceiver setRecordAIOn isOpen = "+isOpen);
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.setRecordAIOn(isOpen);
        }
    }

    /**
     * Stops the encoder thread, which is the only resource this receiver holds.
     */
    public void release() {
        if (mAacEncodeAIThread != null) {
            mAacEncodeAIThread.stopAACEncode();
        }
    }
}
