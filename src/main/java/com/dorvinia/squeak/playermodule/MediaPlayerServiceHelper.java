/*
 * Acts as a process-wide singleton client for MediaPlayerService. Construction posts a bind to the
 * main handler. Once connected, the binder is wrapped in an LZDispatcher, PlayerStateController is
 * registered for callbacks, and commands queued while there was no dispatcher are replayed in
 * insertion order. Each control method either forwards to the dispatcher or, while it is null,
 * stores its arguments under the method name, so only the latest call of each kind survives.
 * Queries return defaults (0, -1, null or false) instead. fail clears the dispatcher and rebinds
 * while isBind is set, and stopService unbinds and stops the service.
 */
package com.dorvinia.squeak.playermodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.IDispatcher;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.utils.PlayerFileNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaPlayerServiceHelper implements RemoteFail, MediaPlayerDispatcher, IMediaPlayerService {
    /**
     * Null until onServiceConnected succeeds and again after fail; every method branches on it.
     */
    private LZDispatcher dispatcher;
    /**
     * Set after bindServiceImpl returns, which catches its own exceptions, so it is true even if
     * the bind itself failed. Cleared by doUnbindService, which stops fail from rebinding.
     */
    private boolean isBind;
    // 服务连接前缓存的调用，连接后依次执行
    private final LinkedHashMap<String, ArrayList<Object>> list = new LinkedHashMap<String, ArrayList<Object>>();
    private boolean isShowNerworkAlert = false;

    /**
     * Private; the bind is posted to the main handler, so it runs on the main thread after the
     * constructor returns.
     */
    private MediaPlayerServiceHelper() {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 使用 ApplicationContext 绑定服务
                MediaPlayerServiceHelper.this.doBindService();
            }
        });
    }

    /**
     * playTrack calls this after isConnect has already passed, so the connection is checked a
     * second time.
     */
    private boolean checkConnection() {
        return ConnectivityUtils.isConnect(ApplicationContext.getContext());
    }

    private void doBindService() {
        try {
            // The flag guards against a second bind while one is already held.
            if (!this.isBind) {
                bindServiceImpl(ApplicationContext.getContext());
                this.isBind = true;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
            LogzTagUtils.e(e, "context doBindService exception");
        }
    }

    private void doUnbindService() {
        try {
            // Clearing the flag first means a later fail callback will not rebind while the unbind
            // is running.
            if (this.isBind) {
                this.isBind = false;
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
                LogzTagUtils.d("doUnBindService");
                ApplicationContext.getContext().unbindService(mConnection);
                ApplicationContext.getContext()
                    .stopService(new Intent(ApplicationContext.getContext(), MediaPlayerService.class));
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
            LogzTagUtils.e(e, "context.unbindService exception");
        }
    }

    private static volatile MediaPlayerServiceHelper singleton;

    /**
     * Double-checked locking: the volatile field is copied to a local once, and the lock is taken
     * only while no instance exists.
     */
    public static MediaPlayerServiceHelper getInstance() {
        MediaPlayerServiceHelper info = singleton;
        if (info == null) {
            synchronized (MediaPlayerServiceHelper.class) {
                info = singleton;
                if (info == null) {
                    singleton = info = new MediaPlayerServiceHelper();
                }
            }
        }
        return info;
    }

    public ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder service) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper$2");
            LogzTagUtils.d("Connected to mediaplayer service");
            IDispatcher dispatcher = IDispatcher.Stub.asInterface(service);
            try {
                dispatcher.registerPlayerStateResponse(PlayerStateController.getInstance());
                PlayerStateController.getInstance().fireStateChange(dispatcher.getTag(), dispatcher.getState(),
                    dispatcher.getCurrentPosition(), false);
            } catch (RemoteException e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper$2");
                LogzTagUtils.e(e);
                MediaPlayerServiceHelper.this.fail();
                return;
            }
            MediaPlayerServiceHelper.this.dispatcher = new LZDispatcher(dispatcher, MediaPlayerServiceHelper.this);
            for (Map.Entry<String, ArrayList<Object>> param : list.entrySet()) {
                String key = param.getKey();
                ArrayList<Object> args = param.getValue();
                if (key.equals("playTrack")) {
                    playTrack((String) args.get(0), (String) args.get(1), (Integer) args.get(2),
                        (Integer) args.get(3), (Boolean) args.get(4), (PlayingData) args.get(5));
                } else if (param.getKey().equals("playOrPause")) {
                    playOrPause();
                } else if (param.getKey().equals("enable")) {
                    enable((Boolean) args.get(0));
                } else if (param.getKey().equals("seekTo")) {
                    seekTo((Integer) args.get(0));
                } else if (param.getKey().equals("setVolume")) {
                    setVolume((Float) args.get(0));
                } else if (param.getKey().equals("stop")) {
                    stop((Boolean) args.get(0));
                } else if (param.getKey().equals("clearPlayerCache")) {
                    clearPlayerCache();
                } else if (param.getKey().equals("setSpeed")) {
                    setSpeed((Float) args.get(0));
                }
            }
            list.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper$2");
            LogzTagUtils.d("Disconnected to mediaplayer service");
            MediaPlayerServiceHelper.this.fail();
        }
    };

    /**
     * Both binds and starts the service with the application context, so the service keeps running
     * after an unbind until stopService is called.
     */
    public synchronized void bindServiceImpl(Context context) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
        LogzTagUtils.d("doBindService");
        try {
            Intent intent = new Intent(context, MediaPlayerService.class);
            intent.setPackage(ApplicationContext.getPackageName());
            context.getApplicationContext().bindService(intent, this.mConnection, Context.BIND_AUTO_CREATE);
            context.getApplicationContext().startService(intent);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
            LogzTagUtils.e(e, "bind fail!");
        }
    }

    @Override
    public void fail() {
        this.dispatcher = null;
        if (this.isBind) {
            bindServiceImpl(ApplicationContext.getContext());
        }
    }

    private static File getOnlineCachedFile(String url) {
        // Builds <cacheDir>/onlineTmp/<name>.cached, with the name taken from the url by
        // PlayerFileNameUtil.
        String dirPath = ApplicationContext.getContext().getCacheDir().getAbsolutePath() + "/";
        return new File(dirPath + "onlineTmp/" + PlayerFileNameUtil.getFileNameByUrl(url) + ".cached");
    }

    @Override
    public int getDuration() {
        if (this.dispatcher != null) {
            return this.dispatcher.getDuration();
        }
        return 0;
    }

    @Override
    public void playTrack(String url, String tag, int bufferSize, int baudRate, boolean autoPlay,
        PlayingData playingData) {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
        LogzTagUtils.d("MediaPlayerServiceHelper playTrack url = %s, autoPlay = %s  tag = %s", url, autoPlay, tag);
        if (tag == null) {
            tag = "";
        }
        if (this.dispatcher != null) {
            if (autoPlay && checkRecordingOrLiving()) {
                autoPlay = false;
            } else if (autoPlay && ((url != null && url.startsWith("file://")) || getOnlineCachedFile(url).exists())) {
                autoPlay = autoPlay;
            } else if (autoPlay && ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
                autoPlay = checkConnection();
            }

            this.dispatcher.playTrack(url, tag, bufferSize, baudRate, autoPlay, playingData);
        } else {
            ArrayList<Object> args = new ArrayList();
            args.add(url);
            args.add(tag);
            args.add(bufferSize);
            args.add(baudRate);
            args.add(autoPlay);
            args.add(playingData);
            this.list.put("playTrack", args);
        }
    }

    private boolean checkRecordingOrLiving() {
        return false;
    }

    @Override
    public float getBufferPercent() {
        if (this.dispatcher != null) {
            return this.dispatcher.getBufferPercent();
        }
        return 0.0F;
    }

    @Override
    public int getCurrentPosition() {
        if (this.dispatcher != null) {
            return this.dispatcher.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getLastEvent() {
        if (this.dispatcher != null) {
            return this.dispatcher.getCurrentPosition();
        }
        return -1;
    }

    @Override
    public int getState() {
        LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
        LogzTagUtils.e("zhangsan dispatcher = %s, mediaPlayerGetState = %s", this.dispatcher,
            this.dispatcher != null ? this.dispatcher.getState() : -1);
        if (this.dispatcher != null) {
            return this.dispatcher.getState();
        }
        return -1;
    }

    @Override
    public String getTag() {
        if (this.dispatcher != null) {
            return this.dispatcher.getTag();
        }
        return null;
    }

    @Override
    public String getUrl() {
        if (this.dispatcher != null) {
            return this.dispatcher.getUrl();
        }
        return null;
    }

    @Override
    public boolean hasBufferToPlay() {
        if (this.dispatcher != null) {
            return this.dispatcher.hasBufferToPlay();
        }
        return false;
    }

    @Override
    public void enable(boolean enable) {
        if (this.dispatcher != null) {
            this.dispatcher.enable(enable);
        } else {
            ArrayList<Object> args = new ArrayList();
            args.add(enable);
            this.list.put("enable", args);
        }
    }

    @Override
    public void playOrPause() {
        if (this.dispatcher != null) {
            try {
                if (checkRecordingOrLiving()) {
                    return;
                }
                if (ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
                    if (checkConnection()) {
                        this.dispatcher.playOrPause();
                    } else {
                        boolean wifiNotConnect = this.isShowNerworkAlert;
                    }
                } else {
                    this.dispatcher.playOrPause();
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
                LogzTagUtils.e(e);
                if (this.dispatcher != null) {
                    this.dispatcher.playOrPause();
                }
            }
        } else {
            this.list.put("playOrPause", new ArrayList());
        }
    }

    @Override
    public void seekTo(int millis) {
        if (this.dispatcher != null) {
            this.dispatcher.seekTo(millis);
        } else {
            ArrayList<Object> args = new ArrayList();
            args.add(millis);
            this.list.put("seekTo", args);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (this.dispatcher != null) {
            this.dispatcher.setVolume(volume);
        } else {
            ArrayList<Object> args = new ArrayList();
            args.add(Float.valueOf(volume));
            this.list.put("setVolume", args);
        }
    }

    @Override
    public void stop(boolean local) {
        try {
            if (this.dispatcher != null) {
                if (local && this.dispatcher.getCurrentPosition() > 0) {
                    String tag = this.dispatcher.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        String[] twoTag = tag.split(",");
                        if (twoTag != null && twoTag.length > 1) {
                            String patTag = twoTag[0];
                            String trackId = twoTag[1];
                        }
                    }
                }
                this.dispatcher.stop(local);
            } else {
                ArrayList<Object> args = new ArrayList();
                args.add(local);
                this.list.put("stop", args);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/MediaPlayerServiceHelper");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void clearPlayerCache() {
        if (this.dispatcher != null) {
            this.dispatcher.clearPlayerCache();
        } else {
            ArrayList<Object> args = new ArrayList();
            this.list.put("clearPlayerCache", args);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (this.dispatcher != null) {
            this.dispatcher.setSpeed(speed);
        } else {
            ArrayList<Object> args = new ArrayList();
            args.add(speed);
            this.list.put("setSpeed", args);
        }
    }

    /**
     * Unbinds and stops the service; because isBind is now false, fail will not rebind.
     */
    public void stopService() {
        doUnbindService();
    }
}
