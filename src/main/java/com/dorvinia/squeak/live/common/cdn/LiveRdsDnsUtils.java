/*
 * Builds and posts live-stream reporting events for stream pulls, results, push-state changes,
 * quitting a room and RTMP/HTTP-DNS lists. Most methods read and update the shared counters,
 * timestamps and dedup records held by the LiveRDSEventManager singleton, then send the values
 * through ITRDSUtils or RDSAgent. reportRDSEvent is the entry point of a pull attempt: it stores
 * the chosen DNS bean and starts the timing that the success, fail and quit reports later read, so
 * those reports return early until a bean has been stored.
 */
package com.dorvinia.squeak.live.common.cdn;

import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.ITRDSUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播上报
 */
public class LiveRdsDnsUtils{

    /**
     * Single-bit flags passed with a key to hasReaport/putReport so that each of start, fail and
     * success is reported at most once per key.
     */
    public static final int SUCCESS = 0x01;
    public static final int FAIL = 0x02;
    public static final int START = 0x04;
    /**
     * Only the two RTMP list posts use this; as a static long it stays 0 until
     * postLievStreamRtmpList has run once.
     */
    private static long transactionId;

    public static void LiveStreamQuitRoomReport(final String streamUrl, final String eventName,
                                                final long requestTime, final String msg) {
        // The work runs on the IO executor, so the manager fields are read when the task runs, not
        // when this method is called.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LiveHttpDns dns= LiveHttpDnsUtils.getHostByUrl(LiveHttpDnsManager.getInstance().getLiveHttpDnsMap(),streamUrl);
                // Nothing is posted when no DNS entry matches the stream URL.
                if (dns == null) {
                    return;
                }
                long now = System.currentTimeMillis();

                int fail_count = LiveRDSEventManager.getInstance().failCount;//请求失败次数
                int ip_count = LiveRDSEventManager.getInstance().ipCount;//ip个数
                int host_count = LiveRDSEventManager.getInstance().processCount;//host个数
                // Computed before the zero check on the next line; for example, transactionId 1000
                // and fisrtSuccessTime 1500 give 500, but a fisrtSuccessTime of 0 reports 0
                // instead.
                int firstSuccess = (int) (LiveRDSEventManager.getInstance().fisrtSuccessTime - LiveRDSEventManager.getInstance().transactionId);
                int fistSuccessTime = LiveRDSEventManager.getInstance().fisrtSuccessTime == 0 ? 0 : firstSuccess;//首次成功耗时
                int time = (int) (now - LiveRDSEventManager.getInstance().transactionId);//整个过程直播耗时
                int connectionStatus = LiveRDSEventManager.getInstance().connectionStatus;//网络链接状态
                long transcationId = LiveRDSEventManager.getInstance().transactionId;
                long processId = LiveRDSEventManager.getInstance().processId;
                ITRDSUtils.postLiveStreamQuit(eventName, dns.originHost, dns.selectIp,
                        msg, fistSuccessTime, 0, time, fail_count, ip_count, host_count, connectionStatus,
                        ConnectivityUtils.getCurrentNetworkType(),
                        processId, transcationId, requestTime);
            }
        });

    }

    private static void LiveStreamResultReport(LiveRDSDNSBean liveHttpDns, int code, String msg, String eventName, long requestTime) {
        int start2suc = (int) (System.currentTimeMillis() - LiveRDSEventManager.getInstance()
                .startTime);//从开始拉流到结果回调的耗时
        // A startTime of 0 means no pull is pending and reports -1; it is reset right after, so a
        // second result without a new pull also gets -1.
        int startSuc = LiveRDSEventManager.getInstance().startTime == 0 ? -1 : start2suc;
        LiveRDSEventManager.getInstance().startTime = 0;
        int success2failWithStart = (int) (LiveRDSEventManager.getInstance().fisrtSuccessTime - LiveRDSEventManager.getInstance().transactionId);
        // Only codes above 0 force this to 0; the success path passes code 0 and so reports
        // fisrtSuccessTime minus transactionId.
        int success2fail = code > 0 ? 0 : success2failWithStart;//首次成功耗时，code大于0时为0
        int retry = LiveRDSEventManager.getInstance().retry;
        ITRDSUtils.postLiveStreamResult(eventName, liveHttpDns.originHost, liveHttpDns.selectIp,
                startSuc, success2fail, retry, 0, code, msg, ConnectivityUtils.getCurrentNetworkType(),
                LiveRDSEventManager.getInstance().processId, LiveRDSEventManager.getInstance().transactionId,
                requestTime);
    }

    public static void postLievStreamRtmpHttpDnsList(String streamUrl, String apiUrl, String msg, String isp) {
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            // If new URL throws, the puts after it are skipped, but the finally block still posts
            // the JSON with the fields already set.
            json.put("host", !TextUtils.isEmpty(streamUrl) ? new URL(streamUrl).getHost() : "");
            json.put("httpdnsApi", !TextUtils.isEmpty(apiUrl) ? new URL(apiUrl).getHost() : "");
            json.put("error", TextUtils.isEmpty(msg) ? "unknown" : msg);
            json.put("net", TextUtils.isEmpty(isp) ? "unknown" : isp);
        } catch (JSONException e) {
            LogzTagUtils.e(e);
        } catch (MalformedURLException e) {
            LogzTagUtils.e(e);
        } finally {
            // Posting in finally means an event is sent even when building the JSON failed part
            // way.
            RDSAgent.postEvent(ApplicationContext.getContext(), "EVENT_LIVE_STREAM_NET_RTMP_HTTPDNS_RESULT", json.toString());
        }
    }

    public static void postLievStreamRtmpList(String url, List<String> list, int sucCount, String msg, String isp) {
        // Each list post gets a fresh id, which a later HTTP-DNS list post reuses.
        updateTransactionId();
        StringBuilder ips = new StringBuilder();
        if (list!=null&&list.size() > 0) {
            for (String ip : list) {
                // Every IP gets a trailing separator, so ["a","b"] becomes "a;b;".
                ips.append(ip + ";");
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            json.put("host", !TextUtils.isEmpty(url) ? new URL(url).getHost() : "");
            json.put("ips", ips.toString());
            json.put("ipsCount", sucCount);
            json.put("error", TextUtils.isEmpty(msg) ? "unknown" : msg);
            json.put("net", TextUtils.isEmpty(isp) ? "unknown" : isp);
        } catch (JSONException e) {
            LogzTagUtils.e(e);
        } catch (MalformedURLException e) {
            LogzTagUtils.e(e);
        } finally {
            RDSAgent.postEvent(ApplicationContext.getContext(), "EVENT_LIVE_STREAM_NET_RTMP_LIST_RESULT", json.toString());
        }
    }

    public static void postLiveStreamPushState(int beforeState, String msg, int errorCode, int detailCode,String isp) {

        try {
            long now = System.currentTimeMillis();
            // On the first call this sets the change time to now, so the first state duration is
            // 0.
            if (LiveRDSEventManager.getInstance().playStateChangeTime == 0) {
                LiveRDSEventManager.getInstance().playStateChangeTime = now;
            }
            LiveRDSDNSBean liveHttpDns = LiveRDSEventManager.getInstance().getLiveHttpDns();
            long processId = LiveRDSEventManager.getInstance().processId;
            long transactionId = LiveRDSEventManager.getInstance().transactionId;
            int last_state = LiveRDSEventManager.getInstance().beforeState;
            long this_state_duration = now - LiveRDSEventManager.getInstance().playStateChangeTime;

            // Throttles repeats: the same state again within 1000 ms, say state 3 after 400 ms, is
            // dropped without updating the stored state or time.
            if (this_state_duration < 1000 && last_state == beforeState) {
                return;
            }

            // Only state 14 reports the total time since transactionId, which is used here as a
            // start timestamp; all other states send 0.
            long all_duration = (beforeState == 14) ?
                    (now - LiveRDSEventManager.getInstance().transactionId) : 0;

            // If getLiveHttpDns returned null this dereference throws, the catch swallows it, and
            // the stored state is left unchanged.
            ITRDSUtils.postLiveStreamState("EVENT_LIVE_STREAM_PUSH_STATUS", transactionId, processId,
                            liveHttpDns.originHost,liveHttpDns.selectIp, beforeState, last_state,
                            this_state_duration, all_duration, msg, errorCode, detailCode, isp,
                    ConnectivityUtils.getCurrentNetworkType());

            // The state and change time are saved only after a post, so a throttled call does not
            // reset the 1000 ms window.
            LiveRDSEventManager.getInstance().beforeState = beforeState;
            LiveRDSEventManager.getInstance().playStateChangeTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRDSEvent(Map<String,LiveHttpDns> map, String url, String eventName, long requestTime) {
        LiveRDSDNSBean liveHttpDns=null;
        LiveHttpDns dns= LiveHttpDnsUtils.getHostByUrl(map,url);
        if (dns != null) {
            // The bean is stored before the URL and id checks, so it replaces the previous one
            // even when no pull event is posted.
            liveHttpDns=LiveRDSDNSBean.from(dns.dnsHost,dns.originHost,dns.selectIp);
            LiveRDSEventManager.getInstance().setLiveHttpDns(liveHttpDns);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A pull is reported only after both ids have been set to non-zero values.
        if (LiveRDSEventManager.getInstance().processId == 0 || LiveRDSEventManager.getInstance().transactionId == 0) {
            return;
        }
        // The first pull of a new process clears the flag, restarts the process state in the
        // manager and counts one more host attempt.
        if(LiveRDSEventManager.getInstance().isNewProcess){
            LogzTagUtils.d("EVENT_LIVE_STREAM_PULL isNewProcess");
            LiveRDSEventManager.getInstance().isNewProcess = false;
            LiveRDSEventManager.getInstance().restartProcess();
            LiveRDSEventManager.getInstance().processCount++;
        }
        String key;
        if (liveHttpDns != null) {
            key = liveHttpDns.selectIp + LiveRDSEventManager.getInstance().processId;
            if (LiveRDSEventManager.getInstance().hasReaport(key, START)) {
                return;
            }
            // Sets the start time that LiveStreamResultReport turns into the start-to-result
            // duration.
            LiveRDSEventManager.getInstance().startTime = System.currentTimeMillis();
            ITRDSUtils.postLiveStreamPull(eventName, liveHttpDns.originHost, liveHttpDns.selectIp,
                    ConnectivityUtils.getCurrentNetworkType(),
                    LiveRDSEventManager.getInstance().processId,
                    LiveRDSEventManager.getInstance().transactionId, requestTime);
            LiveRDSEventManager.getInstance().putReport(key, START);
            // Only non-empty IPs count toward ipCount, which the quit report sends.
            if(!TextUtils.isEmpty(liveHttpDns.selectIp)) {
                LiveRDSEventManager.getInstance().ipCount++;
            }
            LiveRDSEventManager.getInstance().retry += 1;
        } else {
            // Without a DNS bean the key uses the URL host, and the pull is posted with an empty
            // IP.
            key = LiveHttpDnsUtils.getUrlHost(url) + LiveRDSEventManager.getInstance().processId;
            if (LiveRDSEventManager.getInstance().hasReaport(key, START)) {
                return;
            }
            LiveRDSEventManager.getInstance().startTime = System.currentTimeMillis();
            ITRDSUtils.postLiveStreamPull(eventName, LiveHttpDnsUtils.getUrlHost(url), "",
                    ConnectivityUtils.getCurrentNetworkType(),
                    LiveRDSEventManager.getInstance().processId, LiveRDSEventManager.getInstance().transactionId,
                    requestTime);
            LiveRDSEventManager.getInstance().putReport(key, START);
            LiveRDSEventManager.getInstance().retry += 1;
        }
    }

    public static void reportRDSEventFail(int code, String msg, String eventName, long requestTime) {
        try {
            LiveRDSDNSBean liveHttpDns = LiveRDSEventManager.getInstance().getLiveHttpDns();
            if (liveHttpDns == null) {
                return;
            }
            // Uses the same IP-plus-process key as the pull, so each IP fails at most once per
            // process.
            String key = liveHttpDns.selectIp + LiveRDSEventManager.getInstance().processId;
            if (LiveRDSEventManager.getInstance().hasReaport(key, FAIL)) {
                return;
            }
            LiveStreamResultReport(liveHttpDns, code, msg, eventName, requestTime);
            LiveRDSEventManager.getInstance().putReport(key, FAIL);
            // failCount grows only for fails that were actually posted, and the quit report sends
            // it.
            LiveRDSEventManager.getInstance().failCount += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRDSEventSuccess(String eventName, long requestTime) {
        try {
            LiveRDSDNSBean liveHttpDns = LiveRDSEventManager.getInstance().getLiveHttpDns();
            if (liveHttpDns == null) {
                return;
            }
            String key = liveHttpDns.selectIp + LiveRDSEventManager.getInstance().processId;
            // The first success time is kept even when the success itself is a duplicate and is
            // skipped below.
            if (LiveRDSEventManager.getInstance().fisrtSuccessTime == 0) {
                LiveRDSEventManager.getInstance().fisrtSuccessTime = System.currentTimeMillis();
            }
            if (LiveRDSEventManager.getInstance().hasReaport(key, SUCCESS)) {
                return;
            }
            // Code 0 marks success, so the first-success duration is reported rather than 0.
            LiveStreamResultReport(liveHttpDns, 0, null, eventName, requestTime);
            LiveRDSEventManager.getInstance().putReport(key, SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateTransactionId() {
        transactionId = UniqId.getUniqId();
    }

}
