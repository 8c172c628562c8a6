/*
 * Resolves live CDN hosts through an HTTP DNS service, ranks each host's addresses by ping and
 * stores the result in the LiveHttpDnsManager cache. addTask throttles rounds and submits one
 * LiveHttpDnsTask per host to a shared pool; each task calls httpDnsExecute, which falls back once
 * to a backup lookup chain on failure. A shared counter of outstanding hosts goes down as hosts
 * finish, and a ParseFinishEvent is posted when a successful host brings it to zero.
 */
package com.dorvinia.squeak.live.common.cdn;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;
import com.dorvinia.squeak.live.common.base.utils.WeakRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LiveHandleHttpDns {
    /**
     * Minimum gap in milliseconds between two accepted addTask rounds, checked against the
     * timestamp kept in the manager.
     */
    private static final int WAITTING_TASK_TIME = 10 * 1000;

    /**
     * Built by the first addTask and reused, so the concurrency passed to later calls does not
     * change its size.
     */
    private ThreadPoolExecutor mPool;
    private static final int PING_TIMES = 3;
    /**
     * Markers in the configured API strings: the host marker takes dnsHost, the IP marker takes
     * the first address from the backup IP lookup.
     */
    private static final String REPLACE_DNSHOST = "@[dnsHost]";
    private static final String REPLACE_DNSIP = "@[dnsIp]";
    /**
     * Set by the manager when a new host list arrives; the first successful host then clears the
     * whole cache before adding itself and resets the flag, so later hosts of the round
     * accumulate.
     */
    private boolean isNeedClear = false;

    /**
     * Hosts still in flight this round: counted up by addTask, counted down by the success
     * callback below and by the terminal failure branches of the backup chain.
     */
    private volatile int treadTimes = 0;//存放当前线程池任务数量

    /**
     * 请求HttpDns
     *
     * @param dns 传入到HttpDns访问域
     */
    private void httpDnsExecute(final LiveHttpDns dns, final String ipRegex) {
        final String url = dns.dnsApi.replace(REPLACE_DNSHOST, dns.dnsHost);
        // This callback is passed down through the backup chain, so a host resolved by either the
        // primary or the backup API ends up here.
        requestHttpCdnDNSIp(dns, url, ipRegex, new BaseCallback<List<String>>() {
            @Override
            public void onResponse(List<String> object) {
                treadTimes--;
                // Ranking pings each address synchronously on the HTTP callback thread; ipBestList
                // becomes null when no address passed every ping.
                dns.cdnIPs = object;
                dns.ipBestList = getBestIpFromIpList(dns, ipRegex, url);
                if (isNeedClear) {
                    LiveHttpDnsManager.getInstance().clearLiveHttpDns();
                    isNeedClear = false;
                }
                LiveHttpDnsManager.getInstance().addLiveHttpDns(dns);
                // Only this success path checks the counter, so the event fires when a successful
                // host brings it to zero or below.
                if (treadTimes <= 0) {
                    //所有解析完成
                    EventBus.getDefault().post(new ParseFinishEvent());
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns$4");
                    LogzTagUtils.i("LiveHttpDns ParseFinishEvent");
                }
            }
        });
    }

    /**
     * dns请求
     */
    private void requestHttpCdnDNSIp(final LiveHttpDns dns, final String ip, final String ipRegex, final BaseCallback<List<String>> callback) {
        // A new client per call with 8-second read and write timeouts; the ip parameter holds the
        // full request URL.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .build();
        final String url = ip;
        Request.Builder builder = new Request.Builder().url(url).get();
        // Headers come from the JSON parsed in LiveHttpDns.from; a null map means none are added.
        if (dns.header != null && dns.header.size() > 0) {
            for (String key : dns.header.keySet()) {
                builder.addHeader(key, dns.header.get(key));
            }
        }
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error starts the backup chain, which runs at most once per host
                // because of hasRetry.
                httpCdnDNSRetry(dns, ipRegex, callback);
                LiveRdsDnsUtils.postLievStreamRtmpList(url, null, 0, "Fail: " + e.getMessage(), ConnectivityUtils.getCurrentNetworkType());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    List<String> ips = new ArrayList<>();
                    if (responseData.length() > 0) {
                        // One address per line; splitting a non-empty body always yields at least
                        // one element, so the callback runs for every non-empty body, even when no
                        // line matched.
                        String[] ipData = responseData.split("\n");
                        if (ipData != null && ipData.length > 0) {
                            for (String ip : ipData) {
                                if (ip.trim().matches(ipRegex)) {
                                    ips.add(ip);
                                }
                            }
                            if (callback != null) {
                                callback.onResponse(ips);
                            }
                        }
                    }

                    // An empty result, including an empty body, also starts the backup chain; when
                    // lines existed but none matched, the callback above has already run with the
                    // empty list.
                    if (ips.size() <= 0) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns$1");
                        LogzTagUtils.i("LiveHttpDns requestHttpCdnDNSIp size < 0 url = %s", url);
                        httpCdnDNSRetry(dns, ipRegex, callback);
                        LiveRdsDnsUtils.postLievStreamRtmpList(url, null, 0, "Fail: LiveHttpDns requestHttpCdnDNSIp size < 0", ConnectivityUtils.getCurrentNetworkType());
                    } else {
                        LiveRdsDnsUtils.postLievStreamRtmpList(url, ips, ips.size(), "Success", ConnectivityUtils.getCurrentNetworkType());
                    }
                } else {
                    // Any non-2xx status also takes the backup path.
                    httpCdnDNSRetry(dns, ipRegex, callback);
                    LiveRdsDnsUtils.postLievStreamRtmpList(url, null, 0, "Fail: LiveHttpDns requestHttpCdnDNSIp code = 500", ConnectivityUtils.getCurrentNetworkType());
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns$1");
                    LogzTagUtils.i("LiveHttpDns requestHttpCdnDNSIp code = 500 url = %s", url);
                }
            }
        });
    }


    /**
     * backupDnsApi 兜底策略重试
     */
    private void httpCdnDNSRetry(LiveHttpDns dns, String ipRegex, BaseCallback<List<String>> callback) {
        // Runs only on a host's first failure; later failures do nothing here and leave the
        // counter unchanged.
        if (dns != null && !dns.hasRetry) {
            dns.hasRetry = true;
            // Step one asks backupDnsIpApi, with the host filled in, for a semicolon-separated
            // address list.
            final String url = dns.backupDnsIpApi.replace(REPLACE_DNSHOST, dns.dnsHost);
            httpBackupDnsIp(url, ipRegex, new BaseCallback<List<String>>() {
                @Override
                public void onResponse(List<String> object) {
                    if (object != null && object.size() > 0) {
                        String backupUrl = dns.backupDnsApi.replace(REPLACE_DNSHOST, dns.dnsHost);
                        // Step two fills the IP marker of backupDnsApi with the first returned
                        // address and repeats the primary request against it with the original
                        // callback.
                        backupUrl = backupUrl.replace(REPLACE_DNSIP, object.get(0));
                        requestHttpCdnDNSIp(dns, backupUrl, ipRegex, callback);
                        LiveRdsDnsUtils.postLievStreamRtmpHttpDnsList(url, backupUrl, "Success", ConnectivityUtils.getCurrentNetworkType());
                    } else {
                        treadTimes--;
                    }
                }
            });
        }
    }

    /**
     * backupDnsIpApi 兜底策略
     */
    private void httpBackupDnsIp(final String ip, final String ipRegex, final BaseCallback<List<String>> callback) {
        // Same timeouts as the primary request; configured headers are not sent here.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(new Request.Builder().url(ip).get().build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns$3");
                        LogzTagUtils.i("LiveHttpDns requestHttpCdnDNSIp size < 0 url = %s,e", ip, e.toString());
                        // Each terminal branch of this lookup decrements the counter, since no
                        // result will reach httpDnsExecute for this host.
                        treadTimes--;
                        try {
                            LiveRdsDnsUtils.postLievStreamRtmpHttpDnsList(ip, "", "Fail: " + e.getMessage(), ConnectivityUtils.getCurrentNetworkType());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.isSuccessful()) {
                                String responseData = response.body().string();
                                List<String> ips = new ArrayList<>();
                                if (responseData.length() > 0) {
                                    String[] ipData = responseData.split(";");//返回结果以;分割
                                    if (ipData != null && ipData.length > 0) {
                                        for (String ip : ipData) {
                                            if (ip.trim().matches(ipRegex)) {
                                                ips.add(ip);
                                            }
                                        }
                                    }

                                    // A non-empty body reaches the callback even with no matching
                                    // address; the callback's empty-list branch then does the
                                    // decrement.
                                    if (callback != null) {
                                        callback.onResponse(ips);
                                    }
                                } else {
                                    treadTimes--;
                                    LiveRdsDnsUtils.postLievStreamRtmpHttpDnsList(ip, "", null, ConnectivityUtils.getCurrentNetworkType());
                                }
                            } else {
                                treadTimes--;
                                LiveRdsDnsUtils.postLievStreamRtmpHttpDnsList(ip, "", null, ConnectivityUtils.getCurrentNetworkType());
                            }
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns$3");
                            LogzTagUtils.e(e);
                            treadTimes--;
                            LiveRdsDnsUtils.postLievStreamRtmpHttpDnsList(ip, "", "Fail: " + e.getMessage(), ConnectivityUtils.getCurrentNetworkType());
                        }
                    }
                });
    }

    /**
     * Sorts both lists in place by ascending ping time, swapping addresses at the same indices,
     * and returns ipList itself; ipList must be at least as long as pingTimeList. Example: times
     * [30, 10, 20] with [A, B, C] become [10, 20, 30] and [B, C, A].
     */
    private List<String> sortIpList(List<Float> pingTimeList, List<String> ipList) {
        if (pingTimeList == null || pingTimeList.size() == 0 || ipList == null || ipList.size() == 0) {
            return null;
        }

        for (int i = 0; i < pingTimeList.size(); i++) {
            for (int j = i + 1; j < pingTimeList.size(); j++) {
                if (pingTimeList.get(i) > pingTimeList.get(j)) {
                    float temp = pingTimeList.get(j);
                    pingTimeList.set(j, pingTimeList.get(i));
                    pingTimeList.set(i, temp);

                    String tempS = ipList.get(j);
                    ipList.set(j, ipList.get(i));
                    ipList.set(i, tempS);
                }
            }
        }
        return ipList;
    }

    /**
     * Keeps only addresses that answered all PING_TIMES pings, ordered by mean ping time, fastest
     * first; returns null when nothing is cached, nothing passed or an exception occurs.
     */
    private List<String> getBestIpFromIpList(LiveHttpDns dns, String ipRegex, String url) {
        try {
            if (dns == null) {
                return null;
            }
            if (dns.cdnIPs == null || dns.cdnIPs.size() == 0) {
                return null;
            }


            List<String> ipList = new ArrayList<>();
            List<Float> tempPingTimeList = new ArrayList<>();
            for (String ip : dns.cdnIPs) {
                float pingTimeCount = 0;
                int pingSuccessCount = 0;
                for (int j = 0; j < PING_TIMES; j++) {
                    // Blank or non-matching addresses are never pinged, so their count stays 0 and
                    // they are dropped.
                    if (!TextUtils.isNullOrEmpty(ip) && ip.trim().matches(ipRegex)) {
                        float pingTime = PlatformHttpUtils.ping(ip);
                        // A ping result of 0 counts as a failure; it zeroes the count and stops
                        // pinging, which drops the address.
                        if (pingTime != 0) {
                            pingSuccessCount++;
                            pingTimeCount += pingTime;
                        } else {
                            pingSuccessCount = 0;
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns");
                            LogzTagUtils.i("LiveHttpDns getBestIpFromIpList url = %s, add ip = %s pingTime = 0", url, ip);
                            break;
                        }
                    }
                }

                if (pingSuccessCount != 0) {
                    //如果都ping成功
                    float bestPingTime = pingTimeCount / pingSuccessCount;
                    tempPingTimeList.add(bestPingTime);
                    ipList.add(ip);
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns");
                    LogzTagUtils.i("LiveHttpDns getBestIpFromIpList url = %s, add ip = %s", url, ip);
                }
            }

            return sortIpList(tempPingTimeList, ipList);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns");
            LogzTagUtils.e(e);
        }
        return null;
    }


    public void addTask(List<LiveHttpDns> dnsList, String ipRegex, int concurrency) {
        long currentTime = System.currentTimeMillis();
        // The manager's setLastTimeClear sets this timestamp to 0, letting the next call through
        // at once.
        if (currentTime - LiveHttpDnsManager.getInstance().getLastHttpDnsTime() < WAITTING_TASK_TIME) {
            //10s内不重新请求
            return;
        }

        // Stored before the argument checks, so even a call that returns for an empty pattern or
        // list starts a new 10-second window.
        LiveHttpDnsManager.getInstance().setLastHttpDnsTime(currentTime);

        if (TextUtils.isEmpty(ipRegex)) {
            return;
        }

        if (dnsList == null || dnsList.size() == 0) {
            return;
        }

        // Core size is concurrency capped at 8, maximum is concurrency: 3 gives 3 and 3, 12 gives
        // 8 and 12. A concurrency below 1 makes the first pool construction throw.
        int corePoolSize = 8;
        if (concurrency < 8) {
            corePoolSize = concurrency;
        }


        if (mPool == null) {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            mPool = new ThreadPoolExecutor(corePoolSize, concurrency, 2, TimeUnit.SECONDS, queue);
            mPool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        }


        // Each round restarts the counter, dropping counts left from an unfinished earlier round.
        treadTimes = 0;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/cdn/LiveHandleHttpDns");
        LogzTagUtils.i("LiveHttpDns addTask");
        for (LiveHttpDns dns : dnsList) {
            LiveHttpDnsTask liveHttpDnsTask = new LiveHttpDnsTask(dns, this, ipRegex);
            mPool.submit(liveHttpDnsTask);
            treadTimes++;
        }
    }

    public void setNeedClear(boolean needClear) {
        isNeedClear = needClear;
    }


    /**
     * Submitted once per host; it only starts the request, because the HTTP call is enqueued and
     * its result arrives on OkHttp's callback thread.
     */
    private static class LiveHttpDnsTask extends WeakRunnable<LiveHandleHttpDns> {
        private LiveHttpDns mLiveHttpDns;
        private String mIpRegex;

        public LiveHttpDnsTask(LiveHttpDns liveHttpDns, LiveHandleHttpDns liveHandleHttpDns, String ipRegex) {
            super(liveHandleHttpDns);
            mLiveHttpDns = liveHttpDns;
            mIpRegex = ipRegex;
        }

        @Override
        public void run(@NonNull LiveHandleHttpDns liveHandleHttpDns) {
            if (liveHandleHttpDns != null) {
                liveHandleHttpDns.httpDnsExecute(mLiveHttpDns, mIpRegex);
            }
        }
    }
}
