/*
 * Collects network and live-stream telemetry and posts each record to RDSAgent as a JSON string
 * event. Setup runs through initITRDS, usually from initRDS on the IO executor after it sets the
 * user id and the starting disconnect flag. initITRDS then uploads archived data and, again on the
 * IO executor, registers the IP-change listener and looks up the public IP. Network changes go
 * through postNetTypeChangeRDSEvent, which pairs lost and access events through the shared static
 * connId, connNetTime, disconnect and lastNetType fields. Most other post methods only build a
 * payload and catch their own exceptions rather than throw them.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.config.RDSConfig;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.LocationModel;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import org.json.JSONObject;

/**
 * rds日志收集
 */
public class ITRDSUtils {

    private static final String TAG = ITRDSUtils.class.getSimpleName();
    /**
     * True once a lost event has been posted for the current connection, or when initRDS finds no
     * connectivity; an access event clears it, so at most one lost event is posted per connection.
     */
    public static volatile boolean disconnect = false;
    /**
     * Network type from the previous change callback; a repeated type is ignored, so duplicate
     * notifications post nothing.
     */
    private static volatile String lastNetType;
    /**
     * Incremented on each access event; access and lost events both carry it, so a lost event can
     * be matched to the access that opened its connection.
     */
    private static volatile int connId = 0;
    /**
     * Wall-clock millis of the latest access event; zero until the first one, which makes
     * getConnNetTime fall back to the stored start time.
     */
    private static long connNetTime = 0;
    /**
     * Sequence number sent with each my-IP event; it advances only after a post returns without an
     * exception.
     */
    private static int myipConnId = 0;
    /**
     * Count of consecutive empty lookups in reportMyip; reset to zero once an IP or the fallback
     * value has been set.
     */
    private static int sRetryCount = 0;
    /**
     * Base time for the cost of a lost event: connNetTime, or
     * SharedPreferencesUtils.getApplicationStartTime while no access event has happened yet.
     */
    public static long getConnNetTime() {
        return connNetTime == 0 ? SharedPreferencesUtils.getApplicationStartTime() : connNetTime;
    }

    /**
     * Passing 0 makes getConnNetTime use the application start time again.
     */
    public static void setConnNetTime(long connNetTime) {
        ITRDSUtils.connNetTime = connNetTime;
    }

    /**
     * Configures and starts the agent, then uploads archived data and starts the IP lookup.
     * Returns at once when AppManager reports isZhiya, so nothing is set up in that case.
     */
    private static void initITRDS() {
        if (AppManager.INSTANCE.isZhiya()) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
        LogzTagUtils.d("initITRDS");
        AppConfig.getInstance();
        Context context = ApplicationContext.getContext();
        String host = "https://rdstat.example";
        // 100 * 1024 = 102400, handed to RDSConfig and logged below as the same number.
        long maxCacheSize = 100 * 1024;
        // getExternalFilesDir returns null when external storage is unavailable, and getPath then
        // throws here, before the agent is initialized.
        RDSConfig rdsConfig = new RDSConfig.Builder().setMaxCacheSize(maxCacheSize).setHost(host).setDataSavePath(context.getExternalFilesDir("rds2").getPath()).build();
        // The agent is initialized with the channel id and the device id before the archived
        // upload below runs.
        RDSAgent.init(context, "YOUR_RDS_APP_ID", ConstUtil.getChannelID(), MobileUtils.getDeviceId(), rdsConfig);
        try {
            RDSAgent.postArchivedData(ApplicationContext.getContext());
            // Only scheduling and the archived upload are covered by this try; exceptions inside
            // the task are handled by reportMyip's own catch.
            ThreadExecutor.IO.execute(() -> {
                // Registered before the first lookup so that IP results from PlatformHttpUtils
                // reach the listener and become my-IP events.
                PlatformHttpUtils.setNetIpChangeListener(mNetIpChangeListener);
                reportMyip();
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.d("ITRDSUtils myIP: report myip is failed,the error message is:%s", e.getMessage());
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
        LogzTagUtils.d("init rds, host=%s, maxCacheSize=%d", host, maxCacheSize);
    }

    /**
     * Receives public-IP lookup results from PlatformHttpUtils: on success it updates the agent's
     * IP and posts a my-IP event, on failure it only logs.
     */
    private static OnNetIpChangeListener mNetIpChangeListener = new OnNetIpChangeListener() {
        @Override
        public void onFail(Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils$1");
            LogzTagUtils.d("ITRDSUtils myIP: the OnNetIpChangeListener is onFail ,the error message  is %s", e.getMessage());
        }
        @Override
        public void onNetIpChange(int httpCode, String result, long totalMills,
                                  String httpRequestUrl, String ip) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils$1");
            LogzTagUtils.d("ITRDSUtils myIP: the onNetIpChange is success,the ip is %s", ip);
            // Locks on the listener object, so callbacks arriving through it set the IP and
            // advance myipConnId one at a time.
            synchronized (this) {
                // An empty IP keeps the agent's earlier IP, but the event is still posted with the
                // HTTP code, body, timing and URL.
                if (!TextUtils.isEmpty(ip)) {
                    RDSAgent.setMyip(ip);
                }
                postEventNetHttpMyip(httpCode, result, totalMills, httpRequestUrl, ip);
            }
        }
    };

    /**
     * Initializes on the calling thread, unlike initRDS, and sets neither the user id nor the
     * starting disconnect flag.
     */
    public static void initPushRDS() {
        initITRDS();
    }

    /**
     * Runs initialization on the IO executor; the catch only sees failures to schedule the task
     * and logs the current process name.
     */
    public static void initRDS() {
        try {
            ThreadExecutor.IO.execute(() -> {
                // A uid of 0 or less means no active session user, so no user id is set on the
                // agent.
                long uid = ZySessionDbHelper.getSession().getActiveUid();
                if (uid > 0) {
                    RDSAgent.setUserId(String.valueOf(uid));
                }
                // Seeds the flag from current connectivity: an offline start suppresses any lost
                // event until an access event has been posted.
                disconnect = !ConnectivityUtils.isConnect(ApplicationContext.getContext());
                initITRDS();
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e("process %s init rds  Exception %s", ApplicationContext.getCurProcessName(), e.getMessage());
        }
    }

    /**
     * Entry point for network-change notifications; the comparison and posting run on the IO
     * executor, not the caller's thread.
     */
    public static void postNetTypeChangeRDSEvent(Context context) {
        ThreadExecutor.IO.execute(() -> postNetWorkChangeRdsAgent(context));
    }

    /**
     * Turns a network-type change into lost and access events. Example: from WiFi to 4G it posts a
     * lost event for the WiFi connection if one is not already posted, increments connId, and
     * posts an access event with network 4G and an empty wifimac.
     */
    private static void postNetWorkChangeRdsAgent(Context context) {
        try {
            String netType = ConnectivityUtils.getCurrentNetworkType();
            // Null, empty or repeated types return before any state changes; lastNetType is
            // written only after this check.
            if (TextUtils.isEmpty(netType) || netType.equals(lastNetType)) {
                return;
            }
            lastNetType = netType;
            JSONObject data = new JSONObject();
            String event = "";
            String wifiMac = "";
            switch (netType) {
                case "WiFi":
                    // Posted before connId is incremented, so the lost event carries the id of the
                    // connection being closed.
                    postEventNetReachabilityLost();
                    wifiMac = Util.getMac(context);
                    event = EVENT_NET_REACHABILITY_ACCESS;
                    connId++;
                    // Start time that the next lost event's cost is measured from.
                    connNetTime = System.currentTimeMillis();
                    disconnect = false;
                    break;
                case "2G":
                case "3G":
                case "4G":
                    postEventNetReachabilityLost();
                    event = EVENT_NET_REACHABILITY_ACCESS;
                    connId++;
                    connNetTime = System.currentTimeMillis();
                    disconnect = false;
                    break;
                // These two types only close the current connection: no access event is posted and
                // connId stays the same.
                case "\u65e0":
                case "\u672a\u77e5":
                    postEventNetReachabilityLost();
                    break;
                // Any other type is still stored in lastNetType but posts nothing.
                default:
                    break;
            }
            // event stays empty unless the WiFi or a cellular case ran.
            if (EVENT_NET_REACHABILITY_ACCESS.equals(event)) {
                data.put("connId", connId);
                data.put("wifimac", wifiMac);
                data.put("network", netType);
                RDSAgent.postEvent(context, event, data.toString());
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
                LogzTagUtils.i("RDSAgent :%s : %s", event, data.toString());
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Event names passed to RDSAgent.postEvent by the methods below.
     */
    public static final String EVENT_NET_REACHABILITY_LOST = "EVENT_NET_REACHABILITY_LOST";
    public static final String EVENT_NET_REACHABILITY_ACCESS = "EVENT_NET_REACHABILITY_ACCESS";
    public static final String EVENT_NET_HTTP_PRE_NETCHECKER = "EVENT_NET_HTTP_PRE_NETCHECKER";
    public static final String EVENT_NET_HTTP_NETCHECKER = "EVENT_NET_HTTP_NETCHECKER";
    public static final String EVENT_NET_HTTP_MYIP = "EVENT_NET_HTTP_MYIP";
    public static final String EVENT_NET_SESSION_END = "EVENT_NET_SESSION_END";
    public static final String EVENT_NET_OP_RESULT = "EVENT_NET_OP_RESULT";
    public static final String EVENT_SUPPORT_PLAYER_LISTEN = "EVENT_SUPPORT_PLAYER_LISTEN";

    /**
     * Posts at most one lost event per connection: once disconnect is true, later calls do nothing
     * until an access event clears it. cost is Util.curTime minus getConnNetTime, e.g. 61000 -
     * 1000 = 60000.
     */
    public static void postEventNetReachabilityLost() {
        try {
            //正在使用网络 -> 网络变换 -> 断开
            if (!disconnect) {
                // Set before the payload is built, so the flag stays true even if building or
                // posting fails.
                disconnect = true;
                JSONObject data = new JSONObject();
                data.put("connId", connId);
                data.put("cost", Util.curTime() - getConnNetTime());
                RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_NET_REACHABILITY_LOST, data.toString());
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
                LogzTagUtils.i("RDSAgent :%s : %s", EVENT_NET_REACHABILITY_LOST, data.toString());
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Reports a player-listener problem with the caller's class, function and error code;
     * JSONObject.put with a null value leaves that key out.
     */
    public static void postEventPlayerListen(String clazz, String function, String errorCode) {
        try {
            JSONObject data = new JSONObject();
            data.put("class", clazz);
            data.put("function", function);
            data.put("errorCode", errorCode);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_SUPPORT_PLAYER_LISTEN, data.toString());
            new RuntimeException(data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Pre-check variant of postNetchecke with the same payload.
     */
    public static void postEventNetHttpPrenetchecker(String url, int statusCode, long cost, String result) {
        postNetchecke(EVENT_NET_HTTP_PRE_NETCHECKER, url, statusCode, cost, result);
    }

    /**
     * Regular net-checker variant of postNetchecke with the same payload.
     */
    public static void postEventTetHttpNetchecker(String url, int statusCode, long cost, String result) {
        postNetchecke(EVENT_NET_HTTP_NETCHECKER, url, statusCode, cost, result);
    }

    /**
     * Shared builder for both net-checker events; the caller picks the event name, and the URL,
     * status code, cost and result are copied unchanged.
     */
    public static void postNetchecke(String event, String url, int statusCode, long cost, String result) {
        try {
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("statusCode", statusCode);
            data.put("cost", cost);
            data.put("result", result);
            RDSAgent.postEvent(ApplicationContext.getContext(), event, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * The IP itself is not sent; myipConnId advances only after postEvent returns, so an exception
     * leaves the next event with the same id.
     */
    public static void postEventNetHttpMyip(int statusCode, String result, long cost, String url, String ip) {
        try {
            JSONObject data = new JSONObject();
            data.put("connId", myipConnId);
            data.put("url", url);
            data.put("statusCode", statusCode);
            data.put("cost", cost);
            data.put("content", result);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_NET_HTTP_MYIP, data.toString());
            myipConnId++;
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * cost is Util.curTime minus startTime, so startTime must come from the same clock as
     * Util.curTime.
     */
    public static void postEventSessionEnd(long startTime) {
        try {
            JSONObject data = new JSONObject();
            data.put("cost", Util.curTime() - startTime);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_NET_SESSION_END, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * totalCost uses System.currentTimeMillis, so startTime must be epoch milliseconds; any
     * exception is dropped without a log.
     */
    public static void postNetOpResult(long startTime, int op, int status, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("op", op);
            data.put("status", status);
            data.put("errMsg", msg);
            data.put("totalCost", System.currentTimeMillis() - startTime);
            RDSAgent.postEvent(ApplicationContext.getContext(), EVENT_NET_OP_RESULT, data.toString());
        } catch (Exception e) {

        }
    }


    /**
     * Event names for live-stream push connection start, result, room exit and status.
     */
    public static final String EVENT_LIVE_STREAM_PUSH_CONN_START = "EVENT_LIVE_STREAM_PUSH_CONN_START";
    public static final String EVENT_LIVE_STREAM_PUSH_CONN_RESULT = "EVENT_LIVE_STREAM_PUSH_CONN_RESULT";
    public static final String EVENT_LIVE_STREAM_PUSH_QUIT_ROOM_DATA = "EVENT_LIVE_STREAM_PUSH_QUIT_ROOM_DATA";
    public static final String EVENT_LIVE_STREAM_PUSH_STATUS = "EVENT_LIVE_STREAM_PUSH_STATUS";

    /**
     * Null or empty host, ip and net strings are left out rather than sent empty; anchorId is sent
     * only when positive, while processId and transactionId are sent unconditionally.
     */
    public static void postLiveStreamPull(String event, String pTryIp, String pIp, String pLogHost, long pProcessId, long pTraceId, long pAnchorId) {
        JSONObject data = new JSONObject();
        try {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pTryIp)) {
                data.put("host", pTryIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pIp)) {
                data.put("ip", pIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pLogHost)) {
                data.put("net", pLogHost);
            }
            data.put("processId", pProcessId);
            data.put("transactionId", pTraceId);
            if (pAnchorId > 0) {
                data.put("anchorId", pAnchorId);
            }
            RDSAgent.postEvent(ApplicationContext.getContext(), event, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    public static final String EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA = "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA";

    /**
     * Same optional-string and anchorId rules as postLiveStreamPull, plus an optional url; the
     * integer timings and counts are copied one to one under renamed keys, e.g. pTryHostCount
     * becomes processCount and pConnetionMsg becomes connectionStatus.
     */
    public static void postLiveStreamQuit(String event, String pTryIp, String pIp, String pUrl, int pConSpendMs, int pSpendMs, int pStayInterval, int pFailIpCount,
                                          int pTryIpCount, int pTryHostCount, int pConnetionMsg, String pLogHost, long pProcessId, long pTraceId, long pAnchorId) {
        JSONObject data = new JSONObject();
        try {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pTryIp)) {
                data.put("host", pTryIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pIp)) {
                data.put("ip", pIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pLogHost)) {
                data.put("net", pLogHost);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pUrl)) {
                data.put("url", pUrl);
            }
            data.put("connectedCost", pConSpendMs);
            data.put("bufferCost", pSpendMs);
            data.put("stayInterval", pStayInterval);
            data.put("failCount", pFailIpCount);
            data.put("ipCount", pTryIpCount);
            data.put("processCount", pTryHostCount);
            data.put("connectionStatus", pConnetionMsg);

            data.put("processId", pProcessId);
            data.put("transactionId", pTraceId);
            if (pAnchorId > 0) {
                data.put("anchorId", pAnchorId);
            }
            RDSAgent.postEvent(ApplicationContext.getContext(), event, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    public static final String EVENT_LIVE_STREAM_PULL_CONN_RESULT = "EVENT_LIVE_STREAM_PULL_CONN_RESULT";

    /**
     * Parameters go to renamed keys: pWaitMs to cost, pTryMs to connectedCost, pTryCount to retry,
     * pConnectionStatus to type and pSpendMs to errType; errMsg is left out when pMsg is empty.
     */
    public static void postLiveStreamResult(String event, String pTryIp, String pIp, int pWaitMs, int pTryMs, int pTryCount, int pConnectionStatus, int pSpendMs,
                                            String pMsg, String pLogHost, long pProcessId, long pTraceId, long pAnchorId) {
        JSONObject data = new JSONObject();
        try {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pTryIp)) {
                data.put("host", pTryIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pIp)) {
                data.put("ip", pIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pLogHost)) {
                data.put("net", pLogHost);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pMsg)) {
                data.put("errMsg", pMsg);
            }
            data.put("cost", pWaitMs);
            data.put("connectedCost", pTryMs);
            data.put("retry", pTryCount);
            data.put("type", pConnectionStatus);
            data.put("errType", pSpendMs);
            data.put("processId", pProcessId);
            data.put("transactionId", pTraceId);
            if (pAnchorId > 0) {
                data.put("anchorId", pAnchorId);
            }
            RDSAgent.postEvent(ApplicationContext.getContext(), event, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    public static final String EVENT_LIVE_STREAM_PULL_CONN_START = "EVENT_LIVE_STREAM_PULL_CONN_START";
    public static final String EVENT_LIVE_STREAM_NET_RTMP_HTTPDNS_RESULT = "EVENT_LIVE_STREAM_NET_RTMP_HTTPDNS_RESULT";
    public static final String EVENT_LIVE_STREAM_NET_RTMP_LIST_RESULT = "EVENT_LIVE_STREAM_NET_RTMP_LIST_RESULT";

    /**
     * Unlike the other live-stream builders it never sends anchorId; pEnterPreStateTimestamp is
     * sent as preStateDuration and pPreInterval as totalStateDuration, and empty host, ip, net,
     * errMsg and url are left out.
     */
    public static void postLiveStreamState(String pEvent,
                                           long pTraceId,
                                           long pProcessId,
                                           String pHost,
                                           String pIp,
                                           int pCurrState,
                                           int pPreState,
                                           long pEnterPreStateTimestamp,
                                           long pPreInterval,
                                           String pUrl,
                                           int pFrame,
                                           int pErrType,
                                           String pErrMsg,
                                           String pLogHost) {
        JSONObject data = new JSONObject();
        try {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pHost)) {
                data.put("host", pHost);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pIp)) {
                data.put("ip", pIp);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pLogHost)) {
                data.put("net", pLogHost);
            }
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pErrMsg)) {
                data.put("errMsg", pErrMsg);
            }
            data.put("errType", pErrType);
            data.put("state", pCurrState);
            data.put("preState", pPreState);
            data.put("preStateDuration", pEnterPreStateTimestamp);
            data.put("totalStateDuration", pPreInterval);
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(pUrl)) {
                data.put("url", pUrl);
            }
            data.put("frame", pFrame);
            data.put("processId", pProcessId);
            data.put("transactionId", pTraceId);
            RDSAgent.postEvent(ApplicationContext.getContext(), pEvent, data.toString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Looks up the public IP and sets it on the agent, retrying by recursion for up to three
     * lookups in all. Example: three empty results raise sRetryCount to 1, 2 and 3; the third
     * exceeds 2, so "UNKNOW" is set and the count resets. The method is synchronized on the class,
     * and each recursive call re-enters that lock.
     */
    public static synchronized void reportMyip() {
        try {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.i(TAG, " the app is reort myip");
            LocationModel location = PlatformHttpUtils.getNetIp(true, "");
            if (TextUtils.isEmpty(location.mIpAddress)) {
                if (++sRetryCount <= 2) {
                    reportMyip();
                } else {
                    RdsAgentFactory.getRdsAgent().setMyip("UNKNOW");
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
                    LogzTagUtils.d("ITRDSUtils myIP: report myip is success,the myip is:%s", location.mIpAddress);
                    sRetryCount = 0;
                }
            } else {
                RdsAgentFactory.getRdsAgent().setMyip(location.mIpAddress);
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
                LogzTagUtils.d("ITRDSUtils myIP: report myip is success,the myip is:%s", location.mIpAddress);
                sRetryCount = 0;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/ITRDSUtils");
            LogzTagUtils.e(e);
        }
    }
}
