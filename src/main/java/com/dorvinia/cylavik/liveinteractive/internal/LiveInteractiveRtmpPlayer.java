/*
 * Plays one interactive live stream through an RTMPPlayer, turning its callbacks into state
 * changes for an ILiveInteractivePlayerListener and into init and first-frame events for an
 * ILiveProtocolListener. playStream either keeps the current player or calls startPlay, which
 * creates or resets the player, sets the source with mTimeout, attaches this class as its listener
 * and prepares asynchronously. onPrepared then resumes the player to start buffering, and
 * onStartPlay reports PLAYING. mCurPlayerStatus is shared by every state-reporting method, and a
 * state is sent only when it differs from the last one.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.net.Uri;

import com.dorvinia.cylavik.liveinteractive.utils.HttpDnsEngine;
import com.dorvinia.cylavik.liveplayer.LivePlayerController;
import com.dorvinia.cylavik.liveplayer.RTMPPlayer;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.lzlogan.Logz;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInteractiveRtmpPlayer extends LiveInteractiveBasePlayer implements LivePlayerController.ILivePlayerListener {
    //region Private Variable
    private int mTimeout = 5; // 超时时间 s
    private ILiveInteractivePlayerListener mListener;
    private LivePlayerController.ILiveProtocolListener mLiveProtocolListener;
    private IRtmpPlayerInternalStateListener mInternalListener;
    private RTMPPlayer mRtmpPlayer;
    private String mUrl;
    /**
     * Last state reported; it changes only when mListener is non-null, so with no listener it
     * stays as it was.
     */
    private PlayerStatusInternal mCurPlayerStatus = PlayerStatusInternal.IDLE;
    private PlayerSetting mSetting = new PlayerSetting();
    /**
     * Set just before setDataSource; onInitResult subtracts it to measure connect time.
     */
    private long mStartPlayTimeMs = 0;
    //endregion

    //region Private Methods
    private void startPlay() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("startPlay timeout = %d", mTimeout);
        try {
            // An existing player is reset and reused, so mSetting only reaches the player when it
            // is first constructed.
            if (mRtmpPlayer == null) {
                mRtmpPlayer = new RTMPPlayer(null, mSetting);
            } else {
                mRtmpPlayer.reset();
            }
            mStartPlayTimeMs = System.currentTimeMillis();
            mRtmpPlayer.setDataSource(null, Uri.parse(mUrl), mTimeout);
            mRtmpPlayer.setOnRTMPTheadListener(this);
            mRtmpPlayer.setPlayerInternalStateListener(mInternalListener);
            // Returns before connecting; onPrepare, onPrepared and onInitResult arrive later
            // through this listener.
            mRtmpPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag("LiveInteractiveRtmpPlayer").e("startPlayer: %s" + e.toString());
        }
    }
    //endregion

    //region Override Methods
    @Override
    public void setPlayerSetting(PlayerSetting setting) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("setPlayerSetting");
        // Used only when startPlay constructs a new RTMPPlayer, not by a player that already
        // exists.
        mSetting = setting;
    }

    @Override
    public void setPlayerListener(ILiveInteractivePlayerListener listener) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("setPlayerListener listener " + listener);
        mListener = listener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void mutePlayer(boolean muted) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("mutePlayer muted = " + muted);
        if (mRtmpPlayer != null) {
            mRtmpPlayer.mutePlayer(muted);
        }
    }

    @Override
    public void pause() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("pause");
        if (mRtmpPlayer != null && mRtmpPlayer.isPlaying()) {
            mRtmpPlayer.pause();
        }

        // The state becomes PAUSE even when there is no player or it was not playing, and a repeat
        // call sends nothing.
        if (mListener != null && mCurPlayerStatus != PlayerStatusInternal.PAUSE) {
            mCurPlayerStatus = PlayerStatusInternal.PAUSE;
            mListener.onLivePlayerStateChanged(mCurPlayerStatus);
        }
    }

    @Override
    public void playStream(String url) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("playStream url:", url);

        // True means the current player is kept and no restart happens.
        boolean isResume = false;
        // Only a repeat of the current url may resume; a different url, or no earlier url, goes
        // straight to a restart.
        if (mUrl != null && mUrl.equals(url)) {
            // 如果已经在播放了， 就调 resume
            try {
                if (mRtmpPlayer != null) {
                    if (!mRtmpPlayer.isPlaying()) {
                        // try to resume player
                        if (mRtmpPlayer.isBuffering()) { // 只在 buffering 状态才 resume
                            mRtmpPlayer.resume();
                        } else {
                            // cannot resume. release player
                            mRtmpPlayer.setOnRTMPTheadListener(null);
                            mRtmpPlayer.setPlayerInternalStateListener(null);
                            mRtmpPlayer.release();
                            mRtmpPlayer = null;
                        }
                    }
                    // Stays false when the player was just released, so the code below builds a
                    // new one for the same url.
                    isResume = mRtmpPlayer != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logz.tag("LiveInteractiveRtmpPlayer").e("playStream exception " + e.toString());
            }
        }

        // If an exception struck before isResume was set, this also restarts the same url.
        if (!isResume) {
            mUrl = url;
            // A null url is stored but starts nothing.
            if (mUrl != null) {
                startPlay();
            }
        }
    }

    @Override
    public void playStream(LiveInteractiveMultiUrlModule multiUrlModule) {

    }

    @Override
    public void resume() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("resume");
        if (mRtmpPlayer != null) {
            mRtmpPlayer.resume();
        }

        // Resume reports PREPARING, not PLAYING; PLAYING only comes from onStartPlay once a frame
        // arrives.
        if (mListener != null && mCurPlayerStatus != PlayerStatusInternal.PREPARING) {
            mCurPlayerStatus = PlayerStatusInternal.PREPARING;
            mListener.onLivePlayerStateChanged(mCurPlayerStatus);
        }
    }

    @Override
    public void stop() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("stop");
        if (mRtmpPlayer != null) {
            mRtmpPlayer.stop();
        }
    }

    @Override
    public void release() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("release");
        // mUrl and mCurPlayerStatus survive release, so playStream with the same url later finds
        // no player, leaves isResume false and builds a new one.
        if (mRtmpPlayer != null) {
            try {
                mRtmpPlayer.setOnRTMPTheadListener(null);
                mRtmpPlayer.setPlayerInternalStateListener(null);
                mRtmpPlayer.stop();
                mRtmpPlayer.release();
                mRtmpPlayer = null;

            } catch (Exception e) {
                Logz.tag("LiveInteractiveRtmpPlayer").e("release exception " + e.toString());
            }
        }

        // After release no state is reported until setPlayerListener is called again, and the next
        // startPlay attaches a null internal listener.
        mListener = null;
        mInternalListener = null;
    }

    @Override
    public long getPlayerCacheMs() {
        if (mRtmpPlayer != null) {
            return mRtmpPlayer.getPlayerCacheMs();
        }
        // No player means no buffered data, reported as 0 ms.
        return 0;
    }

    @Override
    public void setLiveProtocolListener(LivePlayerController.ILiveProtocolListener listener) {
        mLiveProtocolListener = listener;
    }

    @Override
    public void setConnectTimeoutSec(int timeoutSec) {
        mTimeout = timeoutSec;
    }

    @Override
    public void setIntervalTimeoutMs(int timeoutMs) {
        // nothing to do
    }
    //endregion

    //region LivePlayerListener Methods
    @Override
    public void onNullStream(String errMsg) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("onNullStream: %s", errMsg);
        if (mListener != null) {
            mListener.onNullStream(errMsg);
        }
    }

    @Override
    public void onError(String errMsg) {
        // Errors are only logged; the listeners learn of failures through onPause and
        // onInitResult.
        Logz.tag("LiveInteractiveRtmpPlayer").e("onError: %s", errMsg);
    }

    @Override
    public void onStartPlay() {
        Logz.tag("LiveInteractiveRtmpPlayer").i("onStartPlay");
        if (mLiveProtocolListener != null) {
            // First frame goes to the protocol listener before the state listener hears PLAYING.
            mLiveProtocolListener.onFirstFrameRecived(this);
        }

        if (mListener != null && mCurPlayerStatus != PlayerStatusInternal.PLAYING) {
            mCurPlayerStatus = PlayerStatusInternal.PLAYING;
            mListener.onLivePlayerStateChanged(mCurPlayerStatus);
        }
    }

    @Override
    public void onInitResult(boolean connected) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("onInitFinished player failed ");
        if (mLiveProtocolListener != null) {
            mLiveProtocolListener.onInitFinished(this, connected);
        }
        // 上报统计数据
        String cdnHost = HttpDnsEngine.getInstance().getUrlHost(mUrl);
        try {
            // For example, a start at 1000 ms and this callback at 1350 ms give timeoutMs = 350.
            long timeoutMs = System.currentTimeMillis() - mStartPlayTimeMs;
            JSONObject object  = new JSONObject();
            object.put("timeoutMs", timeoutMs);
            // The connect result is reported as 1 for connected, 0 for failed.
            object.put("result", connected ? 1 : 0);
            object.put("cdnNodeIP", cdnHost);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportData(long timeoutMs, long triggerReconnectTimeMs, long firstFrameOfVideoTimeMs, int firstFrameOfVideo, long startNoReceiveDataTimeMs, long videoWidthxHeight) {
        // nothing to do here
    }

    @Override
    public void onReceiveSynchronData(byte[] data, int lenght) {
        if (mListener != null) {
            mListener.onGetSynchronData(data, lenght);
        }
    }

    @Override
    public void onPause(int what) {
        Logz.tag("LiveInteractiveRtmpPlayer").i("onPause what = %d", what);
        String msg = "";
        // Only codes 201 and 203 get a message; any other code is passed on with an empty one.
        switch (what) {
            case 201:
                msg = "Rtmp Init failed callback!";
                break;
            case 203:
                msg = "Rtmp Init suc,but read data failed!";
                break;
            default:
                break;
        }
        if (mListener != null) {
            mListener.onLivePlayerError(what, msg);
        }

        if (mListener != null && mCurPlayerStatus != PlayerStatusInternal.PAUSE) {
            mCurPlayerStatus = PlayerStatusInternal.PAUSE;
            mListener.onLivePlayerStateChanged(mCurPlayerStatus);
        }

        // Any pause from the player also counts as a failed init for the protocol listener.
        if (mLiveProtocolListener != null) {
            mLiveProtocolListener.onInitFinished(this, false);
        }
    }

    @Override
    public void onPrepare() {
        if (mListener != null && mCurPlayerStatus != PlayerStatusInternal.PREPARING) {
            mCurPlayerStatus = PlayerStatusInternal.PREPARING;
            mListener.onLivePlayerStateChanged(mCurPlayerStatus);
        }
    }

    @Override
    public void onPrepared() {
        try {
            // 开始缓冲数据
            if (mRtmpPlayer != null) {
                // Resuming after prepare starts buffering; PLAYING is reported later by
                // onStartPlay.
                mRtmpPlayer.resume();
            }
        } catch (Exception e) {
            Logz.tag("LiveInteractiveRtmpPlayer").e("onPrepared %s", e.toString());
        }
    }
    //endregion

    @Override
    public void setPlayerInternalListener(IRtmpPlayerInternalStateListener listener) {
        // Read by startPlay and handed to the player there; release sets it back to null.
        mInternalListener = listener;
    }
}
