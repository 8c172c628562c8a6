/*
 * Builds and dispatches remote service requests, with g-prefixed static fields holding
 * process-wide defaults and fluent instance setters overriding them per client. enqueue resolves
 * each setting (instance value if set, otherwise the global one), picks a transfer protocol
 * through getProtocol and a transport through getTransport, and hands everything to TaskManager,
 * which returns a Future. A client built with a FragmentManager attaches a bare Fragment and
 * observes its lifecycle, so on ON_DESTROY it cancels the tasks it queued and removes itself from
 * clientMap. The static WebSocket helpers only act when the shared gTransport is a
 * WebSocketTransport.
 */
package com.zentezo.quasafen.lthrift;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zentezo.ascheduler.lib.Publishable;
import com.zentezo.ascheduler.lib.schedule.ASchedulers;
import com.zentezo.quasafen.lthrift.protocol.LJsonProtocol;
import com.zentezo.quasafen.lthrift.protocol.LProtocol;
import com.zentezo.quasafen.lthrift.service.Dispatcher;
import com.zentezo.quasafen.lthrift.service.Future;
import com.zentezo.quasafen.lthrift.service.IHeader;
import com.zentezo.quasafen.lthrift.service.ITHost;
import com.zentezo.quasafen.lthrift.service.ITInterceptor;
import com.zentezo.quasafen.lthrift.service.MethodCallback;
import com.zentezo.quasafen.lthrift.service.Requester;
import com.zentezo.quasafen.lthrift.service.TaskManager;
import com.zentezo.quasafen.lthrift.transport.HttpTransport;
import com.zentezo.quasafen.lthrift.transport.LTransport;
import com.zentezo.quasafen.lthrift.transport.WebSocketTransport;
import com.zentezo.quasafen.lthrift.utils.Comm;
import com.zentezo.quasafen.lthrift.utils.IDLConfigUtils;
import com.zentezo.quasafen.lthrift.websocket.ConnectStatus;
import com.zentezo.quasafen.lthrift.websocket.ConnectionObserver;
import com.dorvinia.socket.network.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Interceptor;

/**
 * 请求客户端
 * 提供不同的寻端不同客户端的设置
 *
 */
public class ITClient implements LifecycleObserver {

    private static final String TAG = Comm.TAG_PRE + ".ITClient";

    /**
     * Process-wide defaults, each used by enqueue only when the matching m-prefixed instance field
     * is unset (null, an empty interceptor list, or a timeout of zero or less).
     */
    private static IHeader gIHeader;
    private static List<Interceptor> gHttpInterceptors = new ArrayList<>();
    private static LProtocol gProtocol = new LJsonProtocol();
    private static ITInterceptor gITInterceptor;
    private static int gTimeOut = 60;
    private static Dispatcher gDispatcher = Dispatcher.MAIN; // 线程默认在UI线程

    private ITInterceptor mITInterceptor;
    private String mAppId;
    private LProtocol mProtocol;
    private static TransferProtocol gTransferProtocol = TransferProtocol.HTTP;// 默认使用HTTP传输协议
    private TransferProtocol mTransferProtocol; // 传输协议
    private int mTimeOut; // 请求超时时间
    private Dispatcher mDispatcher;
    private List<Interceptor> mHttpInterceptors = new ArrayList<>();
    /**
     * One WebSocket transport shared by every client; getTransport returns it for WEBSOCKET
     * whatever the instance settings, and the static connection helpers work against it.
     */
    private static LTransport gTransport = new WebSocketTransport();
    /**
     * Per-instance HTTP transport built on the first HTTP request; timeout and interceptors are
     * read only then, so calling timeout() or httpInterceptor() after that has no effect on it.
     */
    private LTransport mTransport;
    private Fragment fragment;
    /**
     * Ids of tasks queued by a lifecycle-bound client (fragment non-null), cancelled in onDestroy.
     */
    private ConcurrentLinkedQueue<Long> taskIdQueue = new ConcurrentLinkedQueue<Long>();

    /**
     * 定制头部信息提供者
     */
    public ITClient headerProvider(IHeader iIHeader) {
        this.mIHeader = iIHeader;
        return this;
    }

    /**
     * 设置服务UrulId
     *
     * @param appId     应用ID
     * @param urlIds    URL的Id列表
     * @param eolicyIds 策略ID值
     */
    public static void setURls(String appId, List<String> urlIds, Policy eolicyIds) {
        // Empty input is only logged; the values are still passed on to ITHost.
        if (TextUtils.isEmpty(appId) || urlIds == null || urlIds.isEmpty()) {
            LogUtils.warn(TAG, "setURls() appId or urls is empty!!");
        }
        ITHost.setURls(appId, urlIds, eolicyIds);

    }

    /**
     * 设置服务UrulId，策略默认为 DISPATCH_FIRST
     *
     * @param appId  应用ID
     * @param urlIds URL的Id列表
     */
    public static void setURls(String appId, List<String> urlIds) {
        ITClient.setURls(appId, urlIds, Policy.DISPATCH_FIRST);
    }

    /**
     * 删除对应的配置信息
     *
     * @param appId 配置信息的ID值
     * @return true:删除成功
     */
    public static boolean removeUrls(String appId) {
        LogUtils.debug(TAG, "removeUrls() remove urls, appId=" + appId);
        return ITHost.removeUrls(appId);
    }

    /**
     * 预先建立 WebSocket 连接，
     * appId 为空或 WebSocket 未开启时直接回调 IDL 状态
     */
    public static void preConnect(String appId, final LTransport.ConnectCallback connectCallback) {
        // On this early return the callback gets IDL synchronously on the caller's thread;
        // otherwise connecting runs on the io scheduler and reporting is left to the transport.
        if (appId == null || !IDLConfigUtils.isWebsocketEnable()) {
            LogUtils.warn(TAG, "preConnect() appId is null or webSocket disEnable!");
            if (connectCallback != null)
                connectCallback.onConnectStatusChanged(ConnectStatus.IDL);
            return;
        }
        Publishable.create(() -> {
            // If gTransport is not a WebSocketTransport the task does nothing and connectCallback
            // is never called.
            if (gTransport instanceof WebSocketTransport) {
                gTransport.connect(appId, ITHost.getWSHost(appId), connectCallback);
            }
            return null;
        }).publishOn(ASchedulers.io())
                .exePublisher();
    }

    public static void addConnObserver(String appId, ConnectionObserver connectionObserver) {
        // Silently ignored when gTransport is not a WebSocketTransport.
        if (gTransport instanceof WebSocketTransport) {
            ((WebSocketTransport) gTransport).addConnObserver(appId, connectionObserver);
        }
    }

    public static boolean removeConnObserver(String appId) {
        if (TextUtils.isEmpty(appId)) {
            LogUtils.warn(TAG, "removeConnObserver() appId is empty!");
            return false;
        }
        // Returns true once removal was requested, not whether an observer was registered for
        // appId; null is passed as the observer argument.
        if (gTransport instanceof WebSocketTransport) {
            ((WebSocketTransport) gTransport).removeConnObserver(appId, null);
        } else {
            return false;
        }
        return true;
    }

    public static boolean isWebSocketEnable() {
        return IDLConfigUtils.isWebsocketEnable();
    }

    /**
     * 获取链接的状态
     *
     * @param appId 配置的appId
     * @return 当前的链接状态
     */
    public static ConnectStatus getConnectStatus(String appId) {
        // Any non-WebSocket transport reports IDL.
        if (gTransport instanceof WebSocketTransport) {
            return ((WebSocketTransport) gTransport).getConnectStatus(appId);
        }
        return ConnectStatus.IDL;
    }

    /**
     * A disabled WebSocket switch forces HTTP even when WEBSOCKET was requested; otherwise the
     * instance choice wins, then the global default, which starts as HTTP.
     */
    private TransferProtocol getProtocol() {
        // 如果Websocket开关关闭，默认使用http协议
        if (!IDLConfigUtils.isWebsocketEnable()) {
            LogUtils.warn(TAG, "getProtocol() webSocket is disEnable!");
            return TransferProtocol.HTTP;
        }
        return mTransferProtocol == null ? gTransferProtocol : mTransferProtocol;
    }

    /**
     * 获取传输器，HTTP 传输器按需懒加载创建
     */
    private LTransport getTransport(TransferProtocol transferProtocol) {
        if (transferProtocol == TransferProtocol.HTTP) {
            if (mTransport == null) {
                // The lock is on ITClient.class, so it is shared by all instances, not just this
                // one.
                synchronized (ITClient.class) {
                    if (mTransport == null) {
                        // Instance interceptors replace the global list rather than adding to it:
                        // one instance interceptor means none of the global ones are used.
                        List<Interceptor> interceptors = mHttpInterceptors.size() > 0 ? mHttpInterceptors : gHttpInterceptors;
                        if (transferProtocol == TransferProtocol.HTTP) {
                            // A timeout of zero or less falls back to gTimeOut, so timeout(0)
                            // gives 60 unless globalTimeout changed it.
                            mTransport = new HttpTransport(mTimeOut > 0 ? mTimeOut : gTimeOut, interceptors);
                        }
                    }
                }
            }
            return mTransport;
        } else if (transferProtocol == TransferProtocol.WEBSOCKET) {
            return gTransport;
        }

        // Any other protocol value gets mTransport as it stands, which is null if no HTTP request
        // has run yet.
        return mTransport;
    }

    /**
     * 全局指定拦载器
     */
    @Deprecated
    public static void globalInterceptors(ITInterceptor iTInterceptor) {
        gITInterceptor = iTInterceptor;
    }

    /**
     * 设置应用ID
     */
    public ITClient setAppId(String appId) {
        this.mAppId = appId;
        return this;
    }


    /**
     * 指定单次请求拦载器
     */
    public ITClient interceptors(ITInterceptor iTInterceptor) {
        this.mITInterceptor = iTInterceptor;
        return this;
    }

    /**
     * 全局指定头部信息提供者
     */
    @Deprecated
    public static void globalHeaderProvider(IHeader iIHeader) {
        gIHeader = iIHeader;
    }

    /**
     * 全局指定解析器
     */
    @Deprecated
    public static void globalProtocol(LProtocol iProtocol) {
        gProtocol = iProtocol;
    }

    /**
     * 全局指定超时时间
     */
    @Deprecated
    public static void globalTimeout(int timeout) {
        gTimeOut = timeout;
    }

    /**
     * 全局指定成功回调线程
     */
    @Deprecated
    public static void globalObserverOn(Dispatcher dispatcher) {
        gDispatcher = dispatcher;
    }

    /**
     * 指定服务传输协议
     */
    public ITClient transferProtocol(TransferProtocol protocol) {
        mTransferProtocol = protocol;
        return this;
    }

    /**
     * 指定单次请求解析器
     */
    public ITClient protocol(LProtocol protocol) {
        mProtocol = protocol;
        return this;
    }

    /**
     * 指定单次请求超时时间
     */
    public ITClient timeout(int timeout) {
        mTimeOut = timeout;
        return this;
    }

    /**
     * 指定成功回调线程
     */
    public ITClient observerOn(Dispatcher dispatcher) {
        mDispatcher = dispatcher;
        return this;
    }

    private IHeader mIHeader;

    /**
     * Adds a viewless Fragment (container id 0) with commitAllowingStateLoss, which does not throw
     * after state is saved, and observes its lifecycle; with a null manager the client is not
     * bound and its tasks are never cancelled automatically.
     */
    protected ITClient(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            fragment = new Fragment();
            fragmentManager.beginTransaction().add(0, fragment).commitAllowingStateLoss();
            fragment.getLifecycle().addObserver(this);
            LogUtils.debug(TAG, "ITClient() new instance: "+this);
        }
    }

    /**
     * Unbound client: with no fragment, enqueue does not record task ids.
     */
    public ITClient() {
    }

    /**
     * Appends to the shared global list, which is used only by clients with no instance
     * interceptors, and only when their HTTP transport is first built.
     */
    public static void gHttpInterceptor(Interceptor interceptor) {
        gHttpInterceptors.add(interceptor);
    }

    public ITClient httpInterceptor(Interceptor interceptor) {
        this.mHttpInterceptors.add(interceptor);
        return this;
    }

    /**
     * 执行服务
     */
    public Future enqueue(Requester request, MethodCallback leftCallback) {
        // Each setting is resolved per call, so changing a global default affects later requests
        // of clients that did not override it.
        LProtocol protocol = mProtocol == null ? gProtocol : mProtocol;
        Dispatcher dispatcher = mDispatcher == null ? gDispatcher : mDispatcher;
        ITInterceptor iTInterceptor = mITInterceptor == null ? gITInterceptor : mITInterceptor;
        TransferProtocol transferProtocol = getProtocol();
        IHeader headerProvider = mIHeader == null ? gIHeader : mIHeader;
        Future future = TaskManager.instance().enqueue(mAppId, protocol, getTransport(transferProtocol), request, leftCallback,
                dispatcher, iTInterceptor, transferProtocol, headerProvider);
        // Only lifecycle-bound clients record the id, so onDestroy can cancel it.
        if(fragment != null){
            taskIdQueue.add(future.getTaskId());
        }
        return future;
    }

    /**
     * 按 Context 管理的 ITClient 实例
     */
    protected static volatile Map<Context, ITClient> clientMap = new ConcurrentHashMap<>();

    /**
     * Cancels each recorded task through TaskManager, clears the queue, then removes this client's
     * entry from clientMap.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // 取消当前未完成的task
        LogUtils.debug(TAG, "onDestroy() ITClient onDestroy");
        for (Long taskId : taskIdQueue) {
            TaskManager.instance().cancel(taskId);
        }
        taskIdQueue.clear();
        removeClient(this);
    }

    /**
     * Searches by identity over all keys because the Context key is not known here; it stops at
     * the first match, so if one client were mapped under two Contexts only one entry would go.
     */
    private static void removeClient(ITClient client){
        for (Context context : clientMap.keySet()) {
            if (client == clientMap.get(context)) {
                clientMap.remove(context);
                LogUtils.debug(TAG, "removeClient() remove "+client);
                break;
            }
        }
    }
}
