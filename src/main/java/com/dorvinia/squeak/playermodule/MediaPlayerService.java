/*
 * Runs as an Android Service that owns one static StreamingMediaPlayer, created in onCreate and
 * handed to binding clients as its binder in onBind. It also receives player callbacks as a
 * PlayerStateResponse. It keeps the latest PlayingData, the last state and a flag for whether the
 * notification counts as showing. State changes and disconnects decide when stopForeground is
 * called. Each onStartCommand replays the player's current state into fireStateChange. onDestroy
 * releases the player and ends the process.
 */
package com.dorvinia.squeak.playermodule;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;

public class MediaPlayerService extends Service implements PlayerStateResponse {

    public static final String PLAYERPLAYORPAUSE = "android.intent.action.PLAYERPLAYORPAUSE";
    public static final String PLAYERBACKWARD = "android.intent.action.PLAYERBACKWARD";
    public static final String PLAYERFORWARD = "android.intent.action.PLAYERFORWARD";
    public static final int NOTI_BG_RUNNING_ID = 19081;
    /**
     * Static, so it is shared process-wide; getMediaPlayer returns null until onCreate has run.
     */
    private static StreamingMediaPlayer mMediaPlayer;

    /**
     * Set by states 0, 2 and 3; cleared whenever stopForeground is called.
     */
    private boolean mShowingNotification = false;

    private PlayingData currentData;
    /**
     * Starts at 4 and is overwritten by every fireStateChange that completes without an exception.
     */
    private int currentState = 4;

    public static StreamingMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void fireOnPlayingChanged(PlayingData data, boolean isHeadset) {
        currentData = data;
    }

    @Override
    public void fireStateChange(String tag, int state, long position, boolean disconnect) {
        try {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
            LogzTagUtils.e("[fireStateChange] tag = %s, state = %s, isExit = %s, mShowingNotification = %s", tag, state, disconnect, mShowingNotification);

            if (state == 0 ||
                state == 2 ||
                state == 3) {
                mShowingNotification = true;
            } else if (!mShowingNotification && "-1000".equals(tag) &&
                state == 1) {
                stopForeground(true);
                mShowingNotification = false;
            }


            if (disconnect) {
                stopForeground(true);
                mShowingNotification = false;
            }

            currentState = state;
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void fireOnError(String tag, int err) {

    }

    @Override
    public void fireOnBufferingUpdate(String tag, float percent) {

    }

    @Override
    public void fireEventChange(String tag, int event) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
        LogzTagUtils.i("onBind~~~ threadID:%s", Thread.currentThread());
        return mMediaPlayer.asBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
        LogzTagUtils.d("create IMediaPlayerService Service");
        // Each onCreate replaces the static player with a new one built with this service.
        mMediaPlayer = new StreamingMediaPlayer(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
        stopForeground(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
        LogzTagUtils.e("IMediaPlayerService.onLowMemory] ...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
        LogzTagUtils.i("onStartCommand~~~threadID:%s", Thread.currentThread());
        super.onStart(intent, startId);
        try {
            if (mMediaPlayer.getTag() != null) {
                fireStateChange(mMediaPlayer.getTag(), mMediaPlayer.getState(), mMediaPlayer.getCurrentPosition(),
                    false);
            } else {
                fireStateChange("-1000", mMediaPlayer.getState(), 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerService");
        LogzTagUtils.i("onUnBind~~~ threadID:%s", Thread.currentThread());
        return super.onUnbind(intent);
    }
}
