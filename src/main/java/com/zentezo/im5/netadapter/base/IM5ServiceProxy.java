package com.zentezo.im5.netadapter.base;

import android.content.Context;
import android.os.RemoteException;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.PushMessageHandler;
import com.zentezo.im5.netadapter.remote.ServiceCallback;
import com.zentezo.im5.netadapter.utils.ApplicationUtil;
import com.zentezo.im5.sdk.core.IM5Configure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client side of the long-link service: it keeps what the SDK configures (account, addresses,
 * app key, foreground state) and hands tasks to the service. The service itself is a native
 * network engine that this tree does not hold, so no link ever comes up: isConnected stays false,
 * tasks stay in IM5TaskQueue's waiting queue, and a task that reaches send anyway ends with
 * errType 3, errCode -1.
 */
public class IM5ServiceProxy {
    private static final String TAG = "im5.IM5ServiceProxy";
    private static final IM5ServiceProxy INSTANCE = new IM5ServiceProxy();

    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private final Map<String, String[]> backupIps = new HashMap<>();
    private StatusObserver statusObserver;
    private PushMessageHandler pushMessageHandler;
    private ServiceCallback serviceCallback;
    private String appKey;
    private String sdkVersion;
    private long uin;
    private String accountName;
    private boolean foreground;
    private String longLinkHost;
    private int[] longLinkPorts;
    private int shortLinkPort;

    public static IM5ServiceProxy instance() {
        return INSTANCE;
    }

    public void init(Context context, String processName, IM5Configure configure) {
        ApplicationUtil.context = context == null ? null : context.getApplicationContext();
        Logs.i(TAG, "init() serverEnv=" + (configure == null ? null : configure.getServerEnv()));
    }

    public void setStatusObservers(StatusObserver observer) {
        this.statusObserver = observer;
    }

    public void setOnPushMessageListener(PushMessageHandler handler) {
        this.pushMessageHandler = handler;
    }

    public void setServiceCallback(ServiceCallback callback) {
        this.serviceCallback = callback;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAccountInfo(long uin, String accountName) {
        this.uin = uin;
        this.accountName = accountName;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setLonglinkSvrAddr(String host, int[] ports) throws RemoteException {
        this.longLinkHost = host;
        this.longLinkPorts = ports;
        IM5ServiceFSM.longlinkAddrReady();
    }

    public void setShortlinkSvrAddr(int port) throws RemoteException {
        this.shortLinkPort = port;
        IM5ServiceFSM.shortlinkAddrReady();
    }

    public void setBackupIPs(String host, String[] ips) throws RemoteException {
        synchronized (backupIps) {
            backupIps.put(host, ips);
        }
    }

    /**
     * Asks the service to open the long link; without the service it stays down.
     */
    public void longLinkConnect() {
        Logs.w(TAG, "longLinkConnect() no long-link service, host=" + longLinkHost);
    }

    public void disConnect() {
        IM5ServiceFSM.serviceUnready();
    }

    public boolean isConnected() throws RemoteException {
        return false;
    }

    public void send(AbstractTaskWrapper taskWrapper) {
        if (taskWrapper.getTaskId() < 0) {
            taskWrapper.specTaskId(nextTaskId.getAndIncrement());
        }
        Logs.w(TAG, "send() no long-link service, op=" + taskWrapper.getOP());
        try {
            taskWrapper.onTaskEnd(3, -1);
        } catch (RemoteException e) {
            Logs.e(TAG, "send() RemoteException:" + e.getMessage());
        }
    }

    public void cancel(AbstractTaskWrapper taskWrapper) {
        Logs.i(TAG, "cancel() taskId=" + taskWrapper.getTaskId());
    }
}
