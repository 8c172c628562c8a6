/*
 * Runs as a bound service that captures the screen and audio and publishes both to an RTC channel
 * as a broadcaster. Binding does all setup in a fixed order: it builds the capture pipeline,
 * creates the engine with an external video source and external audio, picks the encoder size from
 * the display, and joins the channel using extras from the binding intent. Through the binder, the
 * client registers callbacks, starts or stops capture, renews tokens and reports rotation.
 * Captured video goes to the source's consumer and audio to pushExternalAudioFrame. Engine events
 * go to registered callbacks, and a one-second heartbeat kills the process when no callback is
 * left or a client pid no longer matches.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora.impl;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.live.meet.screenshare.agora.INotification;
import com.dorvinia.squeak.live.meet.screenshare.agora.IScreenSharing;
import com.dorvinia.squeak.live.meet.screenshare.agora.MediaProjectionImpl;
import com.dorvinia.squeak.live.meet.screenshare.agora.gles.ImgTexFrame;
import com.dorvinia.squeak.live.meet.screenshare.agora.gles.SinkConnector;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

/**
 * Android Q is the floor because initModules calls AudioManager.setAllowedCapturePolicy, which
 * exists only from API 29.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class ScreenSharingService extends Service {
    private static final String LOG_TAG = ScreenSharingService.class.getSimpleName();
    /**
     * Serves both as the foreground notification id and as the input for the notification channel
     * id.
     */
    private static final int NOTIFICATION_ID = 55431;
    /**
     * Copied from the binding intent's "resultCode" extra (0 when absent) and handed to
     * mScreenCapture.start together with data when sharing starts.
     */
    private int resultCode;
    private Intent data;
    /**
     * Created once in initModules and reused; startShare and stopShare assume onBind has already
     * built it.
     */
    private ScreenCapture mScreenCapture;
    /**
     * Set in setUpEngine and nulled by deInitModules; the frame callbacks check it so frames
     * arriving before setup or after teardown are dropped.
     */
    private RtcEngine mRtcEngine;

    private boolean isCameraVideoSource = true;
    /**
     * Set in onCreate, which the framework runs before onBind, so initModules can rely on it.
     */
    private Context mContext;
    /**
     * Kept from onBind so an audio route change can rejoin with the same token, channel and uid.
     */
    private Intent mIntent;

    /**
     * Stays -1 until a callback reports its pid; each later registration overwrites it.
     */
    private int mClintPid = -1;
    private boolean mEnablePush = true;


    /**
     * Drops callbacks whose process has died; every beginBroadcast must be matched by
     * finishBroadcast before the next broadcast starts.
     */
    private RemoteCallbackList<INotification> mCallbacks = new RemoteCallbackList<INotification>();
    /**
     * The only object returned from onBind, so none of these methods can run before the engine and
     * capture pipeline exist.
     */
    private final IScreenSharing.Stub mBinder = new IScreenSharing.Stub() {

        @Override
        public void renewToken(String token) {
            // If the engine has already been torn down, the new token is only logged as lost.
            refreshToken(token);
        }

        @Override
        public void muteMic() throws RemoteException {

        }

        @Override
        public void openMic() throws RemoteException {
        }

        @Override
        public void readyToRecordScreen() throws RemoteException {
        }

        // Each step sits in its own try, so a failed remote call skips only that step and the
        // heartbeat still restarts at the end.
        @Override
        public void registerCallback(INotification callback) {
            if (callback != null) {
                mCallbacks.register(callback);

                try {
                    // Gives the client this service's pid.
                    callback.onGetProcessId(Process.myPid());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                try {
                    // The heartbeat later demands that every registered callback report this same
                    // pid, so a second client from another process ends the service.
                    mClintPid = callback.getClientPid();
                    Log.d(LOG_TAG, "获取到客户端 id " + mClintPid);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                try {
                    String userId = callback.getUserId();
                    Log.d(LOG_TAG, "获取到客户端userId " + userId);
                    // Runs on every registration and uses the user id the client reports.
                    initBugly(userId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Restarts the timer, so the first liveness check runs immediately after
                // registration.
                checkHeartBeat();
            }
        }

        // Uses real metrics, which include system bars. It shares mOrientation with
        // onConfigurationChanged, so only the first path to see a rotation resizes the encoder.
        // For example, 2400x1080 sets landscape, and a repeat report of 2400x1080 returns early.
        @Override
        public void onConfiguration() throws RemoteException {
            WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // 判断横屏
            if (width > height) {
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    return;
                }
                mOrientation = Configuration.ORIENTATION_PORTRAIT;
            }

            Log.d(LOG_TAG, "onConfigurationChanged1111  " + width + " " + height);
            updateOffscreenPreview(width, height);
        }

        // A null callback is ignored, as in registerCallback.
        @Override
        public void unregisterCallback(INotification callback) {
            if (callback != null) {
                mCallbacks.unregister(callback);
            }
        }

        @Override
        public void startShare() {
            startCapture();
        }

        @Override
        public void stopShare() {
            stopCapture();
        }
    };
    /**
     * Replaced by setUpVideoConfig at bind time and by updateOffscreenPreview on each rotation.
     */
    private VideoEncoderConfiguration mVideoEncoderConfiguration;
    /**
     * External video source created in setUpEngine; frames are delivered through its consumer, and
     * it is set on the engine again before a route-change rejoin.
     */
    private ScreenCaptureSource mSCS;
    /**
     * -1 matches neither orientation constant, so the first rotation report always resizes the
     * encoder.
     */
    private int mOrientation = -1;
    private Disposable mCheckDisposable = null;

    /**
     * The process is killed when no callback is registered, when any callback reports a pid other
     * than mClintPid, or when a callback's binder call fails. Otherwise the broadcast is closed
     * and the service keeps running.
     */
    private void checkClientIsAlive() {
        final int N = mCallbacks.beginBroadcast();
        if (N == 0) {
            Log.d("xzm", "checkClientIsAlive N == 0");

            Process.killProcess(Process.myPid());
            return;
        }
        for (int i = 0; i < N; i++) {
            try {
                int pid = mCallbacks.getBroadcastItem(i).getClientPid();
                Log.d(LOG_TAG, "checkClientIsAlive pid " + pid + " mClintPid " + mClintPid);
                if (mClintPid != pid) {
                    Process.killProcess(Process.myPid());
                }
            } catch (RemoteException e) {
                Log.d(LOG_TAG, "checkClientIsAlive服务不存在了 RemoteException");
                Process.killProcess(Process.myPid());
            }
        }
        // Done with the list.
        mCallbacks.finishBroadcast();
    }

    /**
     * Disposes any running timer first, so repeated registrations leave only one heartbeat.
     */
    private void checkHeartBeat() {
        if (mCheckDisposable != null && !mCheckDisposable.isDisposed()) {
            mCheckDisposable.dispose();
            mCheckDisposable = null;
        }
        Log.d(LOG_TAG, "开始检测。。。");
        // Ticks at 0 s and then every second. interval emits on RxJava's computation scheduler, so
        // the check inside map runs there, and observeOn moves only the empty onNext to the main
        // thread.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(Integer.MAX_VALUE)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NotNull Long val) throws Exception {
                        Log.d(LOG_TAG, " val is" + val);
                        checkClientIsAlive();
                        // The emitted countdown value is never used by onNext.
                        return Integer.MAX_VALUE - val;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        // Stored so the next checkHeartBeat call can cancel this timer.
                        mCheckDisposable = d;
                    }

                    @Override
                    public void onNext(@NotNull Long aLong) {

                    }

                    // An exception thrown by the check ends the stream here silently, and no
                    // further checks run until the next registerCallback.
                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The channel is left before the engine is destroyed; mRtcEngine must still be non-null here.
     */
    private void deInitModules() {
        mRtcEngine.leaveChannel();
        // Destroy sdk
        RtcEngine.destroy();
        mRtcEngine = null;

    }

    /**
     * Scales the display's aspect ratio to fit inside a 720x1280 box, shrinking the free side. For
     * 1080x2400: rectRatio = 0.667 and ratio = 0.533, so the width becomes 1280/2400*1080 = 576,
     * giving 576x1280. For 2400x1080 the height becomes 720/2400*1080 = 324, giving 720x324. Equal
     * ratios keep 720x1280.
     */
    private Rect getPushRect(int width, int height) {
        Rect rect = new Rect(0, 0, 720, 1280);

        float rectRatio = 1.0f * rect.width() / width;
        float ratio = 1.0f * rect.height() / height;
        int encodeWidth = rect.width();
        int encodeHeight = rect.height();
        if (ratio < rectRatio) {
            // width
            encodeWidth = (int) (1.0f * rect.height() / height * width);
        } else if (ratio > rectRatio) {
            // height
            encodeHeight = (int) (1.0f * rect.width() / width * height);
        }

        rect.set(0, 0, encodeWidth, encodeHeight);
        return rect;
    }

    /**
     * Sets the crash-report version from Const.VersionName and Const.clientVersion, plus the
     * device id and user id. Each call wraps whatever default uncaught-exception handler is
     * current at that moment.
     */
    private void initBugly(String userId) {
        try {

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ApplicationContext.getContext());
            strategy.setUploadProcess(true);
            strategy.setAppVersion(Const.VersionName + "." + Const.clientVersion);
            strategy.setDeviceID(MobileUtils.getDeviceId());
            if (ApplicationUtils.IS_DEBUG) {
                Log.d(LOG_TAG, "bugly配置：true " + Const.VersionName + "(" + Const.clientVersion + ")");
            }

            CrashReport.initCrashReport(ApplicationContext.getContext(), "YOUR_BUGLY_APP_ID", false, strategy);
            if (ApplicationUtils.IS_DEBUG) {
                Log.d(LOG_TAG, "bugly CrashReport initCrashReport ");
            }
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                Log.d(LOG_TAG, "Thread on creash,,,");
                // Every registered client is told about the crash before the exception is handled.
                // With no clients left, invokeMethod kills the process at this point.
                invokeMethod((callback) -> callback.onCrash());

                // A TimeoutException on the finalizer watchdog thread is swallowed here instead of
                // being passed to the previous handler.
                if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
                    return;
                }
                handler.uncaughtException(t, e);
            });
            if (ApplicationUtils.IS_DEBUG) {
                Log.d(LOG_TAG, "bugly 用户 id 配置：" + userId);
            }
            CrashReport.setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initModules() {
        if (mScreenCapture == null) {
            mScreenCapture = new ScreenCapture(mContext);
        }
        // Marks this app's own playback as not capturable by other apps' playback capture.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE);
        // Frames from the capture pipeline are handed straight to the engine's consumer.
        mScreenCapture.mImgTexSrcConnector.connect(new SinkConnector<ImgTexFrame>() {
            @Override
            public void setSurface(Surface surface) {

            }

            @Override
            public void onFormatChanged(Object o) {
            }

            @Override
            public void onFrameAvailable(ImgTexFrame frame, ByteBuffer buffer) {
                if (mRtcEngine == null) {
                    return;
                }

                // When the source has no consumer yet, the frame is dropped.
                IVideoFrameConsumer mVideoFrameConsumer = mSCS.getConsumer();
                if (mVideoFrameConsumer == null) {
                    if (ApplicationUtils.IS_DEBUG) {
                        Log.d(LOG_TAG, "onFrameAvailable is null ");
                    }
                    return;
                }

                // A null buffer means the frame exists only as a texture; otherwise the pixels are
                // in the buffer. Rotation is passed as 0 in both cases.
                if (buffer == null) {
                    if (ApplicationUtils.IS_DEBUG) {
                        Log.d(LOG_TAG, "consumeTextureFrame fps " + frame.pts);
                    }
                    // 11: OES texture
                    mVideoFrameConsumer.consumeTextureFrame(frame.mTextureId, 11, frame.mFormat.mWidth,
                            frame.mFormat.mHeight, 0, frame.pts, frame.mTexMatrix);
                } else {
                    if (ApplicationUtils.IS_DEBUG) {
                        Log.d(LOG_TAG, "consumeByteBufferFrame fps " + frame.pts);
                    }
                    // 4: RGBA
                    mVideoFrameConsumer.consumeByteBufferFrame(buffer, 4, frame.mFormat.mWidth,
                            frame.mFormat.mHeight, 0, frame.pts);
                }
            }
        });

        mScreenCapture.setAudioFrameListener(new MediaProjectionImpl.AudioFrameListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onFrame(byte[] buffer, long time) {
                if (mRtcEngine == null) {
                    return;
                }
                // The capture timestamp argument is ignored; each frame is stamped with the
                // current wall-clock time.
                mRtcEngine.pushExternalAudioFrame(buffer,
                        System.currentTimeMillis());
            }
        });
    }

    /**
     * Calls invoker once for each live callback. A RemoteException from one callback is printed
     * and the loop moves on, but with no callbacks at all the process is killed.
     */
    private void invokeMethod(Invoker invoker) {
        final int N = mCallbacks.beginBroadcast();
        if (N == 0) {
            Log.d(LOG_TAG, "checkClientIsAlive N == 0");

            Process.killProcess(Process.myPid());
            return;
        }
        for (int i = 0; i < N; i++) {
            try {
                invoker.run(mCallbacks.getBroadcastItem(i));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Done with the list.
        mCallbacks.finishBroadcast();
    }

    /**
     * This is reused by the route-change rejoin, so the remote mutes are applied again on every
     * join. The service only publishes and never plays remote streams. uid
     * defaults to 0 when the extra is absent.
     */
    private void joinChannel(Intent intent) {
        // Runs before each join, including rejoins after a route change.
        mRtcEngine.setAudioProfile(3, 5);
        mRtcEngine.stopLastmileProbeTest();

        Log.d(LOG_TAG, "channel " + intent.getStringExtra("channel") + " uid is " + intent.getIntExtra("uid", 0));

        // The token and channel come from the "access_token" and "channel" extras, and the
        // optional info is empty.
        mRtcEngine.joinChannel(
                intent.getStringExtra("access_token"),
                intent.getStringExtra("channel"),
                "",
                intent.getIntExtra("uid", 0));
        mRtcEngine.muteAllRemoteAudioStreams(true);
        mRtcEngine.muteAllRemoteVideoStreams(true);
    }

    private void refreshToken(String token) {
        if (mRtcEngine != null) {
            // The engine's return code is only logged and not passed back to the client.
            int ret = mRtcEngine.renewToken(token);
            Log.e(LOG_TAG, "rtc engine is renewToken ret " + ret);

        } else {
            Log.e(LOG_TAG, "rtc engine is null");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void setUpEngine(Intent intent) {
        Log.i("xzm", "setUpEngine");
        String appId = intent.getStringExtra("app_id");
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getApplicationContext();
            config.mAppId = appId;
            config.mEventHandler = iRtcEngineEventHandler;
            mRtcEngine = RtcEngine.create(config);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        {
            /**
             set local video configuration
             */
            {
                {
                    mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    mRtcEngine.enableVideo();
                    mRtcEngine.enableAudio();
                    if (!mRtcEngine.isTextureEncodeSupported()) {
                        throw new RuntimeException("Can not work on device do not supporting texture" + mRtcEngine.isTextureEncodeSupported());
                    }
                    // The source must be set before joinChannel so the published video comes from
                    // the screen capture.
                    mSCS = new ScreenCaptureSource();
                    mRtcEngine.setVideoSource(mSCS);
                    // The engine reads pushed audio as 44100 Hz with 1 channel, so buffers from
                    // the capture listener are interpreted at that rate.
                    mRtcEngine.setExternalAudioSource(true, 44100, 1);
                    mRtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
                }
            }

        }
    }

    /**
     * Uses getMetrics, which leaves out system bars, unlike onConfiguration's real metrics. A
     * 1080x2400 display gives a 576x1280 encoder at 30 fps with adaptive orientation.
     */
    private void setUpVideoConfig(Intent intent) {
        WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Rect rect = getPushRect(width, height);
        mVideoEncoderConfiguration = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(rect.width(), rect.height()), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        mRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
    }

    private void startCapture() {
        // The notification is posted before capture starts, because the platform expects media
        // projection to run from a foreground service.
        startForeground(NOTIFICATION_ID, getForeNotification());
        mScreenCapture.start(resultCode, data);
    }

    private void stopCapture() {
        // Passing true also removes the notification.
        stopForeground(true);
        mScreenCapture.stop();
    }

    /**
     * FLAG_ONGOING_EVENT keeps the user from dismissing the notification while sharing is active.
     */
    public Notification getForeNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper
                .generateChannelId(this.getApplication(), NOTIFICATION_ID))
                .setContentTitle("title")
                .setContentText("title");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(this.getResources().getColor(android.R.color.black));
        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }


    // 绑定服务时才会调用
    // 必须要实现的方法
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(LOG_TAG, "onBind");
        mIntent = intent;
        resultCode = intent.getIntExtra("resultCode", 0);
        data = intent.getParcelableExtra("data");

        initModules();
        setUpEngine(intent);
        setUpVideoConfig(intent);
        joinChannel(intent);
        return mBinder;
    }

    // 服务已经绑定，再次调用 bindService 不会触发该方法
    // 同一个 Service 只会调用一次 onCreate 方法
    // 主要用于 Service 的初始化
    @Override
    public void onCreate() {
        Log.e(LOG_TAG, "onCreate");
        mContext = getApplicationContext();
    }

    // 当所有客户端都断开绑定连接时，会调用该方法
    @Override
    public void onDestroy() {
        super.onDestroy();
        // deInitModules nulls mRtcEngine. The process is ended afterwards, so nothing outlives the
        // last unbind.
        deInitModules();
        Log.d(LOG_TAG, "killProcess onDestroy " + Process.myPid());
        stopCapture();
        Process.killProcess(Process.myPid());
    }

    // 每次调用 startService 都会触发该方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports the start command to the analytics helper, then keeps the default restart
        // behaviour.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Log.e(LOG_TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    // 解除绑定时会被调用
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(LOG_TAG, "onUnbind");
        // The default result is false, so a later bind triggers onBind rather than onRebind.
        return super.onUnbind(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mOrientation == newConfig.orientation) {
            return;
        }
        mOrientation = newConfig.orientation;
        WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Log.d(LOG_TAG, "onConfigurationChanged  " + width + " " + height + "  " + newConfig.orientation);
        updateOffscreenPreview(width, height);
    }

    private final IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
        // -1 matches no route, so the first route event after the join always causes a rejoin.
        private int mRouting = -1;

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            if (mRouting != routing) {
                // Leaves the channel and joins again with the original intent; the video source is
                // set again before rejoining.
                if (mRtcEngine != null && mIntent != null) {
                    mRtcEngine.leaveChannel();
                    mRtcEngine.setVideoSource(mSCS);
                    joinChannel(mIntent);
                }
                mRouting = routing;
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.d(LOG_TAG, "onJoinChannelSuccess " + channel + " " + elapsed + " uid " + uid);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onRequestToken() {
            // Unlike invokeMethod, an empty list here just sends nothing. Each client gets error
            // code 110.
            final int N = mCallbacks.beginBroadcast();
            // 发送 token 错误回调到客户端
            for (int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onError(110);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            // Done with the list.
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Only the failed state is forwarded, as error code 5; every other state change is
            // ignored.
            if (state == Constants.CONNECTION_STATE_FAILED) {
                final int N = mCallbacks.beginBroadcast();
                //发送 CONNECTION_STATE_FAILED 回调
                for (int i = 0; i < N; i++) {
                    try {
                        mCallbacks.getBroadcastItem(i).onError(5);
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing
                        // the dead object for us.
                    }
                }
                // Done with the list.
                mCallbacks.finishBroadcast();
            }
        }

        // Only notifies the clients; a new token reaches the engine through the binder's
        // renewToken.
        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            //AGORA_TOKEN_WILL_EXPIRE
            final int N = mCallbacks.beginBroadcast();
            //发送回调到客户端
            for (int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).onTokenWillExpire();
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            // Done with the list.
            mCallbacks.finishBroadcast();
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Log.d(LOG_TAG, "onUserOffline uid " + uid);
        }

        @Override
        public void onError(int errorCode) {
            Log.d(LOG_TAG, "onError " + errorCode);
        }

        @Override
        public void onWarning(int warn) {
            Log.d(LOG_TAG, "onWarning " + warn);
        }
    };

    /**
     * 当页面分辨率变化的时候调用
     *
     * @param width  页面的宽度
     * @param height 页面的高度
     * @throws IllegalArgumentException 当宽高小于等于0时抛出
     */
    public void updateOffscreenPreview(int width, int height) throws IllegalArgumentException {
        // Zero or negative sizes are rejected before anything is changed.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid offscreen resolution");
        }

        Log.i("tiyatest", "onConfiguration:" + width + "," + height);
        // Landscape keeps the raw size with a fixed landscape orientation, so 2400x1080 encodes at
        // 2400x1080. Portrait is fitted by getPushRect, so 1080x2400 encodes at 576x1280 with a
        // fixed portrait orientation.
        if (width > height) {
            mVideoEncoderConfiguration = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(width, height), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                    0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        } else {
            Rect rect = getPushRect(width, height);
            mVideoEncoderConfiguration = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(rect.width(), rect.height()),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        }
        mRtcEngine.setVideoEncoderConfiguration(mVideoEncoderConfiguration);
    }

    /**
     * One remote call per callback; invokeMethod catches the RemoteException for each call.
     */
    private interface Invoker {
        void run(INotification layer) throws RemoteException;
    }
}
