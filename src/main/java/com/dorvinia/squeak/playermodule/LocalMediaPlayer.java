/*
 * Subclasses android.media.MediaPlayer and checks each listed call against a table of the states
 * in which it may run. Calls that MediaPlayer would reject with IllegalStateException are refused
 * before they reach it. curState mirrors the player: each guarded method checks its StateBump
 * mask, calls super only when allowed, then records the new state. Refused calls return 0 or false
 * or do nothing and, unless the call is getDuration, notify the static IllegalStateListner.
 * Asynchronous preparation leaves curState at PREPARING, and because no mask allows that state,
 * only setState can move it on.
 */
package com.dorvinia.squeak.playermodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地mediaPlayer
 */
public class LocalMediaPlayer extends MediaPlayer {
    /**
     * Static, so each player constructed replaces the listener used by all of them.
     */
    private static IllegalStateListner illegalStateListener;
    private int curState;

    interface IllegalStateListner {
        void illegalState();
    }

    /**
     * Bit positions in the StateBump masks; each value must stay below 32 for 1 << state to fit an
     * int.
     */
    public static final int IDLE = 0; /* 闲置状态 */
    public static final int INITIALIZED = 1; /* 初始化状态,设置完成播放源后,进入此状态 */
    public static final int PREPARED = 2; /* 准备状态 */
    public static final int PREPARING = 3; /* 准备状态 */
    public static final int STARTED = 4; /* 播放状态 */
    public static final int PAUSED = 5; /* 暂停状态 */
    public static final int STOPED = 6; /* 停止状态 */
    public static final int PLAYBACK_COMPLETED = 7; /* 播放结束状态 */
    public static final int END = 8; /* 终结状态，对应release()方法 */
    public static final int ERROR = 9; /* 错误状态 */
    /**
     * Set true by prepareAsync and otherwise changed only through setPreparing; this class never
     * clears it.
     */
    private boolean isPreparing = false;

    /* 记录所有可行的状态转换 */
    public static class StateBump {
        /**
         * A separate table from the one in LocalLizhiMediaPlayer, shared by all LocalMediaPlayer
         * instances. Each key is a method name, and each value is a mask with bit n set when state
         * n is allowed.
         */
        private static Map<String, Integer> stateBump;

        static {
            stateBump = new HashMap<String, Integer>();
        }

        /**
         * Registers the mask for funName, replacing any earlier one. For example, seekTo with
         * {PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED} sets bits 2, 4, 5 and 7, giving 4 + 16 +
         * 32 + 128 = 180.
         */
        public StateBump(String funName, int[] states) {
            int res = 0;
            for (int i = 0; i < states.length; i++) {
                res = res | (1 << states[i]);
            }
            stateBump.put(funName, res);
        }

        /**
         * Runs the registrations only while the map is empty. Some entries, such as getVideoHeight
         * or setLooping, have no override here, so this class never looks them up.
         */
        public static void init() {
            if (stateBump.size() == 0) {
                new StateBump("getCurrentPosition", new int[]{IDLE,  INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("getDuration",new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                // pause is not allowed from PREPARED here, while the table in
                // LocalLizhiMediaPlayer allows it.
                new StateBump("pause", new int[]{STARTED, PAUSED, PLAYBACK_COMPLETED});
                new StateBump("start", new int[]{PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED});
                new StateBump("stop",new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("seekTo", new int[]{PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED});
                // ERROR appears only in the reset mask, so reset is the one call accepted in that
                // state; END and PREPARING appear in no mask.
                new StateBump("reset",new int[]{ IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED, ERROR });
                new StateBump("prepare", new int[]{INITIALIZED, STOPED});
                new StateBump("prepareAsync", new int[]{INITIALIZED, STOPED});
                new StateBump("mediaPlayerIsPlaying",new int[]{ IDLE,  INITIALIZED, PREPARED, STARTED,
                        PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("setDataSource", new int[]{IDLE});
                new StateBump("setAudioSessionId", new int[]{IDLE});
                new StateBump("setAudioStreamType", new int[]{IDLE,INITIALIZED,PREPARED,STARTED,PAUSED,STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("setVolume",new int[]{IDLE,  INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("attachAuxEffect",new int[]{INITIALIZED, PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("getVideoHeight",new int[]{IDLE,  INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("getVideoWidth",new int[]{IDLE,  INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("setLooping",new int[]{IDLE,  INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("setVideoScalingMode",new int[]{INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("getTrackInfo", new int[]{PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("addTimedTextSource",new int[]{PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("selectTrack",new int[]{PREPARED, STARTED,  PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("deselectTrack",new int[]{PREPARED,STARTED,PAUSED,STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("release",new int[]{IDLE,INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
            }
        }

        /**
         * Because << binds tighter than &, the mask is tested against 1 << state. For example,
         * stop's mask {2,4,5,6,7} is 244; in STOPED (6), 244 & 64 = 64, so the call goes through.
         * A name without a mask returns false with no log or notification.
         */
        public static boolean checkBump(String funName, int state) {
            if (stateBump.get(funName) != null) {
                if ((stateBump.get(funName) & 1 << state) != 0) {
                    return true;
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalMediaPlayer$StateBump");
                    LogzTagUtils.d("fun = %s and state = %d", funName, state);
                    if (!funName.equals("getDuration")){
                        illegalStateListener.illegalState();
                    }
                    return false;
                }
            }
            return false;
        }
    }

    public LocalMediaPlayer(IllegalStateListner manager) {
        super();
        illegalStateListener = manager;
        // Starting in IDLE means one of the setDataSource overloads must run before prepare or
        // prepareAsync is accepted.
        curState = IDLE;
        StateBump.init();
    }

    @Override
    public synchronized int getCurrentPosition() {
        if (StateBump.checkBump("getCurrentPosition", curState)) {
            return super.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public synchronized int getDuration() {
        if (StateBump.checkBump("getDuration", curState)) {
            return super.getDuration();
        }
        return 0;
    }

    public int getState() {
        return curState;
    }

    @Override
    public synchronized boolean isPlaying() {
        if (StateBump.checkBump("mediaPlayerIsPlaying", curState)) {
            return super.isPlaying();
        }
        return false;
    }

    public boolean isPreparing() {
        return isPreparing;
    }

    @Override
    public synchronized void pause() {
        if (StateBump.checkBump("pause", curState)) {
            super.pause();
            setState(PAUSED);
        }
    }

    @Override
    public synchronized void prepare() throws IOException, IllegalStateException {
        if (StateBump.checkBump("prepare", curState)) {
            // curState becomes PREPARED before the blocking super.prepare call runs.
            setState(PREPARED);
            super.prepare();
        }
    }

    @Override
    public synchronized void prepareAsync() {
        if (StateBump.checkBump("prepareAsync", curState)) {
            // isPreparing is raised and curState ends at PREPARING. Since no mask contains
            // PREPARING, every guarded call, reset and release included, is refused until setState
            // moves the state on.
            isPreparing = true;
            super.prepareAsync();
            setState(PREPARING);
        }
    }

    @Override
    public synchronized void release() {
        // After release curState is END, which no mask contains, so this object then refuses every
        // guarded call.
        if (StateBump.checkBump("release", curState)) {
            super.release();
            setState(END);
        }

    }

    @Override
    public synchronized void reset() {
        if (StateBump.checkBump("reset", curState)) {
            super.reset();
            setState(IDLE);
        }
    }

    @Override
    public synchronized void seekTo(int msec) {
        if (StateBump.checkBump("seekTo", curState)) {
            super.seekTo(msec);

        }
    }

    @Override
    public synchronized void setAudioStreamType(int audioStreamType) {
        if (StateBump.checkBump("setAudioStreamType", curState)) {
            super.setAudioStreamType(audioStreamType);

        }
    }

    /**
     * Unlike the other setDataSource overloads, this one is not synchronized. Like them, it is
     * accepted only in IDLE and moves the state to INITIALIZED.
     */
    @Override public void setDataSource(Context context, Uri uri) throws IOException, 
            IllegalArgumentException, SecurityException, IllegalStateException {
        if (StateBump.checkBump("setDataSource", curState)) {
            super.setDataSource(context, uri);
            setState(INITIALIZED);
        }
    }

    public void setPreparing(boolean isPreparing) {
        this.isPreparing = isPreparing;
    }

    /**
     * Neither synchronized nor checked against the table, so callers can set any state directly,
     * including ones no guarded method produces, such as ERROR or PLAYBACK_COMPLETED.
     */
    public void setState(int state) {
        this.curState = state;
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalMediaPlayer");
        LogzTagUtils.d("CURSTATE:%d", curState);
    }

    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        // Both channel volumes pass through unchanged once the state allows the call.
        if (StateBump.checkBump("setVolume", curState)) {
            super.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public synchronized void start() {
        if (StateBump.checkBump("start", curState)) {
            super.start();
            setState(STARTED);
        }
    }

    @Override
    public synchronized void stop() {
        if (StateBump.checkBump("stop", curState)) {
            super.stop();
            setState(STOPED);
        }
    }

    /**
     * Same guard and transition as the other setDataSource overloads, with the request headers
     * passed on to MediaPlayer.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public synchronized void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (StateBump.checkBump("setDataSource", curState)) {
            super.setDataSource(context, uri, headers);
            setState(INITIALIZED);
        }
    }

    @Override
    public synchronized void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // This method does no checking of its own on the offset and length; once the state allows
        // it, they go straight to MediaPlayer.
        if (StateBump.checkBump("setDataSource", curState)) {
            super.setDataSource(fd, offset, length);
            setState(INITIALIZED);
        }
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException, IllegalArgumentException
            , SecurityException, IllegalStateException {
        if (StateBump.checkBump("setDataSource", curState)) {
            super.setDataSource(path);
            setState(INITIALIZED);
        }
    }
}
