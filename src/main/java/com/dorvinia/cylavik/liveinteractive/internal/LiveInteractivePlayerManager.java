/*
 * Wraps a live audio pull player that is either an RTMP or an HTTP multi-player, chosen by pull
 * type, and runs every player command on one private background handler thread. playStream
 * rewrites the url with the DNS engine's cached IP and gives the URL module that url, the CDN node
 * list and the host url. It then swaps the current player for a fresh one configured from the
 * info's speed settings. Player callbacks come back through this object, are forwarded under a
 * lock to one outside listener, and several are also posted as RDS events. release posts the
 * teardown, clears the listener and quits the thread, so tasks that run after the teardown find a
 * null context and return.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dorvinia.cylavik.liveinteractive.utils.HttpDnsEngine;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the public listener and the internal state listener of the player it owns, so
 * every player event passes through here before reaching the caller.
 */
public class LiveInteractivePlayerManager implements LiveInteractiveBasePlayer.ILiveInteractivePlayerListener, IRtmpPlayerInternalStateListener {
    private static final String TAG = "LiveInteractivePlayerManager";
    private Context mContext;

    /**
     * Bound to mHandlerThread's looper, so posted player commands run one at a time in the order
     * they were posted.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private LiveInteractiveMultiUrlModule multiUrlModule;

    /**
     * Either 1 (RTMP) or 2 (HTTP); playStream reads it again to build each replacement player.
     */
    private int mCurPullType;
    /**
     * Passed to each player that playStream creates; changing it does not affect a player that is
     * already running.
     */
    private int mCurMultiIntervalMs = 500;
    private LiveInteractiveBasePlayer mPlayer;

    private LiveInteractiveBasePlayer.ILiveInteractivePlayerListener mListener;
    /**
     * Guards mListener so the caller can replace or clear it while callbacks are reading it.
     */
    private final Lock lockListener = new ReentrantLock();
    private final Lock lockPlayer = new ReentrantLock();


    /**
     * Supplies the context and the speed thresholds that are copied into each new player's
     * settings.
     */
    LiveInteractiveInfo interactiveInfo;

    public void setPlayerListener(LiveInteractiveBasePlayer.ILiveInteractivePlayerListener listener) {
        lockListener.lock();
        try {
            mListener = listener;
        } finally {
            lockListener.unlock();
        }
    }


    /**
     * Every 100th synchronous-data callback posts one RDS event with the player delay and the url.
     */
    private static final int DELAY_UPLOAD_INTERVAL = 100;
    private int delayUploadCnt = 0;
    /**
     * For a pullType other than 1 or 2 it logs and returns early, leaving mPlayer, mCurPullType,
     * mHandlerThread and mHandler unset.
     */
    public LiveInteractivePlayerManager(LiveInteractiveInfo info, int pullType) {
        interactiveInfo = info;
        mContext = info.mContext;
        multiUrlModule = new LiveInteractiveMultiUrlModule();
        // The URL module is initialised with the context before any player exists, because
        // playStream fills it later.
        multiUrlModule.initMultiUrl(mContext);
        if (pullType == 1) {
            mPlayer = TcpMultiPlayer.TcpMultiPlayerFactory.rtmpMultiPlayer();
        } else if (pullType == 2) {
            mPlayer = TcpMultiPlayer.TcpMultiPlayerFactory.httpMultiPlayer();
        } else {
            Logz.tag(TAG).e("not support pullType "+ pullType);
            return;
        }
        mCurPullType = pullType;
        // Only the public listener is attached here; playStream replaces this player before
        // streaming and attaches both listeners to the new one.
        mPlayer.setPlayerListener(LiveInteractivePlayerManager.this);
        mHandlerThread = new HandlerThread("LivePlayerManager");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void appResumeForeground() {
        Logz.tag(TAG).e("appResumeForeground");
    }

    /**
     * Returns 0 when there is no player or when the player throws.
     */
    public long getPlayerCacheMs() {
        long nCache = 0L;
        try {
            if (mPlayer != null) {
                nCache = mPlayer.getPlayerCacheMs();
            }
        } catch (Exception e) {
            Logz.tag(TAG).e("getPlayerCacheMs e = " + e.toString());
        }
        return nCache;
    }

    /**
     * Also stores the url in mRealUrlInfo, which the periodic delay report sends; returns an empty
     * string when there is no player or on an exception.
     */
    public String getUrl() {
        String currentUrl = "";
        try {
            if (mPlayer != null) {
                currentUrl = mPlayer.getUrl();
                mRealUrlInfo = currentUrl;
            }
        } catch (Exception e) {
            Logz.tag(TAG).e("getUrl e = " + e.toString());
        }
        return currentUrl;
    }

    private boolean mHasLossFocus = false;
    public boolean isLossFocus() {
        return  mHasLossFocus;
    }

    /**
     * Asynchronous: the mute is applied later on the handler thread, and not at all once release
     * has cleared mContext.
     */
    public void mutePlayer(final boolean muted) {
        Logz.tag(TAG).i("mutePlayer muted = %b", muted);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPlayer != null) {
                    mPlayer.mutePlayer(muted);
                }
            }
        });
    }

    public void pause() {
        Logz.tag(TAG).e("pause");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPlayer != null) {
                    mPlayer.pause();
                }
            }
        });
    }

    public void playStream(final String url, final ArrayList<String> cndNodeList) {
        Logz.tag(TAG).i("playStream url = %s", url);
        // An empty url is rejected on the caller's thread, so no task is posted for it.
        if (TextUtils.isEmpty(url)) {
            Logz.tag(TAG).e("playStream url is empty");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    Logz.tag(TAG).e("already release");
                    return;
                }

                // The url is rewritten to use the cached IP, and the original host url is also
                // written, so after mergeUrlList the module holds both forms plus the CDN nodes.
                final String newUrl = HttpDnsEngine.getInstance().parseUrlByIp(multiUrlModule.readCachedIP(), url);
                multiUrlModule.setCachedUrl(newUrl);
                multiUrlModule.setCndNodeListUrl(cndNodeList);
                multiUrlModule.writeHostUrl(url);
                multiUrlModule.mergeUrlList();
                // The old player is released before a new one is created, so two players never
                // stream at the same time.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                if (mCurPullType == 1) {
                    mPlayer = TcpMultiPlayer.TcpMultiPlayerFactory.rtmpMultiPlayer();
                } else if (mCurPullType == 2) {
                    mPlayer = TcpMultiPlayer.TcpMultiPlayerFactory.httpMultiPlayer();
                } else {
                    //not support pullType
                    return;
                }
                // A new settings object is built on each call, so changes to interactiveInfo take
                // effect at the next playStream.
                playerSetting = new LiveInteractiveBasePlayer.PlayerSetting();
                playerSetting.mSpeedUpThres = interactiveInfo.mSpeedUpThres;
                playerSetting.mSpeedNormalThres = interactiveInfo.mSpeedNormalThres;
                playerSetting.mSpeedStatisticsDuration = interactiveInfo.mSpeedStatisticsDuration;
                playerSetting.mSpeedDataDelay = interactiveInfo.mSpeedDataDelay;
                playerSetting.mSpeedUpRate = interactiveInfo.mSpeedUpRate;

                mPlayer.setIntervalTimeoutMs(mCurMultiIntervalMs);
                mPlayer.setPlayerListener(LiveInteractivePlayerManager.this);
                // Needed so that onRtmpInit, onRtmpTraffic and onAudioBufferStateChanged reach
                // this manager.
                mPlayer.setPlayerInternalListener(LiveInteractivePlayerManager.this);
                mPlayer.setPlayerSetting(playerSetting);
                // The player receives the whole URL module rather than a single url.
                mPlayer.playStream(multiUrlModule);
            }
        });
    }

    /**
     * The DNS engine is stopped and the listener cleared on the caller's thread, so no callback is
     * forwarded after this returns, even before the posted teardown has run.
     */
    public void release() {
        Logz.tag(TAG).i("release");
        HttpDnsEngine.getInstance().stopHttpDns();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPlayer != null) {
                    // The listener is detached before stop so that states raised during shutdown
                    // are not forwarded.
                    mPlayer.setPlayerListener(null);
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
                // A null mContext marks the manager as released for every task that runs
                // afterwards.
                mContext = null;
            }
        });
        lockListener.lock();
        try {
            mListener = null;
        } finally {
            lockListener.unlock();
        }
        // quitSafely still runs the tasks already queued, including the teardown above, and drops
        // any posted after it.
        mHandlerThread.quitSafely();
    }

    public void resume() {
        Logz.tag(TAG).e("resume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPlayer != null) {
                    mPlayer.resume();
                }
            }
        });
    }

    /**
     * Not posted to the handler; it is read when playStream's task builds the next player.
     */
    public void setMultiIntervalMs(final int multiIntervalMs) {
        this.mCurMultiIntervalMs = multiIntervalMs;
    }

    /**
     * Stops the player but keeps it, unlike release, so resume or playStream can follow.
     */
    public void stop() {
        Logz.tag(TAG).i("stop");
        HttpDnsEngine.getInstance().stopHttpDns();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                if (mPlayer != null) {
                    mPlayer.stop();
                }
            }
        });
    }

    /**
     * Only ever set to DISCONNECTED, in onLivePlayerError, so that state is forwarded at most once
     * per manager.
     */
    private LiveInteractiveBasePlayer.PlayerStatusInternal mCurStatus = LiveInteractiveBasePlayer.PlayerStatusInternal.IDLE;
    private String mRealUrlInfo = "";
    LiveInteractiveBasePlayer.PlayerSetting playerSetting;

    @Override
    public void onLivePlayerStateChanged(LiveInteractiveBasePlayer.PlayerStatusInternal status) {
        Logz.tag(TAG).i("onLivePlayerStateChanged %s",status.toString());
        lockListener.lock();
        try {
            if (mListener != null) {
                mListener.onLivePlayerStateChanged(status);
            }
        } finally {
            lockListener.unlock();
        }
    }

    @Override
    public void onLivePlayerError(int err, String reason) {
        // Forwards the error first, then a single DISCONNECTED state, and finally posts an RDS
        // event with the reason and the error code as a string.
        Logz.tag(TAG).e("onLivePlayerError all tcp player failed ! " + mListener);
        lockListener.lock();
        try {
            if (mListener != null) {
                mListener.onLivePlayerError(err, reason);
            }
        } finally {
            lockListener.unlock();
        }
        
        if (mCurStatus != LiveInteractiveBasePlayer.PlayerStatusInternal.DISCONNECTED) {
            mCurStatus = LiveInteractiveBasePlayer.PlayerStatusInternal.DISCONNECTED;
            lockListener.lock();
            try {
                if (mListener != null) {
                    mListener.onLivePlayerStateChanged(LiveInteractiveBasePlayer.PlayerStatusInternal.DISCONNECTED);
                }
            } finally {
                lockListener.unlock();
            }
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("errMsg", reason);
            msg.put("info", String.valueOf(err));
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNullStream(String error) {
        lockListener.lock();
        try {
            if (mListener != null) {
                mListener.onNullStream(error);
            }
        } finally {
            lockListener.unlock();
        }
    }

    @Override
    public void onGetSynchronData(byte[] data, int size) {
        lockListener.lock();
        try {
            if (mListener != null) {
                mListener.onGetSynchronData(data, size);
            }
        } finally {
            lockListener.unlock();
        }

        // Calls 1 to 99 only count; call 100 resets the counter to 0 and reports, and call 200
        // reports again.
        delayUploadCnt += 1;
        if (delayUploadCnt == DELAY_UPLOAD_INTERVAL) {
            delayUploadCnt = 0;
            try {
                JSONObject msg = new JSONObject();
                // Any exception from reading the cache is caught by the broad catch below, which
                // skips only that report.
                msg.put("delayMs", mPlayer.getPlayerCacheMs());
                // Sends "none" until getUrl has recorded a url.
                msg.put("realUrlInfo", TextUtils.isEmpty(mRealUrlInfo) ? "none" : mRealUrlInfo);
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean mIsFirstInitResult = true;
    /**
     * @param timeoutMs 连接时间
     */
    @Override
    public void onRtmpInit(boolean result, long timeoutMs) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("result", result ? 1 : 0);
            msg.put("timeoutMs", timeoutMs);
            // totalTimeoutMs is added only on the first successful init, and failed inits never
            // add it; later successes send only result and timeoutMs.
            if (mIsFirstInitResult && result) {
                //连接成功 置为false
                mIsFirstInitResult = false;
                msg.put("totalTimeoutMs", timeoutMs);
            }
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param intervalMs 断开连接时长
     */
    @Override
    public void onRtmpTraffic(long intervalMs) {
        // Each call reports the reported interval without data as one RDS event.
        Logz.tag(TAG).e("onRtmpTraffic intervalMs = %d", intervalMs);
        try {
            JSONObject msg = new JSONObject();
            msg.put("noDataTimeOutMs", intervalMs);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAudioBufferStateChanged(IRtmpPlayerInternalStateListener.AudioBufferState state) {
        // Underrun and normal are forwarded as the buffer states; speed-up is only posted as an
        // RDS event, and any other state is ignored.
        if (state == IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_UNDERRUN) {
            lockListener.lock();
            try {
                if (mListener != null) {
                    mListener.onLivePlayerStateChanged(LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_UNDERRUN);
                }
            } finally {
                lockListener.unlock();
            }
            Logz.tag(TAG).i("AUDIO_PLAYER_UNDERRUN");
        } else if (state == IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_NORMAL){
            lockListener.lock();
            try {
                if (mListener != null) {
                    mListener.onLivePlayerStateChanged(LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_NORMAL);
                }
            } finally {
                lockListener.unlock();
            }
            Logz.tag(TAG).e("AUDIO_PLAYER_NORMAL");
        } else if (state == IRtmpPlayerInternalStateListener.AudioBufferState.AUDIO_PLAYER_SPEEDUP) {
            Logz.tag(TAG).e("AUDIO_PLAYER_SPEEDUP");
            try {
                JSONObject msg = new JSONObject();
                msg.put("speedInfo", "begin speed up");
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
