/*
 * Wraps one RTMP play thread with player-style calls: setDataSource, then prepareAsync to start
 * the thread, then pause, resume and mute, and finally stop, reset or release. The speed settings
 * are kept so reset can build a fresh thread with the same configuration. Listeners are forwarded
 * only to the current thread, so they must be set again after reset.
 */
package com.dorvinia.cylavik.liveplayer;

import android.content.Context;
import android.net.Uri;

import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerBufferNotEnoughListener;
import com.dorvinia.cylavik.liveinteractive.internal.IRtmpPlayerInternalStateListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBasePlayer;
import com.dorvinia.cylavik.lzlogan.Logz;

public class RTMPPlayer {
    private String TAG = RTMPPlayer.class.getSimpleName();

    private RtmpPlayThread mRTMPPlayThread;

    private Context mContext;

    private LiveInteractiveBasePlayer.PlayerSetting mSetting;

    public RTMPPlayer(Context context) {
        Logz.tag("RTMPPlayer").i("RTMPPlayer");
        this.mContext = context;
        // Default speed tuning is supplied as strings.
        mSetting = new LiveInteractiveBasePlayer.PlayerSetting();
        mSetting.mSpeedUpRate = "1.07";
        mSetting.mSpeedDataDelay = "0.5";
        mSetting.mSpeedStatisticsDuration = "120";
        mSetting.mSpeedNormalThres = "0.7";
        mSetting.mSpeedUpThres = "1.2";
        mRTMPPlayThread = new RtmpPlayThread(mContext, this, 0, mSetting);
    }

    /**
     * The caller's settings object is stored, not copied, and is reused by every thread reset
     * creates.
     */
    public RTMPPlayer(Context context, LiveInteractiveBasePlayer.PlayerSetting setting) {
        Logz.tag("RTMPPlayer").i("RTMPPlayer");
        this.mContext = context;
        this.mSetting = setting;
        mRTMPPlayThread = new RtmpPlayThread(mContext, this, 0, mSetting);
    }

    public int getPlayerCacheMs() {
        if (mRTMPPlayThread!=null){
            return mRTMPPlayThread.getPlayerCacheMs();
        }
        return 0;
    }

    public boolean isBuffering(){
        return mRTMPPlayThread.isAlive();
    }

    public boolean isPlaying(){
        return mRTMPPlayThread.isPlaying();
    }

    public void mutePlayer(boolean mute) {
        Logz.tag(TAG).i("mutePlayer muted=" + mute);
        if (mRTMPPlayThread!=null){
            mRTMPPlayThread.mutePlayer(mute);
        }
    }

    public void pause() {
        Logz.tag(TAG).i("pause");
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.pauseRtmp();
        }
    }

    /**
     * A Java Thread can be started only once; reset supplies a new unstarted thread so
     * prepareAsync can run again.
     */
    public void prepareAsync() {
        if (mRTMPPlayThread != null) {
            if (!mRTMPPlayThread.isPlaying()) {
                Logz.tag(TAG).i("play thread start to run! isPlaying()=" + mRTMPPlayThread.isPlaying());
                mRTMPPlayThread.start();
            }
        }
    }

    public void release() {
        Logz.tag(TAG).i("release");
        if( mRTMPPlayThread != null ){
            // Destroy is used here, unlike stop and reset, which call stopRtmp.
            mRTMPPlayThread.destroyRtmp();
            mRTMPPlayThread = null;
        }
        // Clearing the context means a later reset would build its thread with a null context.
        mContext = null;
    }

    public void reset() {
        Logz.tag(TAG).i("reset");
        if (mRTMPPlayThread!=null){
            Logz.tag(TAG).e("reset mRTMPPlayThread "+mRTMPPlayThread.toString());
            mRTMPPlayThread.stopRtmp();
        }
        mRTMPPlayThread = null;
        // The replacement thread carries no listeners or data source, so those must be set again
        // before prepareAsync.
        mRTMPPlayThread = new RtmpPlayThread(mContext, this, 0, mSetting);
    }

    public void resume() {
        Logz.tag(TAG).i("resume");
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.resumeRtmp();
        }
    }

    /**
     * There is no null check here, so this needs a live thread, that is, a call before release.
     */
    public void setDataSource(Context context, Uri url, int mMediaSource) {
        mRTMPPlayThread.setDataSource(context,url, mMediaSource);
    }

    public void setNetWorkState(boolean network) {
    }

    /**
     * Reaches only the current thread, so it must be called again after reset.
     */
    public void setOnRTMPTheadListener(LivePlayerController.ILivePlayerListener livePlayerListener) {
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.setLivePlayerListener(livePlayerListener);
        }
    }

    public void setPlayerInternalStateListener(IRtmpPlayerInternalStateListener listener){
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.setPlayerInternalStateListener(listener);
        }
    }
    public void setRtmpPlayerBufferNotEnoughListener(IRtmpPlayerBufferNotEnoughListener listener) {
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.setRtmpPlayerBufferNotEnoughListener(listener);
        }
    }

    public void stop() {
        Logz.tag(TAG).i("stop");
        if(mRTMPPlayThread != null ) {
            mRTMPPlayThread.stopRtmp();
        }
    }

    public interface OnRTMPTheadListener{
        void onError(String error);
        void onPause(int rst);
        void onPlay();
        void onPrepare();
        void onPrepared();
        void onGetSynchronData(byte[] synchronDataBuffer, int bufferlen);
        void reportData(long cacheLength, long playLength, long loadedLength, int bitrate, long downSpeed, long totalLength);
    }
}
