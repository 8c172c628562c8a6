/*
 * Plays a live stream over HTTP by running one HttpPlayerThread per URL and turning that thread's
 * callbacks into ILiveInteractivePlayerListener state changes. playStream decides whether the
 * current thread can keep going or must be replaced, and startPlay builds and starts a new one.
 * Pause, resume, stop and mute are forwarded to whichever thread is current. mCurPlayerStatus is
 * shared by the control methods and the callbacks, so each state is announced only when it
 * changes. The protocol listener receives first-frame and init-failure events, and init timing is
 * posted as an analytics event.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.net.Uri;

import com.dorvinia.cylavik.liveinteractive.utils.HttpDnsEngine;
import com.dorvinia.cylavik.liveplayer.HttpPlayerThread;
import com.dorvinia.cylavik.liveplayer.LivePlayerController;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.lzlogan.Logz;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播Http拉流
 */
public class LiveInteractiveHttpPlayer extends LiveInteractiveBasePlayer implements LivePlayerController.ILivePlayerListener {
    private static final String TAG = "LiveInteractiveHttpPlayer";
    private String mUrl;
    /**
     * Last state sent to mListener; each transition checks it first, so repeated pauses or
     * prepares notify only once. It is not updated while mListener is null.
     */
    private PlayerStatusInternal mCurPlayerStatus = PlayerStatusInternal.IDLE;
    private ILiveInteractivePlayerListener mListener;
    private LivePlayerController.ILiveProtocolListener mLiveProtocolListener;
    private HttpPlayerThread mHttpPlayerThread;
    private IRtmpPlayerInternalStateListener mInternalListener;
    /**
     * Set just before the thread is initialised; onInitResult subtracts it to get the connect
     * time.
     */
    private long mStartPlayTimeMs = 0;
    /**
     * Default settings are used until setPlayerSetting is called, and only threads created
     * afterwards see the new value.
     */
    private PlayerSetting mSetting = new PlayerSetting();

    @Override
    public void resume() {
        Logz.tag(TAG).i("resume");
        if (null != mHttpPlayerThread) {
            mHttpPlayerThread.resumeHttp();
        }

        if (null != mListener) {
            if (PlayerStatusInternal.PREPARING != mCurPlayerStatus) {
                mCurPlayerStatus = PlayerStatusInternal.PREPARING;
                mListener.onLivePlayerStateChanged(mCurPlayerStatus);
            }
        }
    }

    @Override
    public void setPlayerSetting(PlayerSetting setting) {
        Logz.tag(TAG).i("setPlayerSetting");
        mSetting = setting;
    }

    @Override
    public void setConnectTimeoutSec(int connectTimeoutSec) {
        Logz.tag(TAG).i("setConnectTimeoutSec timeout=" + connectTimeoutSec);
        if (null != mHttpPlayerThread) {
            mHttpPlayerThread.setTimeoutSec(connectTimeoutSec);
        }
    }

    @Override
    public void setIntervalTimeoutMs(int timeout) {

    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void playStream(String url) {
        Logz.tag(TAG).i("playStream url=" + url);
        boolean isContinue = false;
        if (null != mUrl && mUrl.equals(url)) {
            if (null != mHttpPlayerThread) {
                if (mHttpPlayerThread.isPlaying()) {
                    isContinue = true;
                    Logz.tag(TAG).i("playStream playStream isPlaying");
                } else if (mHttpPlayerThread.isBuffering()) {
                    isContinue = true;
                    mHttpPlayerThread.resumeHttp();
                    Logz.tag(TAG).i("playStream playStream isBuffering");
                } else {
                    mHttpPlayerThread.setLiveProtocolListener(null);
                    mHttpPlayerThread.setLivePlayerListener(null);
                    mHttpPlayerThread.setPlayerInternalStateListener(null);
                    mHttpPlayerThread.stopHttp();
                    mHttpPlayerThread = null;
                }
            }
        }

        if (isContinue) {
            return;
        }
        mUrl = url;
        if (null != url) {
            startPlay(url);
        }
    }

    @Override
    public void playStream(LiveInteractiveMultiUrlModule multiUrlModule) {

    }

    @Override
    public void pause() {
        Logz.tag(TAG).i("pause");
        if (null != mHttpPlayerThread) {
            mHttpPlayerThread.pause();
        }

        if (null != mListener) {
            if (PlayerStatusInternal.PAUSE != mCurPlayerStatus) {
                mCurPlayerStatus = PlayerStatusInternal.PAUSE;
                mListener.onLivePlayerStateChanged(mCurPlayerStatus);
            }
        }
    }

    @Override
    public void stop() {
        Logz.tag(TAG).i("stop");
        if (null != mHttpPlayerThread) {
            Logz.tag(TAG).i("stopHttp 1");
            mHttpPlayerThread.stopHttp();
        }
    }

    @Override
    public void release() {
        Logz.tag(TAG).i("release");
        stop();
        mListener = null;
        mInternalListener = null;
        mHttpPlayerThread = null;
    }

    @Override
    public void setPlayerListener(ILiveInteractivePlayerListener playerInternalListener) {
        Logz.tag(TAG).i("setPlayerListener setPlayerListener=" + playerInternalListener);
        mListener = playerInternalListener;
    }

    @Override
    public void setPlayerInternalListener(IRtmpPlayerInternalStateListener listener) {
        mInternalListener = listener;
    }

    @Override
    public void mutePlayer(boolean mute) {
        Logz.tag(TAG).i("mutePlayer muted=" + mute);
        if (null != mHttpPlayerThread) {
            mHttpPlayerThread.mutePlayer(mute);
        }
    }

    @Override
    public void setLiveProtocolListener(LivePlayerController.ILiveProtocolListener liveProtocolListener) {
        mLiveProtocolListener = liveProtocolListener;
    }

    @Override
    public void reportData(long noFrameCnt, long ts, long cacheTs, int isEmpty, long emptyDuration, long startPlayTimeMs) {

    }

    @Override
    public long getPlayerCacheMs() {
        if (null != mHttpPlayerThread) {
            return mHttpPlayerThread.getPlayerCacheMs();
        } else {
            return 0;
        }
    }

    @Override
    public void onError(String errMsg) {
        Logz.tag(TAG).i("onError errMsg=" + errMsg);
    }

    @Override
    public void onInitResult(boolean success) {
        // Posts connect time and success to the analytics agent. For example, a start at 1000 ms
        // and this callback at 1350 ms gives timeoutMs 350. cdnNodeIP holds the host taken from
        // mUrl.
        String host = HttpDnsEngine.getInstance().getUrlHost(mUrl);
        try {
            long initTime = System.currentTimeMillis() - mStartPlayTimeMs;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timeoutMs", initTime);
            jsonObject.put("result", success ? 1 : 0);
            jsonObject.put("cdnNodeIP", host);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNullStream(String errMsg) {
        Logz.tag(TAG).i("onNullStream errMsg=" + errMsg);
        if (null != mListener) {
            mListener.onNullStream(errMsg);
        }
    }

    @Override
    public void onReceiveSynchronData(byte[] data, int len) {
        if (null != mListener) {
            mListener.onGetSynchronData(data, len);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPrepare() {
        if (null != mListener) {
            if (PlayerStatusInternal.PREPARING != mCurPlayerStatus) {
                mCurPlayerStatus = PlayerStatusInternal.PREPARING;
                mListener.onLivePlayerStateChanged(mCurPlayerStatus);
            }
        }
    }

    @Override
    public void onStartPlay() {
        Logz.tag(TAG).i("onStartPlay");
        if (null != mLiveProtocolListener) {
            mLiveProtocolListener.onFirstFrameRecived(this);
        }

        if (null != mListener) {
            if (PlayerStatusInternal.PLAYING != mCurPlayerStatus) {
                mCurPlayerStatus = PlayerStatusInternal.PLAYING;
                mListener.onLivePlayerStateChanged(mCurPlayerStatus);
            }
        }
    }

    @Override
    public void onPause(int what) {
        Logz.tag(TAG).i("onPause what=" + what);
        if (null != mListener) {
            // 201: 连接失败, 203: 读取失败
            if (201 == what) {
                mListener.onLivePlayerError(what, "init error");
            } else if (203 == what) {
                mListener.onLivePlayerError(what, "read error");
            }

            if (PlayerStatusInternal.PAUSE != mCurPlayerStatus) {
                mCurPlayerStatus = PlayerStatusInternal.PAUSE;
                mListener.onLivePlayerStateChanged(mCurPlayerStatus);
            }
        }
        if (null != mLiveProtocolListener) {
            mLiveProtocolListener.onInitFinished(this, false);
        }
    }

    /**
     * Order matters here. The old thread is stopped before it is replaced, and the start time is
     * taken before init so that onInitResult measures the whole connect. Listeners are attached
     * before start so that no early callback is missed. The protocol listener is not handed to the
     * thread; this class relays its events itself.
     */
    private void startPlay(String url) {
        Logz.tag(TAG).i("startPlay url=" + url);

        if (null != mHttpPlayerThread) {
            mHttpPlayerThread.stopHttp();
        }
        mHttpPlayerThread = new HttpPlayerThread(mSetting);

        mStartPlayTimeMs = System.currentTimeMillis();
        mHttpPlayerThread.init(Uri.parse(url));
        mHttpPlayerThread.setLivePlayerListener(this);
        mHttpPlayerThread.setPlayerInternalStateListener(mInternalListener);
        mHttpPlayerThread.start();
    }
}
