/*
 * Races several child stream players against candidate URLs from a multi-URL module and keeps only
 * the first one that delivers a first frame. startPlayer runs startPlayerInternal on a new thread,
 * and that loop launches children at intervals until a first frame arrives, stop() is called or
 * the module returns no URL. Children report back through mLiveProtocolListener, which picks the
 * winner (mFinalPlayer), releases the rest, caches the winning URL and host, and counts failures
 * to tune the connect timeout or raise error 201. After a win, control calls go to mFinalPlayer
 * and its events pass through mPlayerListener to the outer listener. mPlayerList is shared by the
 * launch thread and the callbacks and is guarded by playerListLock.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import com.dorvinia.cylavik.liveinteractive.utils.HttpDnsEngine;
import com.dorvinia.cylavik.liveplayer.LivePlayerController;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 包含对于不同回源地址的试错机制, 以实现更高的拉流成功率
 *
 * 普通模式下, 同时采用三个Player尝试拉流, 以最先收到首帧的为准
 * 弱网优化模式下, 将并发数降为1, 等待一段时间没成功拉流才调度器提供新的IP去试错
 */
public class TcpMultiPlayer extends LiveInteractiveBasePlayer {

    /**
     * Pull type 1 makes createPlayer build RTMP children and type 2 makes it build HTTP children.
     */
    public static class TcpMultiPlayerFactory {
        public static TcpMultiPlayer rtmpMultiPlayer() {
            return new TcpMultiPlayer(1);
        }

        public static TcpMultiPlayer httpMultiPlayer() {
            return new TcpMultiPlayer(2);
        }
    }

    private static final String TAG = "TcpMultiPlayer";
    /**
     * Cap on how many children may be in mPlayerList at once; setIntervalTimeoutMs sets it to 1 or
     * 3.
     */
    private int initTotalCount = 3; //同时尝试拉流的播放器个数

    private boolean multiStreamMode = true; //是否采取并发拉流的策略
    private int mIntervalTimeoutMs = 500; // 启动下一个播放器的间隔时间
    private int mConnectTimeoutSec = 5; // 连接超时时间

    /**
     * 1、并发模式下失败时，连接超时时间为默认值
     * 2、单路模式下失败时，按失败次数增加连接超时时间，失败满3次后计数清零
     */
    private int initSingleFailedCount = 0;
    /**
     * Raised on every failed init and lowered by one, not below zero, each time the launch loop
     * starts a child.
     */
    private int initMultiFailedCount = 0;

    /**
     * Exit flag of the launch loop. It is set by the first first-frame callback or by stop(), and
     * reset when each launch begins.
     */
    private boolean isFirstFrameRecived = false;
    /**
     * Set from the winner, then reused once at the next launch in concurrent mode; while set, a
     * winner error restarts the race even when the module has no unread IPs.
     */
    private String cachedUrl = null; // 暂存首帧成功的url（只缓存一个）

    private LiveInteractiveMultiUrlModule mMultiUrlModule;

    private ILiveInteractivePlayerListener mListener;

    private IRtmpPlayerInternalStateListener mInternalListener;

    private int mPullType;

    private final Object playerListLock = new Object();
    private List<LiveInteractiveBasePlayer> mPlayerList;
    /**
     * Distinct URLs whose init failed, compared against the module to detect total failure; it is
     * cleared only when error 201 is actually delivered to a listener.
     */
    private ArrayList<String> mFailedList;

    /**
     * The winning child; it stays null until a first frame arrives, so every forwarding method
     * checks it.
     */
    private LiveInteractiveBasePlayer mFinalPlayer;

    private PlayerSetting mPlayerSetting = new PlayerSetting();

    /**
     * Returns null for any pull type other than 1 or 2.
     */
    private LiveInteractiveBasePlayer createPlayer() {

        LiveInteractiveBasePlayer player = null;
        switch (mPullType) {
            case 1:
                player = new LiveInteractiveRtmpPlayer();
                break;
            case 2:
                player = new LiveInteractiveHttpPlayer();
                break;
            default:
                player = null;
                Logz.tag(TAG).e("not support pullType " + mPullType);
                break;
        }
        return player;
    }


    /**
     * 按间隔依次启动播放器尝试拉流
     * 退出逻辑是 任意一个播放器收到首帧 或者 没有可用的url
     */
    private synchronized void startPlayerInternal() {

        // Holds this object's lock for the whole loop, so launches started by several startPlayer
        // threads run one after another.
        Logz.tag(TAG).i("startPlayerInternal start");

        isFirstFrameRecived = false;
        // In concurrent mode the last winning URL is relaunched first, without waiting for the
        // interval, and then cleared so it is used only once.
        if (cachedUrl != null && multiStreamMode) {
            LiveInteractiveBasePlayer player = createPlayer();

            player.setLiveProtocolListener(mLiveProtocolListener);
            player.setPlayerInternalListener(mInternalListener);
            player.setConnectTimeoutSec(mConnectTimeoutSec);
            player.setPlayerSetting(mPlayerSetting);
            Logz.tag(TAG).i("startPlayer cachedUrl = %s", cachedUrl);
            player.playStream(cachedUrl);

            synchronized (playerListLock) {
                mPlayerList.add(player);
            }
            cachedUrl = null;
        }

        long lastTime = System.currentTimeMillis();
        while (!isFirstFrameRecived) {
            long currentTime = System.currentTimeMillis();
            // A child is launched when the list is below the cap and either the interval has
            // passed since the last launch or the list is empty. With 500 ms and a cap of 3,
            // children start at about 0, 500 and 1000 ms; if all of them fail and are removed, the
            // empty list triggers an immediate relaunch.
            if ((initMultiFailedCount >= 0 && mPlayerList.size() < initTotalCount) && ((currentTime - lastTime >= mIntervalTimeoutMs) || mPlayerList.size() <= 0)) {
                if (initMultiFailedCount > 0) {
                    initMultiFailedCount--;
                }
                lastTime = System.currentTimeMillis();
                String url = mMultiUrlModule.getCurrentUrl();
                Logz.tag(TAG).i("startPlayer url = %s", url);
                // A null URL ends the loop, but children already launched keep connecting and can
                // still win.
                if (url != null) {
                    LiveInteractiveBasePlayer player = createPlayer();
                    player.setLiveProtocolListener(mLiveProtocolListener);
                    player.setPlayerInternalListener(mInternalListener);
                    player.setConnectTimeoutSec(mConnectTimeoutSec);
                    player.setPlayerSetting(mPlayerSetting);

                    player.playStream(url);
                    synchronized (playerListLock) {
                        mPlayerList.add(player);
                    }
                } else {
                    break;
                }
                // The 1 ms sleep keeps the polling loop from spinning at full speed; an
                // interruption is ignored and polling goes on.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
        Logz.tag(TAG).i("startPlayerInternal end");
    }

    @Override
    public long getPlayerCacheMs() {
        // Before a winner exists there is no player cache to report, so 0 is returned.
        if (mFinalPlayer != null) {
            return mFinalPlayer.getPlayerCacheMs();
        }
        return 0L;
    }

    @Override
    public  void setConnectTimeoutSec(int connectTimeoutSec){
        // Each child's timeout is taken from mConnectTimeoutSec, which the failure handling
        // adjusts, so a value set from outside is not applied.
        ;// do nothing
    }

    @Override
    public  void setLiveProtocolListener(LivePlayerController.ILiveProtocolListener listener){
        // Children always report to the internal mLiveProtocolListener, so an outside protocol
        // listener is not stored.
        ;
    }

    @Override
    public String getUrl() {
        if (mFinalPlayer != null) {
            return mFinalPlayer.getUrl();
        }
        return null;
    }

    @Override
    public void mutePlayer(boolean muted) {
        Logz.tag(TAG).i("mutePlayer muted = %b", muted);
        if (mFinalPlayer != null) {
            mFinalPlayer.mutePlayer(muted);
        }
    }

    @Override
    public void pause() {
        Logz.tag(TAG).i("pause");
        if (mFinalPlayer != null) {
            mFinalPlayer.pause();
        }
    }

    @Override
    public void playStream(LiveInteractiveMultiUrlModule list) {
        Logz.tag(TAG).i("playStream multiUrlModule");
        // startPlayer returns at once, because the launch runs on its own thread.
        mMultiUrlModule = list;
        startPlayer();
    }

    @Override
    public void release() {
        Logz.tag(TAG).i("release");
        if (mFinalPlayer != null) {
            mFinalPlayer.release();
        }
        // Losing children are released under the lock so callbacks cannot change the list while it
        // is walked and cleared.
        synchronized (playerListLock) {
            for (LiveInteractiveBasePlayer player : mPlayerList) {
                if (player != null) {
                    player.release();
                }
            }
            mPlayerList.clear();
        }
    }

    @Override
    public void resume() {
        Logz.tag(TAG).i("resume");
        if (mFinalPlayer != null) {
            mFinalPlayer.resume();
        }
    }

    @Override
    public void setIntervalTimeoutMs(int timeout) {
        Logz.tag(TAG).i("setIntervalTimeoutSec timeout = " + timeout);
        mIntervalTimeoutMs = timeout;
        // At 30000 ms or more, one child at a time is launched and the cached URL is not reused;
        // shorter intervals restore three concurrent children. For example, 30000 gives single
        // mode and 500 gives concurrent mode.
        if (timeout >= 30 * 1000) {
            this.initTotalCount = 1;
            multiStreamMode = false;
        } else {
            this.initTotalCount = 3;
            multiStreamMode = true;
        }
    }

    @Override
    public void setPlayerInternalListener(IRtmpPlayerInternalStateListener listener) {
        // The listener is kept for children launched later and passed on to the winner if one
        // already exists.
        mInternalListener = listener;
        if (mFinalPlayer != null) {
            mFinalPlayer.setPlayerInternalListener(listener);
        }
    }

    @Override
    public void setPlayerListener(ILiveInteractivePlayerListener listener) {
        Logz.tag(TAG).i("setPlayerListener: " + listener);
        mListener = listener;
    }

    @Override
    public void setPlayerSetting(PlayerSetting setting) {
        Logz.tag(TAG).i("setPlayerSetting");
        mPlayerSetting = setting;
    }

    @Override
    public void playStream(String url) {
        // Starts the launch again from the module already stored by playStream(module).
        startPlayer();
    }

    public void startPlayer() {
        // Each call starts a fresh thread running the launch loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayerInternal();
            }
        }).start();
    }

    @Override
    public void stop() {
        Logz.tag(TAG).i("stop");
        // Setting the flag makes a running launch loop exit on its next check. The players are
        // stopped here but not released.
        isFirstFrameRecived = true;
        if (mFinalPlayer != null) {
            mFinalPlayer.stop();
        }

        synchronized (playerListLock) {
            for (LiveInteractiveBasePlayer p : mPlayerList) {
                if (p != null) {
                    p.stop();
                }
            }
        }
    }


    /**
     * Every child gets this listener, so first-frame and init results all come back here to be
     * decided.
     */
    private LivePlayerController.ILiveProtocolListener mLiveProtocolListener = new LivePlayerController.ILiveProtocolListener() {

        @Override
        public synchronized void onFirstFrameRecived(LiveInteractiveBasePlayer player) {
            synchronized (playerListLock) {

                Iterator<LiveInteractiveBasePlayer> iterator = mPlayerList.iterator();

                // 第一个连接成功的Player，释放掉其他的Player，并接管所有的事件回调
                if (!isFirstFrameRecived) {
                    // The first caller wins; every other child is stopped, released and removed,
                    // and the winner stays in the list as mFinalPlayer.
                    isFirstFrameRecived = true;

                    while (iterator.hasNext()) {
                        LiveInteractiveBasePlayer next = iterator.next();
                        if (next != player) {
                            Logz.tag(TAG).i("onFirstFrameRecived remove 1 = " + next.getUrl());
                            // 释放资源
                            next.stop();
                            next.release();
                            iterator.remove();
                        } else {
                            // 接管
                            mFinalPlayer = next;
                            mFinalPlayer.setPlayerListener(mPlayerListener);
                            // 缓存成功的url
                            cachedUrl = next.getUrl();

                            // The host of the winning URL, taken by HttpDnsEngine, is written back
                            // to the module as its cached IP.
                            mMultiUrlModule.writeCachedIp(HttpDnsEngine.getInstance().getUrlHost(cachedUrl));
                            Logz.tag(TAG).i("onFirstFrameRecived mFinalPlayer.getUrl() = " + mFinalPlayer.getUrl());
                        }

                    }
                    Logz.tag(TAG).i("onFirstFrameRecived isFirstFrameRecived false = " + isFirstFrameRecived);
                } else {
                    // A first frame that arrives after a winner exists means a late child, which
                    // is stopped, released and removed.
                    while (iterator.hasNext()) {
                        LiveInteractiveBasePlayer next = iterator.next();
                        if (next == player) {
                            Logz.tag(TAG).i("onFirstFrameRecived remove 2 = " + next.getUrl());
                            // 释放资源
                            next.stop();
                            next.release();
                            iterator.remove();
                        }
                    }
                    Logz.tag(TAG).i("onFirstFrameRecived isFirstFrameRecived true = " + isFirstFrameRecived);
                }
            }
        }

        @Override
        public synchronized void onInitFinished(LiveInteractiveBasePlayer player, boolean isSuccess) {

            Logz.tag(TAG).i("onInitFinished isSuc = " + isSuccess);

            // A successful init needs no action, because only the first frame decides the winner.
            if (isSuccess) {
                return;
            }

            Logz.tag(TAG).i("onInitFinished mPlayerList.size() = %d", mPlayerList.size());
            // The failed child removes only itself under the lock and leaves the others
            // connecting.
            synchronized (playerListLock) {
                // 只管自己移除自己
                Iterator<LiveInteractiveBasePlayer> iterator = mPlayerList.iterator();
                while (iterator.hasNext()) {
                    LiveInteractiveBasePlayer next = iterator.next();
                    if (next == player) {
                        // 释放资源
                        next.stop();
                        next.release();
                        Logz.tag(TAG).i("onInitFinished remove player = " + next);
                        iterator.remove();
                    }
                }
            }

            Logz.tag(TAG).i("onInitFinished mPlayerList.size() = %d", mPlayerList.size());

            //IP失败容灾机制
            initMultiFailedCount++;
            // In single mode the timeout grows with consecutive failures: 1, 2 and 3 failures give
            // 5, 10 and 15 s. The counter then resets, so the fourth failure gives 5 s again.
            // Concurrent mode always uses 5 s. Only children created later get the new value.
            if (!multiStreamMode) {
                initSingleFailedCount++;
                mConnectTimeoutSec = 5 * (initSingleFailedCount);
                initSingleFailedCount = initSingleFailedCount >= 3 ? 0 : initSingleFailedCount;
            } else {
                mConnectTimeoutSec = 5;
            }
            Logz.tag(TAG).i("onInitFinished url = %s", player.getUrl());

            // Each URL is recorded once, however many times it fails.
            if (!mFailedList.contains(player.getUrl())) {
                mFailedList.add(player.getUrl());
            }

            // Total failure is reported when every failed URL is known to the module, or when the
            // module has no unread IPs and no child is left running.
            if (mMultiUrlModule.containsAll(mFailedList)) {
                Logz.tag(TAG).i("all tcp player failed !");
                if (mListener != null) {
                    mFailedList.clear();
                    mListener.onLivePlayerError(201, "all tcp player failed");
                }
            } else if (mMultiUrlModule.getIpListUnreadlen() <= 0 && mPlayerList.size() <= 0) {
                Logz.tag(TAG).i("all tcp player failed !");
                if (mListener != null) {
                    mFailedList.clear();
                    mListener.onLivePlayerError(201, "all tcp player failed");
                }

            }
        }

    };

    /**
     * Only the winner gets this listener, and it passes its events to the outer listener.
     */
    private ILiveInteractivePlayerListener mPlayerListener = new ILiveInteractivePlayerListener() {

        @Override
        public void onGetSynchronData(byte[] buffer, int length) {
            if (mListener != null) {
                mListener.onGetSynchronData(buffer, length);
            }
        }

        @Override
        public void onLivePlayerError(int errCode, String errMsg) {
            Logz.tag(TAG).i("onLivePlayerError: %s", errMsg);
            // When the winner fails, the race restarts if the module has unread IPs or a cached
            // URL exists. Otherwise the outer listener is told the stream is DISCONNECTED.
            if ((mMultiUrlModule.getIpListUnreadlen() <= 0 && cachedUrl == null)) {
                if (mListener != null) {
                    mListener.onLivePlayerStateChanged(PlayerStatusInternal.DISCONNECTED);
                }
            } else {
                playStream(mMultiUrlModule);
            }
        }

        @Override
        public void onLivePlayerStateChanged(PlayerStatusInternal state) {
            Logz.tag(TAG).i("onLivePlayerStateChanged: " + state);
            if (mListener != null) {
                mListener.onLivePlayerStateChanged(state);
            }
        }

        @Override
        public void onNullStream(String mStreamId) {
            Logz.tag(TAG).i("onNullStream: %s", mStreamId);
            if (mListener != null) {
                mListener.onNullStream(mStreamId);
            }
        }
    };

    /**
     * The constructor is private, so instances come only from TcpMultiPlayerFactory, which
     * supplies the pull type.
     */
    private TcpMultiPlayer(int type) {
        mPullType = type;
        mPlayerList = new ArrayList<LiveInteractiveBasePlayer>();
        mFailedList = new ArrayList<>();
    }
}
