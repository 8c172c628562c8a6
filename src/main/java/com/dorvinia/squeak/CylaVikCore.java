/*
 * Holds process-wide core state behind a lazily created singleton: the cached AppConfig, the
 * current connectivity state and a set of network-change listeners. Connectivity changes arrive
 * through onNetworkStateChanged, from NetStateChangeReceiver or updateNetworkStateManually, and
 * are fanned out on the main handler to the listeners registered with addNetworkEventListener,
 * under FIRE_POOL_LOCK. initNetProxy wires the QuasaFen service proxy: auth requests go through
 * doAuth, push messages are rebroadcast to NotifyReceiver, and a reconnect triggers a TCP
 * acknowledgement request. initZySession and logout restore or clear the active user stored in the
 * session databases.
 */
package com.dorvinia.squeak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.quasafen.remote.INetStateListener;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.quasafen.remote.TaskException;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.LZHandlerThread;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.weaknetwork.listener.IWeakNetWorkListener;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ITRDSUtils;
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils;
import com.dorvinia.squeak.common.base.utils.UserLoginUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.Nullable;

/**
 * 用来保存 CylaVik 的核心组件的引用，例如 {@link AppConfig}
 */
public class CylaVikCore {

    /**
     * Cached lazily by getAppConfig and also assigned in the constructor.
     */
    private static AppConfig appConfig;
    /**
     * Last known connectivity, 1 for connected and 0 for not, as reported by the receiver and
     * updateNetworkStateManually. It starts at 1, so a first report of 1 counts as unchanged and
     * notifies no listener.
     */
    public static int netState = 1;
    /**
     * Guards firePool for add, remove and the dispatch loop. It is static because the static
     * methods reach the set only through getInstance.
     */
    private static final Object FIRE_POOL_LOCK = new Object();
    /**
     * Created on the first registerNetReceiver call and kept, so that only one receiver is
     * registered per instance.
     */
    NetStateChangeReceiver netStateChangeReceiver;
    private LZHandlerThread handlerThread;
    /**
     * Being a HashSet, adding the same listener twice keeps one entry, and each listener is called
     * once per state change.
     */
    private HashSet<IOnNetworkChange> firePool;
    private IOnNetworkChange network;


    /**
     * The first call to getInstance creates the singleton, which runs the constructor's file,
     * session and config setup.
     */
    public static void addNetworkEventListener(IOnNetworkChange l) {
        synchronized (FIRE_POOL_LOCK) {
            getInstance().firePool.add(l);
        }
    }

    /**
     * clear the account which is active
     *
     */
    public static void clearActivedAccount() {
        // Writes 0 under key 4 of the device session. initZySession reads the same key for the
        // last active uid and treats 0 as no uid.
        ZySessionDbHelper.getDevicesSession().setValue(4, 0L);
    }

    /**
     * AppConfig 包含应用的一些系统配置和缓存
     * 比如：相册许可设置，帐号缓存信息，url缓存信息
     *
     * @return 应用配置类
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = AppConfig.getInstance();
        }
        return appConfig;
    }

    /**
     * SingletonClassHolder delays creating the instance until this first call, and class
     * initialization makes that creation run once.
     */
    public static CylaVikCore getInstance() {
        return SingletonClassHolder.instance;
    }

    /**
     * Order of setup: init runs first, the auth and push handlers are set before start, and the
     * net-state and weak-network listeners are attached after start.
     */
    public static void initNetProxy(final Context context) {
        getAppConfig().effectFromLocal();
        //重置log缓存点uid
        ZySessionDao session = ZySessionDbHelper.getSession();
        // The log uid is set only when a session already exists; otherwise it is left unchanged.
        if (session != null && session.hasSession()) {
            Logz.setLogHUid(session.getSessionUid());
        }
        // 上报ip地址
        ThreadExecutor.IO.execute(() -> ITRDSUtils.reportMyip());
        QuasaFenSvcProxy.INSTANCE.init(ApplicationContext.getContext(), null);
        // Each auth request from the proxy runs onNotifyAuth, which reports the outcome back
        // through setAuthStatus.
        QuasaFenSvcProxy.INSTANCE.setAuthHandler(isInited -> onNotifyAuth(isInited));
        // Each push message becomes an explicit broadcast to NotifyReceiver carrying option type
        // 2, the command id and the raw buffer.
        QuasaFenSvcProxy.INSTANCE.setPushHandler(-1, pushMessage -> {
            Logz.tag("CylaVikCore").d("CylaVikCore setPushHandler NOTIFY_RESPTYPE:" + pushMessage.getCmdId());
            Intent intent = new Intent().setClassName(context, "com.dorvinia.squeak.boot.NotifyReceiver");
            intent.putExtra("notify_option_type", 2);
            intent.putExtra("notify_respType", pushMessage.getCmdId());
            intent.putExtra("notify_respBuf", pushMessage.getBuffer());
            context.sendBroadcast(intent);
        });
        QuasaFenSvcProxy.INSTANCE.start();
        QuasaFenSvcProxy.INSTANCE.setNetStateListener(new INetStateListener() {
            @Override
            public void onNetState(int state, @Nullable String msg) {
                Logz.tag("CylaVikCore").d("CylaVikCore state:" + state + " msg:" + msg);
                // Only state 2 is treated as a successful reconnect, and the long connection is
                // then confirmed with a TCP ACK request; other states are only logged.
                if (state == 2) {
                    Logz.tag("CylaVikCore").d("CylaVikCore 重连成功:发起长连接验证!");
                    RequestSyncServerInfoUtils.requestTCPConnectionACK();
                }
            }
        });

        QuasaFenSvcProxy.INSTANCE.setWeakNetWorkListener(new IWeakNetWorkListener() {
            @Override
            public void onWeakNetWorkStatus(boolean b, boolean b1, long l, int i) {
                if (ApplicationUtils.IS_DEBUG) {
                }
            }

            @Override
            public void onExitWeakNetwork(int i, long l) {

            }
        });
    }

    /**
     * Initialises the file model's directories and returns the static path that initialisation
     * leaves in FileModel.filePath.
     */
    public static String initPath() {
        FileModel mFileModel = FileModel.getInstance();
        mFileModel.initFile();
        return FileModel.filePath;
    }

    /**
     * Restores the user when the session has none yet. The uid comes from key 4 of the device
     * session, or from the session's active uid if that is 0. It is adopted only if the value
     * under key 12 passes UserLoginUtil.isUserFinishLoginProcess; otherwise the session is reset
     * and key 4 cleared. Example: key 4 holds 0 and the active uid is 42 with a finished status,
     * so the session uid becomes 42. The session is returned in every case.
     */
    public static ZySessionDao initZySession() {
        boolean hasSession = ZySessionDbHelper.getSession().hasSession();
        LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
        LogzTagUtils.d("initZySession hasSession=%s", hasSession);
        if (ZySessionDbHelper.getSession() != null && !ZySessionDbHelper.getSession().hasSession()) {
            long sessionUid = ZySessionDbHelper.getDevicesSession().getValue(4, 0L);
            LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
            LogzTagUtils.d("initZySession,sessionUid:%d", sessionUid);
            if (0L == sessionUid) {
                sessionUid = ZySessionDbHelper.getSession().getActiveUid();
            }
            if (0L != sessionUid) {
                LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                LogzTagUtils.d("initZySession auto set up account storage,uid:%d", sessionUid);
                //判断是否完成注册
                Object objNickName = ZySessionDbHelper.getSession().getValueByUId(sessionUid, 12);
                // A missing value is treated as status 0.
                int registerStatus = (objNickName == null) ? 0 : (int) objNickName;
                if (UserLoginUtil.isUserFinishLoginProcess(registerStatus)) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                    LogzTagUtils.d("initZySession setSessionUid sessionUid=%s", sessionUid);
                    ZySessionDbHelper.getSession().setSessionUid(sessionUid);
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                    LogzTagUtils.d("initZySession name of acc stg not set: uid=%d", sessionUid);
                    ZySessionDbHelper.getSession().reset();
                    clearActivedAccount();
                }
            }
        }
        return ZySessionDbHelper.getSession();
    }

    /**
     * Reads only the cached netState, so the result is the last reported change, not a fresh
     * system query.
     */
    public static boolean isNetworkConnected() {
        return CylaVikCore.netState == 1;
    }

    /**
     * Only timeouts and TaskException make onNotifyAuth reset the auth status to 0; other errors
     * are only logged.
     */
    private static boolean isTaskFailed(Throwable e) {
        return e instanceof TimeoutException || e instanceof TaskException;
    }

    @SuppressLint("WrongConstant")
    public static void logout(boolean isByUser) {
        ZySessionDao zySession = CylaVikCore.initZySession();
        if (zySession != null) {
            zySession.reset();
        }
        CylaVikCore.clearActivedAccount();
        LzUploadManager.getInstance().stop();
        if (isByUser) {
            LiveDataBus.get().with("login_out").postValue(true);
        }
        if(YouthModeSceneManager.getInstance().isSupportYouthMode()){
            YouthModeSceneManager.getInstance().resetYouthMode();
        }
    }

    public static void onNetworkStateChanged(int state) {
        // An unchanged state returns early, so repeated broadcasts of the same value notify
        // nobody. netState is updated on the calling thread, and listeners are called later on the
        // main handler.
        if (CylaVikCore.netState == state) {
            return;
        }
        CylaVikCore.netState = state;
        ApplicationUtils.mMainHandler.post(() -> {
            // The lock is held for the whole loop, so add and remove calls from other threads wait
            // until every listener has been called.
            synchronized (FIRE_POOL_LOCK) {
                LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                LogzTagUtils.d("yks fireState IOnNetworkChange firePool size=%s,state=%s", (getInstance().firePool.size()), state);
                for (IOnNetworkChange change : getInstance().firePool) {
                    try {
                        LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                        LogzTagUtils.d("IOnNetworkChange run change=%s", change);
                        // An exception from one listener is caught, so the remaining listeners
                        // still receive the state.
                        change.fireState(state);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 发起鉴权请求
     */
    private static void onNotifyAuth(boolean isInited) {
        // doAuth emits 2 when a session exists and 3 when it does not, and that value is passed to
        // setAuthStatus.
        CylaVikCore.doAuth()
                .subscribe(status -> {
                    LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                    LogzTagUtils.i("auth status=%s", status);
                    QuasaFenSvcProxy.INSTANCE.setAuthStatus(status);
                }, throwable -> {
                    LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
                    LogzTagUtils.e("auth error!", throwable);
                    if (isTaskFailed(throwable)) {
                        QuasaFenSvcProxy.INSTANCE.setAuthStatus(0);
                    }
                });
    }

    public static void registerNetReceiver(Context context) {
        getInstance().registerNetworkChangedReceiver(context);
    }


    private void registerNetworkChangedReceiver(Context context) {
        // The null check stops a second call from registering another receiver for the same
        // action.
        if (netStateChangeReceiver == null) {
            netStateChangeReceiver = new NetStateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netStateChangeReceiver, filter);
        }
    }

    public static void removeNetworkEventListener(IOnNetworkChange l) {
        synchronized (FIRE_POOL_LOCK) {
            getInstance().firePool.remove(l);
        }
    }

    public static void updateNetworkStateManually() {
        // Stays connected (1) when no ConnectivityManager is available. No active network, or one
        // that is not connected, gives 0.
        int state = 1;
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                state = 0;
            } else {
                state = 1;
            }
        }
        onNetworkStateChanged(state);
    }

    /**
     * Runs once, through SingletonClassHolder. If key 14 of the device session holds 16 or 17 and
     * the manifest version code exceeds the value under key 15, key 14 is set back to 0. Example:
     * status 16 with version code 120 against a stored 110 resets it, while a stored 120 leaves it
     * as is.
     */
    private CylaVikCore() {
        handlerThread = new LZHandlerThread();
        /**
         * 初始化文件路径名称.
         */
        CylaVikCore.initPath();
        ZySessionDbHelper.getSession().setOnSessionUserChangedListener(ModuleServiceUtil.IMService.ryMessageUtil.getOnSessionUserChangedListenerImpl());
        appConfig = AppConfig.getInstance();
        // Created here, before any caller can reach addNetworkEventListener through getInstance.
        firePool = new HashSet<IOnNetworkChange>();
        network = new IOnNetworkChange.Stub() {
            @Override
            public void fireState(int state) throws RemoteException {

            }
        };
        ZySessionDao devicesSession = ZySessionDbHelper.getDevicesSession();
        final int status = devicesSession.getValue(14, 0);
        if ((status == 17 || status == 16)
                && MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()) > devicesSession.getValue(15, 0)) {
            devicesSession.setValue(14, 0); // 升级app后重置状态
        }
    }

    /**
     * Auth status depends only on whether a local session exists: 2 with one, 3 without. The value
     * is set on the proxy here and also emitted once by the returned Observable, so onNotifyAuth
     * sets the same status a second time.
     */
    static Observable<Integer> doAuth() {
        LogzTagUtils.setTag("com/dorvinia/squeak/CylaVikCore");
        LogzTagUtils.w("doAuth start!");
        ZySessionDao session = ZySessionDbHelper.getSession();
        boolean hasSession = session != null && session.hasSession();
        QuasaFenSvcProxy.INSTANCE.setAuthStatus(session.hasSession() ? 2 : 3);
        return Observable.just(hasSession ? 2 : 3);
    }

    public static void release() {

    }

    private static class SingletonClassHolder {
        static final CylaVikCore instance = new CylaVikCore();
    }
}
