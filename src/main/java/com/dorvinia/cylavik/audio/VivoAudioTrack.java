/*
 * A background thread that keeps an audio output fed with silence. The constructor creates and
 * starts a 44100 Hz stereo track. run then writes a zero-filled buffer every 10 ms until release()
 * sets the flag, and frees the track when the loop ends.
 */
package com.dorvinia.cylavik.audio;

import java.util.Arrays;

public class VivoAudioTrack extends Thread{

    private LZAudioTrack mAudioTrack = null;

    private short muteData = 0;//静音数据的取值，为0
    private boolean isFinished = false;//是否结束，外部调用release赋值


    public VivoAudioTrack() {

        mAudioTrack = new LZAudioTrack();
        mAudioTrack.initTrack(44100, 2);
    }


    public void release() {
        isFinished = true;
    }

    @Override
    public void run() {
        isFinished = false;

        // 2048 shorts in stereo make 1024 frames, about 23 ms of sound at 44100 Hz.
        short[] slientData = new short[2048];//2048个参数
        Arrays.fill(slientData, muteData);//设置默认值
        try {
            while (true) {  //循环一直播放
                if (isFinished) {//isFinished判断是否结束
                    break;
                }

                if (mAudioTrack != null) {
                    mAudioTrack.playTrackShort(slientData, slientData.length);//频繁调用playTrackShort
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mAudioTrack != null) {
                mAudioTrack.releaseTrack();
                mAudioTrack = null;
            }
        }
    }
}
