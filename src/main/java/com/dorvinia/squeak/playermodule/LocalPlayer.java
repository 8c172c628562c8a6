/*
 * Plays a local file through the mediaPlayer field inherited from BasePlayer. isReady resets the
 * player, sets the file as its data source, prepares it, applies speed, seeks to bufferTime and
 * pauses. onPrepared then starts playback through startPlayDelayed(true) and stamps endTime, so
 * reponseTime measures from the start of isReady. Each stage is reported through setState with
 * numeric codes. Several buffering and position queries return fixed values (true, 0 or 100)
 * instead of asking the player. onReady releases the player and drops the listener, clearing
 * mediaPlayer and prepared together under the object's lock.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;

public class LocalPlayer extends BasePlayer {
    /**
     * Hands every argument to BasePlayer unchanged; no player is created here.
     */
    public LocalPlayer(Context context, String tag, String url, int bufferTime, int audioSource,
        EventListener listener) {
        super(context, tag, url, bufferTime, audioSource, listener);
    }

    /**
     * Wall-clock millis: isReady sets startTime and onPrepared sets endTime. For example, 1000 and
     * 1250 give reponseTime 250; both start at 0, so it is 0 before either runs.
     */
    long startTime = 0;
    long endTime = 0;

    @Override
    protected long getBufferedTimeAt(int skip) {
        long offset = 0;
        if (mediaPlayer != null) {
            offset = skip;
            mediaPlayer.seekTo(skip);
        }
        return offset;
    }

    @Override
    protected long getPlayPosition() {
        return getPosition();
    }

    @Override
    public long curPos() {
        return getPlayPosition();
    }

    @Override
    protected void prepare() {
        if (mediaPlayer != null) {
            setState(6);
        }
    }

    @Override
    protected void start2() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            setState(0);
        }
    }

    @Override
    public boolean isActive() {
        return getPlayState() == 0;
    }

    @Override
    protected void onReady() {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("zhangsan localplayer release 1111111");
        super.onReady();
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("zhangsan localplayer release 2222222");
        setState(2);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("zhangsan localplayer release 3333333");
        // The player is released only if isReady got as far as setting prepared; an unprepared
        // player stays referenced.
        if (prepared && mediaPlayer != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
            LogzTagUtils.e("zhangsan localplayer release 4444444");
            // Release, nulling the field and clearing prepared happen under one lock, so a thread
            // holding this lock never sees a released player that is still marked prepared.
            synchronized (this) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("zhangsan localplayer release 5555555");
                mediaPlayer.release();
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("zhangsan localplayer release 6666666");
                mediaPlayer = null;
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("zhangsan localplayer release 7777777");
                prepared = false;
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("zhangsan localplayer release 8888888");
            }
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
            LogzTagUtils.e("zhangsan localplayer release 9999999");
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("zhangsan localplayer release aaaaaaa");
        // Cleared whether or not the player was released, so the listener is dropped on every
        // onReady.
        listener = null;
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("zhangsan localplayer release bbbbbbb");
    }

    @Override
    protected void onPrepared() {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("LocalPlayer replay: mediaPlayer = %s", mediaPlayer);
        // With no player nothing starts and endTime keeps its earlier value.
        if (mediaPlayer != null) {
            // Replaying goes through startPlayDelayed(true) and stamps endTime for reponseTime.
            startPlayDelayed(true);
            endTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void release() {
        if (mediaPlayer != null) {
            setState(0);
        }
    }

    @Override
    public int retry() {
        return 0;
    }

    @Override
    protected void pause() {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("LocalPlayer.pause mediaPlayer = %s, isInit = %s", mediaPlayer, prepared);
        // Both checks are needed: a player that exists but never finished isReady is neither
        // paused nor moved to state 1.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
            setState(1);
        }
    }

    @Override
    public long reponseTime() {
        return endTime - startTime;
    }

    @Override
    public boolean isBufferedFinish() {
        return true;
    }

    @Override
    public boolean hasBufferToPlay() {
        return true;
    }

    @Override
    public int hasBufferCount() {
        return 0;
    }

    @Override
    protected void onPlayComplete(ILizhiMediaPlayer mp) {
        // Sends event 1 with argument 0 and the url; a null url produces no event at all.
        if (url != null) {
            dispatchEvent(1, 0, url);
        }
    }

    @Override
    protected long getLastPosition() {
        return 100;
    }

    /**
     * Resets the player, sets a data source, prepares it and leaves it paused at bufferTime.
     * It returns false only when setting the data source throws. A failure in prepare, setSpeed,
     * seekTo or pause is swallowed: it still returns true but leaves prepared false. With no
     * player it returns the current prepared flag.
     */
    @Override
    protected boolean isReady() {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
        LogzTagUtils.e("LocalPlayer.begin mediaPlay = %s", mediaPlayer);
        if (mediaPlayer != null) {
            // reponseTime subtracts this from endTime, which only onPrepared sets.
            startTime = System.currentTimeMillis();
            // State 4 is set right after reset and state 5 after the data-source step, so
            // observers see the two stages in that order.
            mediaPlayer.reset();
            setState(4);
            try {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("LocalPlayer.begin url = %s", filePath);
                if (!filePath.startsWith("content://")) { // content 路径不按文件读取
                    File f = new File(filePath);
                    // A path to a missing file sets no source and raises nothing, so the method
                    // goes on to state 5 and prepare.
                    if (f.exists()) {
                        mediaPlayer.setDataSource(f.getAbsolutePath(), f.length());
                    }
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LocalPlayer");
                LogzTagUtils.e("onPrepare(): ", e);
                return false;
            }
            setState(5);
            try {
                mediaPlayer.prepare();
                mediaPlayer.setSpeed(speed);
                // Leaves the player paused at bufferTime, e.g. 3000 means playback later resumes
                // from 3 s. prepared becomes true only if all four calls succeed.
                mediaPlayer.seekTo(bufferTime);
                mediaPlayer.pause();
                prepared = true;
            } catch (Exception e) {
            }
            return true;
        }
        return prepared;
    }

    @Override
    protected long getBufferPosition() {
        return 100;
    }

    @Override
    protected long getDuration() {
        // Reports the player's own duration, or 0 when there is no player.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    protected int getErrorCode() {
        return 100;
    }

}
