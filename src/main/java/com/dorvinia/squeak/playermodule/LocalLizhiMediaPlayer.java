/*
 * Puts a state machine in front of LizhiMediaPlayer so each playback call runs only in the states
 * allowed for it. curState records where the player is, and StateBump holds a bitmask of allowed
 * states for each method name. Each overridden method asks checkBump before calling super and
 * updates curState on success. A refused call returns 0 or false or does nothing, and unless it is
 * getDuration it notifies the static IllegalStateListner. The guarded methods are synchronized on
 * the instance, so a check and its state change happen together.
 */
package com.dorvinia.squeak.playermodule;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地mediaPlayer
 */
public class LocalLizhiMediaPlayer extends LizhiMediaPlayer {
    /**
     * Static, so each new instance replaces the listener that checkBump notifies for every
     * instance.
     */
    private static IllegalStateListner illegalStateListener;
    private int curState;

    interface IllegalStateListner {
        void illegalState();
    }

    /**
     * These values are bit positions in the StateBump masks, so each must stay between 0 and 31
     * for 1 << state to fit in an int.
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
     * Read and written only through isPreparing and setPreparing; nothing in this class sets it.
     */
    private boolean isPreparing = false;

    /* 记录所有可行的状态转换 */
    public static class StateBump {
        /**
         * Shared by all instances. Each key is a method name, and each value is an int mask with
         * bit n set when state n is allowed.
         */
        private static Map<String, Integer> stateBump;

        static {
            stateBump = new HashMap<String, Integer>();
        }

        /**
         * Constructing a StateBump only registers its mask. For example, prepare with
         * {INITIALIZED, STOPED} gives 1<<1 | 1<<6 = 2 + 64 = 66. Registering the same name again
         * overwrites the mask.
         */
        public StateBump(String funName, int[] states) {
            int res = 0;
            for (int i = 0; i < states.length; i++) {
                res = res | (1 << states[i]);
            }
            stateBump.put(funName, res);
        }

        /**
         * Fills the table only while it is empty, so repeated constructor calls keep the first set
         * of masks. No mask lists PREPARING or END, so every guarded call is refused in those
         * states; ERROR is allowed only for reset.
         */
        public static void init() {
            if (stateBump.size() == 0) {
                new StateBump("getCurrentPosition", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("getDuration", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                // Here pause also accepts PREPARED, which the table in LocalMediaPlayer does not.
                new StateBump("pause", new int[]{PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED});
                new StateBump("start", new int[]{PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED});
                new StateBump("stop", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("seekTo", new int[]{PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED});
                new StateBump("reset", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED, ERROR});
                new StateBump("prepare", new int[]{INITIALIZED, STOPED});
                new StateBump("prepareAsync", new int[]{INITIALIZED, STOPED});
                new StateBump("mediaPlayerIsPlaying", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("setDataSource", new int[]{IDLE});
                new StateBump("setAudioSessionId", new int[]{IDLE});
                new StateBump("setAudioStreamType", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("setVolume", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("attachAuxEffect", new int[]{INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("getVideoHeight", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("getVideoWidth", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("setLooping", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPED,
                        PLAYBACK_COMPLETED});
                new StateBump("setVideoScalingMode", new int[]{INITIALIZED, PREPARED, STARTED, PAUSED,
                        STOPED, PLAYBACK_COMPLETED});
                new StateBump("getTrackInfo", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("addTimedTextSource", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("selectTrack", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("deselectTrack", new int[]{PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
                new StateBump("release", new int[]{IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPED, PLAYBACK_COMPLETED});
            }
        }

        /**
         * Java binds << tighter than &, so the test is mask & (1 << state). For example, start's
         * mask {2,4,5,7} is 180; in STOPED (6), 180 & 64 is 0, so the call is refused and logged.
         * A name with no mask returns false without logging or notifying.
         */
        public static boolean checkBump(String funName, int state) {
            if (stateBump.get(funName) != null) {
                if ((stateBump.get(funName) & 1 << state) != 0) {
                    return true;
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalLizhiMediaPlayer$StateBump");
                    LogzTagUtils.d("fun = %s and state = %d", funName, state);
                    // A refused getDuration is only logged; every other refused call also notifies
                    // illegalStateListener.
                    if (!funName.equals("getDuration")) {
                        illegalStateListener.illegalState();
                    }
                    return false;
                }
            }
            return false;
        }
    }

    public LocalLizhiMediaPlayer(IllegalStateListner manager) {
        super();
        illegalStateListener = manager;
        // Starting in IDLE makes setDataSource the first state-changing call the table accepts.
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
    public synchronized void prepare() {
        if (StateBump.checkBump("prepare", curState)) {
            // The state is set before super.prepare runs, and super.prepare returns nothing, so
            // curState reads PREPARED whether or not a handle was created.
            setState(PREPARED);
            super.prepare();
        }
    }

    @Override
    public synchronized void release() {
        // After release curState is END, which no mask allows, so the instance then refuses every
        // guarded call, reset included.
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
            try {
                // The parent seekTo catches its own exceptions but still declares IOException, and
                // this override declares none, so the catch is required to compile.
                super.seekTo(msec);
            } catch (IOException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalLizhiMediaPlayer");
                LogzTagUtils.e(e);
            }
        }
    }

    @Override
    public synchronized void setDataSource(String audioFileName, long audioFileLen) throws Exception {
        // Accepted only in IDLE, so a second source needs reset first.
        if (StateBump.checkBump("setDataSource", curState)) {
            super.setDataSource(audioFileName, audioFileLen);
            setState(INITIALIZED);
        }
    }

    public void setPreparing(boolean isPreparing) {
        this.isPreparing = isPreparing;
    }

    /**
     * Not checked against the table, so callers can set any state directly, including ones no
     * guarded method produces.
     */
    public void setState(int state) {
        curState = state;
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalLizhiMediaPlayer");
        LogzTagUtils.d("CURSTATE:%d", curState);
    }

    @Override
    public synchronized void setVolume(float volume) {
        if (StateBump.checkBump("setVolume", curState)) {
            super.setVolume(volume);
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
}
