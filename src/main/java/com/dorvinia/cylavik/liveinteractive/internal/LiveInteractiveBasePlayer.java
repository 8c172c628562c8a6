/*
 * Defines the contract for a live stream puller used in interactive mode. Callers configure it,
 * start it with a URL or a multi-URL module, then pause, resume, stop and release it. They receive
 * state, error, empty-stream and sync-data events through ILiveInteractivePlayerListener, and the
 * enum lists the states reported through that listener.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import com.dorvinia.cylavik.liveplayer.LivePlayerController;

public abstract class LiveInteractiveBasePlayer  {

    interface ILiveInteractivePlayerListener {
        /**
         * 播放器状态改变通知
         */
        void onLivePlayerStateChanged(PlayerStatusInternal state);

        /**
         * 播放器遇到错误时上报
         */
        void onLivePlayerError(int errCode, String errMsg);


        /**
         * 播放器空流通知
         */
        void onNullStream(String errMsg);


        /**
         * 收到同步数据通知
         */
        void onGetSynchronData(byte[] btye, int len);
    }

    /**
     * The HTTP implementation in this package reports only PREPARING, PLAYING and PAUSE; PAUSE is
     * also what it reports after a connection or read failure.
     */
    public enum PlayerStatusInternal {
        /**
         * 播放中
         */
        PLAYING,
        /**
         * 音频缓冲中
         */
        BUFFERING,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 空闲
         */
        IDLE,
        /**
         * 准备中
         */
        PREPARING,
        /**
         * 连接断开
         */
        DISCONNECTED,
        /**
         * 缓冲不足
         */
        BUFFER_UNDERRUN,
        /**
         * 缓冲正常
         */
        BUFFER_NORMAL
    }

    /**
     * Passed whole to HttpPlayerThread when a stream starts; the values are kept as strings and
     * handed over unparsed.
     */
    public static class PlayerSetting {
        public String mSpeedNormalThres;
        public String mSpeedUpThres;
        public String mSpeedStatisticsDuration;
        public String mSpeedUpRate;
        public String mSpeedDataDelay;
    }

    public abstract void resume();

    public abstract void setPlayerSetting(PlayerSetting setting);

    public abstract void setConnectTimeoutSec(int connectTimeoutSec);

    public abstract void setIntervalTimeoutMs(int timeout);

    public abstract String getUrl();

    public abstract void playStream(String s);

    public abstract void playStream(LiveInteractiveMultiUrlModule multiUrlModule);

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void setPlayerListener(ILiveInteractivePlayerListener playerInternalListener);

    public abstract void setPlayerInternalListener(IRtmpPlayerInternalStateListener listener);

    public abstract void mutePlayer(boolean mute);

    public abstract void setLiveProtocolListener(LivePlayerController.ILiveProtocolListener liveProtocolListener);

    /**
     * Buffered playback in milliseconds; the HTTP implementation returns 0 when no stream thread
     * exists.
     */
    public abstract long getPlayerCacheMs();
}
