/*
 * Runs the app's network diagnosis through one shared instance. A broadcast receiver, registered
 * by init(), listens for the NET_CHECK action. By the NOTIFY_RECEIVER extra, it either schedules a
 * delayed server-connection state event or starts a throttled automatic check. autoStartCheck runs
 * a check only when diagnosis is enabled in AppConfig and more than mAutoTriggerTime milliseconds
 * have passed since the last start. It then passes the work to the task builder, with this object
 * as the result listener. onSuccess updates that interval from the result and reports it on the
 * main thread. setTaskBuilder must be called before any check can start.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.netcheck.checker.callback.INetCheckTaskManager;
import com.dorvinia.cylavik.netcheck.checker.callback.NetCheckResultListener;
import com.dorvinia.cylavik.netcheck.checker.model.NetCheckConfig;
import com.dorvinia.cylavik.netcheck.events.NetChangeEvent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NetCheckTaskManager implements NetCheckResultListener, INetCheckTaskManager {

    /**
     * Volatile so that the double-checked locking in getInstance never exposes a partly built
     * instance to another thread.
     */
    private static volatile NetCheckTaskManager mInstance;
    private             boolean                           isInit;
    private             Disposable                        networkStateDisposable;
    /**
     * Wall-clock milliseconds of the last automatic check start. 0 means no check has started yet,
     * so the first autoStartCheck always passes exceedDiffTime.
     */
    private             long                              netCheckStartTime;
    /**
     * 5 * 60 * 1000 = 300000 ms, the default minimum gap between automatic checks.
     */
    public static final int                               MAX_DIFF_TIME     = 5 * 60 * 1000;
    public static final String                            IP_KEY            = "ip_key";
    public static final String                            NET_CHECK_ACTION  = "com.dorvinia.cylavik.action.NET_CHECK";
    public static final String                            NOTIFY_RECEIVER   = "NOTIFY_RECEIVER";
    /**
     * Ignores any intent that lacks the action, a non-empty NOTIFY_RECEIVER type or a non-empty
     * IP_KEY extra. The IP key is required for every type, though only the check branch uses it.
     */
    private             BroadcastReceiver                 receiver          = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands every broadcast to the auto-tracking helper before any filtering, so ignored
            // intents are tracked too.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            if (!NET_CHECK_ACTION.equals(intent.getAction())) {
                return;
            }
            String notifyType = intent.getStringExtra(NOTIFY_RECEIVER);

            if (TextUtils.isEmpty(notifyType)) {
                return;
            }
            String ipKey = intent.getStringExtra(IP_KEY);
            if (TextUtils.isEmpty(ipKey)) {
                return;
            }
            LogzUtils.d("NetCheckTaskManager notify  = %s", notifyType);
            switch (notifyType) {
                case "NET_CONN_SUCCESS":
                    LogzUtils.d("NetCheckTaskManager  NET_CONN_SUCCESS  ");
                    int delay = 0;
                    // A successful connection is posted with no delay, and it cancels any
                    // disconnect event still waiting.
                    notifyNetConnState(delay, NetCheckTaskManager.STATUS_CONNECT_SERVER);
                    break;
                case "NET_CONN_FAIL":
                    LogzUtils.d("NetCheckTaskManager  NET_CONN_FAIL  ");
                    // A failure waits serverLostTime seconds (60 by default) before posting the
                    // disconnect state, so a success that arrives within that window replaces it.
                    delay = getInstance().getServerLostTime();
                    notifyNetConnState(delay, NetCheckTaskManager.STATUS_DISCONNECT_SERVER);
                    break;
                case "NET_CHECK_ACTION":
                    // The check goes through a freshly created builder chain, not through this
                    // instance's mNetCheckTaskBuilder field.
                    new NetCheckTaskBuilder().create().autoStartCheck(ApplicationContext.getContext(), ipKey);
                    break;
            }

        }
    };
    private NetCheckTaskBuilder  mNetCheckTaskBuilder;
    /**
     * Interval in milliseconds. onSuccess replaces it with the server-supplied seconds times 1000.
     */
    private int                  mAutoTriggerTime      = MAX_DIFF_TIME;
    public static final  int STATUS_CONNECT_SERVER    = 1;
    public static final  int STATUS_DISCONNECT_SERVER = 2;
    public static final  int COUNTDOWN_TIME           = 60;
    private              int currentConnServerState   = STATUS_CONNECT_SERVER;
    /**
     * In seconds; it is passed straight to the delay in notifyNetConnState.
     */
    private              int serverLostTime           = COUNTDOWN_TIME;
    /**
     * 0 means unset, and getConnNetTime then falls back to the stored application start time.
     */
    private              long connNetTime;

    private boolean exceedDiffTime() {
        long currentTime = System.currentTimeMillis();
        LogzUtils.e("NetCheckTaskManager exceedDiffTime :%s  this=%s", netCheckStartTime, this);
        // Strictly greater: with a start at 1,000,000 and a 300000 interval, time 1,300,000
        // returns false and 1,300,001 returns true.
        return currentTime - netCheckStartTime > mAutoTriggerTime;
    }

    public static NetCheckTaskManager getInstance() {
        if (mInstance == null) {
            synchronized (NetCheckTaskManager.class) {
                if (mInstance == null) {
                    mInstance = new NetCheckTaskManager();
                }
            }
        }
        return mInstance;
    }

    private NetCheckTaskManager() {

    }

    /**
     * Debounces server-state events: only the most recently scheduled state is delivered. Each
     * call replaces any pending delivery.
     */
    private void notifyNetConnState(final int delay, final int netState) {
        LogzUtils.d("NetCheckTaskManager  delay = %s  netState = %s ", delay, netState);
        NetCheckTaskManager taskManager = getInstance();
        // The state field changes at once, even though the matching event is posted only after the
        // delay.
        taskManager.setCurrentConnServerState(netState);
        Disposable disposable = taskManager.getNetworkStateDisposable();
        if (disposable != null && !disposable.isDisposed()) {//取消上一次还未投递的状态，只投递最新的一个
            LogzUtils.d("NetCheckTaskManager  disposable = %s  dispose ", disposable);
            disposable.dispose();
            taskManager.setNetworkStateDisposable(null);
        }
        // RxJava's delay runs on its computation scheduler by default, so onNext, and with it the
        // EventBus post, runs off the calling thread.
        Observable.just(netState).delay(delay, TimeUnit.SECONDS).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs synchronously inside subscribe, so the new disposable is stored
                // before this method returns and the next call can cancel it.
                taskManager.setNetworkStateDisposable(d);
                LogzUtils.d("NetCheckTaskManager   disposable = %s delay = %s", d, delay);
            }

            @Override
            public void onNext(Integer integer) {
                // The event is dropped if the device has no connectivity at delivery time, but
                // currentConnServerState keeps the value set earlier.
                boolean isConnect = ConnectivityUtils.isConnect(ApplicationContext.getContext());
                if (isConnect) {
                    EventBus.getDefault()
                            .post(new NetChangeEvent(new NetChangeEvent.Data(netState)));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Registers the receiver at most once, and only in the main process, meaning the process whose
     * name equals the package name. synchronized keeps isInit consistent across callers.
     */
    public synchronized void init() {
        LogzUtils.d("NetCheckTaskManager  registerReceiver  ");
        String curProcessName = ApplicationContext.getCurProcessName();
        if (curProcessName != null && !isInit && ApplicationContext.getPackageName().equals(curProcessName)) {
            // On API 33 and above, the receiver is registered as not exported, so other apps
            // cannot deliver NET_CHECK broadcasts to it.
            if (Build.VERSION.SDK_INT >= 33) {
                ApplicationContext.getContext().registerReceiver(getInstance().receiver, new IntentFilter(NET_CHECK_ACTION),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                ApplicationContext.getContext().registerReceiver(getInstance().receiver, new IntentFilter(NET_CHECK_ACTION));
            }
            isInit = true;
        }
    }

    /**
     * Returns true only when a check was actually started. A missing builder, a disabled config
     * flag or a too-recent previous check each return false.
     */
    public boolean autoStartCheck(Context context, String ipKey) {
        if (mNetCheckTaskBuilder == null) {
            return false;
        }
        if (AppConfig.getInstance().thirdPartyAnalysisRDSEnableDiagnosis == 0) {
            LogzUtils.e("NetCheckTaskManager autoStartCheck  AppConfig = %s ", AppConfig.getInstance().thirdPartyAnalysisRDSEnableDiagnosis );
            return false;
        }

        boolean needCheck = exceedDiffTime();
        if (needCheck) {
            // The start time is stamped before starting, so later calls within the interval are
            // skipped, and onSuccess measures elapsed time from this point.
            netCheckStartTime = System.currentTimeMillis();
            LogzUtils.e("NetCheckTaskManager autoStartCheck :%s this=%s", netCheckStartTime, this);
            startNetCheckPostRDSEvent(context, ipKey);
            return true;
        }
        return false;
    }

    /**
     * Zeroing the start time makes the next autoStartCheck pass the interval test regardless of
     * when the last check ran.
     */
    public void resetDiffTime() {
        LogzUtils.e("NetCheckTaskManager resetDiffTime start :%s this=%s", netCheckStartTime, this);
        netCheckStartTime = 0L;
        LogzUtils.e("NetCheckTaskManager resetDiffTime end :%s this=%s", netCheckStartTime, this);
    }

    /**
     * A switchTimeS of 120 sets the interval to 120000 ms, while -1 keeps the current value.
     */
    @Override
    public void onSuccess(final JSONObject jsonObject, String cdnUrl, String errCode, final int responseCode, int switchTimeS) {
        //按返回的秒数更新自动诊断的间隔
        if (switchTimeS != -1) {
            mAutoTriggerTime = switchTimeS * 1000;
        }
        //上报诊断结果事件
        final long timeUsed = System.currentTimeMillis() - netCheckStartTime;
        if (NetCheckConfig.getNetCheckRdsCallback() != null) {
            // The report runs on the main handler. The callback is looked up again inside the
            // posted task.
            ApplicationUtils.mMainHandler.post(() ->
                    NetCheckConfig.getNetCheckRdsCallback().postEventTetHttpNetchecker(NetCheckConfig.getCdnListUrl(),
                            responseCode, timeUsed, jsonObject.toString())
            );
        }
    }

    @Override
    public void onFail(Exception exception) {

    }

    /**
     * Without this, every start method returns false and does nothing.
     */
    protected NetCheckTaskManager setTaskBuilder(NetCheckTaskBuilder taskBuilder) {
        mNetCheckTaskBuilder = taskBuilder;
        return this;
    }

    /**
     * Starts a check at once, skipping the config switch and the interval throttle. It does not
     * register this manager as the listener or stamp netCheckStartTime.
     */
    public boolean startCheckRightnow(Context context, String ipKey) {
        if (mNetCheckTaskBuilder == null) {
            return false;
        }
        mNetCheckTaskBuilder.startCdnCheckThenNetTask(context, ipKey);
        return true;
    }

    /**
     * No listener is given, so the result is only reported through the RDS callback inside
     * PrediagnosisTask.
     */
    public void startPrediagnosis() {
        PrediagnosisTask prediagnosisTask = new PrediagnosisTask();
        prediagnosisTask.startDiagnosis(ApplicationContext.getContext());
    }

    public int getCurrentConnServerState() {
        return currentConnServerState;
    }

    public void setCurrentConnServerState(int currentConnServerState) {
        this.currentConnServerState = currentConnServerState;
    }

    public int getServerLostTime() {
        return serverLostTime;
    }

    public void setServerLostTime(int serverLostTime) {
        this.serverLostTime = serverLostTime;
    }

    public Disposable getNetworkStateDisposable() {
        return networkStateDisposable;
    }

    public void setNetworkStateDisposable(Disposable networkStateDisposable) {
        this.networkStateDisposable = networkStateDisposable;
    }

    @Override
    public void setConnNetTime(long connNetTime) {
        this.connNetTime = connNetTime;
    }

    @Override
    public long getConnNetTime() {
        return connNetTime == 0L ? SharedPreferencesUtils.getApplicationStartTime() : connNetTime;
    }

    /**
     * Skips the config switch and the throttle, but registers this manager as listener, so
     * onSuccess updates the interval and reports the result.
     */
    public boolean startNetCheckPostRDSEvent(Context context, String ipKey) {
        if (mNetCheckTaskBuilder == null) {
            return false;
        }
        mNetCheckTaskBuilder.setNetCheckResultListener(this);
        mNetCheckTaskBuilder.startCdnCheckThenNetTask(context, ipKey);
        return true;
    }
}
