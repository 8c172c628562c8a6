/*
 * Resolves CDN addresses for a list of CdnDNS entries and picks the fastest reachable IP for each
 * one. doTask sends the "1@cdnDNS" resource scene, guarded by a running flag. execute, on the IO
 * thread pool, requests each entry's URL through httpCdnDNS. That call parses the body according
 * to resultType into suggested and backup lists, then calls back so getBestIpFromCdnDNS can ping
 * them. When a request returns non-200 or yields no IPs, httpCdnDNSRetry resolves the host through
 * an HTTP DNS lookup and re-requests once using the IP. The singleton shares the listener, the
 * event model and the running flag across these calls.
 */
package com.dorvinia.squeak.common.base.network.cdn;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.cdn.checker.CdnDNSListener;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.network.scene.ITResourceScene;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.dorvinia.squeak.common.base.network.cdn.CdnDNS.CDN_DNS_RESULT_TYPE_DILIAN;
import static com.dorvinia.squeak.common.base.network.cdn.CdnDNS.CDN_DNS_RESULT_TYPE_WANGSU;
import static com.dorvinia.squeak.common.base.network.cdn.CdnDNS.TAG;

/**
 * 平台cdnDNS工具类
 */
public class CdnDNSUtils {

    private static final String KEY_CDNDNS_HOST_ARRAY = "cdndns_host_array";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private static volatile CdnDNSUtils mInstance;
    private CDNEventModel mCDNEventModel;
    private ITResourceScene mITResourceScene;
    private CdnDNSListener mCdnDNSListener;
    /**
     * Set to true by doTask(boolean, listener) once the network check passes, and cleared in
     * execute's finally block. While it is true, further doTask calls return immediately.
     */
    private boolean doTask;

    /**
     * Kept so that a new request (isNewRequest true) can unsubscribe the previous scene
     * subscription.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseResource>> observer;

    /**
     * 最终的selectAddr,以及最优ip的ping值 和 地址类型
     */
    private void getBestIpFromCdnDNS(CdnDNS cdnDNS) {
        if (cdnDNS == null) {
            return;
        }
        try {
            LogzTagUtils.e(TAG + " step 3 begin,getBestIpFromCdnDNS=%s", cdnDNS.url);
            /**
             *
             * 优先ping建议ip列表
             * 默认选取timediff值最小的ping值
             */

            //ping建议ip列表
            LogzTagUtils.d(TAG + " use sugList");
            // Suggested IPs are tried first; getBestIpFromIpList writes the winner into minTime
            // and selectAddr.
            getBestIpFromIpList(cdnDNS, cdnDNS.cdnIPs.sugList);

            /*最优时间为0,需要ping 备份ip列表*/
            if (cdnDNS.minTime == 0) {
                //ping备份IP列表
                LogzTagUtils.d(TAG + " use bakList");
                // Backup IPs are pinged only when the suggested list left minTime at zero, meaning
                // no suggested IP produced an average.
                getBestIpFromIpList(cdnDNS, cdnDNS.cdnIPs.bakList);
            }

            // selectAddr stays null when no IP in either list was pinged with a result, so only a
            // real pick is logged.
            if (cdnDNS.selectAddr != null) {
                LogzTagUtils.e(TAG + " step 3 end,selectAddr=%s,minTime=%s，resultType=%s", cdnDNS.selectAddr, cdnDNS.minTime, cdnDNS.resultType);
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }

    }

    /**
     * ping原始ipList 获取ping值和最终的最优ip
     *
     * @param list
     */
    private void getBestIpFromIpList(CdnDNS cdnDNS, List<String> list) {
        // An empty or null list returns without touching minTime or selectAddr, which lets the
        // caller fall through to the backup list.
        try {
            if (cdnDNS == null || list == null || list.size() == 0) {
                return;
            }
            //ping ip列表
            for (String ipStr : list) {
                float pingTime = 0;
                int count = 0;
                // Each address is pinged up to three times. A zero ping result resets the running
                // sum to zero and stops pinging that address.
                for (int i = 0; i < 3; i++) {

                    // Null, blank, and non-IPv4 entries are never pinged, so their count stays 0
                    // and they are never selected.
                    if (ipStr != null && !TextUtils.isNullOrEmpty(ipStr.trim())) {

                        String regex = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$";
                        boolean isIp = ipStr.trim().matches(regex);
                        if (isIp) {

                            float pingTimeTemp = PlatformHttpUtils.ping(ipStr);
                            LogzTagUtils.d(TAG + " i=%s,ping=%s, time=%s", i, ipStr, pingTimeTemp);
                            if (pingTimeTemp != 0) {
                                pingTime += pingTimeTemp;
                                count++;
                            } else {
                                pingTime = 0;
                                break;
                            }

                        }
                    }
                }

                if (count != 0) {
                    // Example: pings of 20, 30 and 40 give a sum of 90 over a count of 3, so the
                    // average is 30.
                    float averageTime = pingTime / count;
                    LogzTagUtils.d(TAG + "  average time=%s", averageTime);

                    // A minTime of zero counts as unset, so the first averaged address is taken.
                    // Later addresses replace it only when strictly faster, so on a tie the
                    // earlier address is kept.
                    if (cdnDNS.minTime == 0) {
                        cdnDNS.minTime = averageTime;
                        cdnDNS.selectAddr = ipStr;
                    } else if (cdnDNS.minTime > averageTime) {
                        cdnDNS.minTime = averageTime;
                        cdnDNS.selectAddr = ipStr;
                    }
                }
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }


    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static CdnDNSUtils getInstance() {
        if (mInstance == null) {
            synchronized (CdnDNSUtils.class) {
                if (mInstance == null) {
                    mInstance = new CdnDNSUtils();
                }
            }
        }
        return mInstance;
    }

    public void clear() {
        // The next getCDNEventModel() call then creates a fresh model.
        mCDNEventModel = null;
    }

    /**
     * 通过平台请求cdn DNS的信息
     */
    public void doTask(CdnDNSListener cdnDNSListener) {
        // Passes isNewRequest as false, so an earlier subscription and listener are not cancelled.
        doTask(false, cdnDNSListener);
    }

    /**
     * Runs on the shared IO thread pool. A null list does nothing except clear the running flag in
     * finally.
     */
    public void execute(List<CdnDNS> cdnDnsList, CdnDNSListener cdnDNSListener) {
        TiyaIOThreadExecutor.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cdnDnsList != null) {
                        // Replaces any listener from an earlier run, so only the latest caller
                        // gets onFinish.
                        mCdnDNSListener = cdnDNSListener;
                        long startParse = System.currentTimeMillis();
                        // A one-element array lets the anonymous callback increment a counter
                        // shared across all entries.
                        final int[] count = new int[1];
                        for (CdnDNS cdnDns: cdnDnsList) {
                            CdnDNSUtils.httpCdnDNS(cdnDns, new ResultParseListener() {
                                @Override
                                public void onParse(CdnDNS cdnDNS) {
                                    try {
                                        LogzTagUtils.d(TAG + " onParse");
                                        // Pinging happens inside the parse callback, so it runs on
                                        // whatever thread delivers onParse.
                                        getBestIpFromCdnDNS(cdnDNS);
                                        count[0]++;
                                        LogzTagUtils.d(TAG +
                                                " parse cdn count=%s,total count=%s", count[0], cdnDnsList.size());
                                        //请求完成Callback
                                        if (count[0] == cdnDnsList.size() && mCdnDNSListener != null) {
                                            long parseTotalTime = System.currentTimeMillis() - startParse;
                                            LogzTagUtils.e(TAG + " step 5 , callback onFinish(),total time=%s,mCdnDNSListener=%s", parseTotalTime, mCdnDNSListener);
                                            mCdnDNSListener.onFinish();
                                        }
                                    } catch (Exception e) {
                                        LogzTagUtils.e(e);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                } finally {
                    LogzTagUtils.e("CdnDNS --------------------------end-------------------------------");
                    // Clearing the flag here lets a later doTask start a new request even if an
                    // exception occurred above.
                    doTask = false;
                }
            }
        });
    }

    public CDNEventModel getCDNEventModel() {
        // Lazily creates the model. After clear(), a new empty model is returned.
        if (mCDNEventModel == null) {
            mCDNEventModel = new CDNEventModel();
        }
        return mCDNEventModel;
    }

    /**
     * 通过平台请求cdn DNS的信息
     */
    public synchronized void doTask(boolean isNewRequest, CdnDNSListener cdnDNSListener) {
        // A call made while a task is running is ignored, including its listener.
        if (doTask) {
            return;
        }
        LogzTagUtils.e("CdnDNS --------------------------start-------------------------------");
        //step 0 doTask前必须检查网络是否可用
        if (!ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
            LogzTagUtils.d(TAG + " is not connect");
            return;
        }
        doTask = true;
        if (isNewRequest) {
            //cancel之前的所有任务
            if (observer != null) {
                // The previous subscription is dropped before a new one is made, and
                // cancelCallBack then stops any pending execute run from calling onFinish.
                observer.unSubscribe();
            }
            cancelCallBack();
        }
        LogzTagUtils.e(TAG + " step 1 , sendResourceScene id=%s", "1@cdnDNS");
        // onSucceed is empty; the observer is kept only so it can be unsubscribed later, and the
        // listener is handed to the scene instead.
        observer = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseResource>>() {
            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseResource> sceneResult) {

            }
        };
        CommonSceneWrapper.getInstance().sendITResourceScene("1@cdnDNS", cdnDNSListener)
                .asObservable()
                .subscribe(observer);
    }

    public void cancelCallBack() {
        mCdnDNSListener = null;
    }

    /*
     * http请求工具
     */
    public static void httpCdnDNS(CdnDNS cdnDNS, ResultParseListener resultParseListener) {


        LogzTagUtils.d(TAG + " httpcdnDNS host=%s", cdnDNS.url);
        try {
            // The entry's header map goes with the GET, and the response is handled inside the
            // connection callback.
            PlatformHttpUtils.openUrlConnByGetMethod(cdnDNS.url, "", cdnDNS.header, 2000, 2000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) {
                    try {
                        // A non-200 status triggers the IP-based retry. A 200 with an empty body
                        // neither parses nor retries, so onParse is never called for that entry.
                        if (urlConnection.getResponseCode() == 200) {
                            String result = IOUtils.toString(urlConnection.getInputStream());
                            LogzTagUtils.d(TAG + " httpcdnDNS result = %s", result);
                            if (result.length() > 0) {
                                // Type 1 is plain text with one IP per line, and type 2 is a JSON
                                // object with "sug" and "bak" arrays. Any other type sends the raw
                                // bytes to the server parse scene.
                                switch (cdnDNS.resultType) {
                                    case CDN_DNS_RESULT_TYPE_WANGSU:
                                        String[] ips = result.split("\n");
                                        List<String> iplist = new ArrayList<>();
                                        if (null != ips && ips.length > 0) {
                                            for (String ip : ips) {
                                                //判断是否为有效IP地址
                                                String regex = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$";
                                                boolean isIp = ip.trim().matches(regex);
                                                if (isIp) {
                                                    //正则验证
                                                    iplist.add(ip);
                                                }
                                            }

                                        }
                                        // This replaces any previous suggested list. When no line
                                        // was a valid IP, the entry is retried through an IP
                                        // address instead of being parsed.
                                        cdnDNS.cdnIPs.sugList = iplist;
                                        if (cdnDNS.cdnIPs.sugList.size() == 0) {
                                            httpCdnDNSRetry(cdnDNS, resultParseListener);
                                        } else {
                                            if (resultParseListener != null) {
                                                resultParseListener.onParse(cdnDNS);
                                            }
                                        }
                                        break;
                                    case CDN_DNS_RESULT_TYPE_DILIAN:
                                        // A body that is not valid JSON throws here and is only
                                        // logged below, with no retry and no onParse.
                                        JSONObject obj = new JSONObject(result);

                                        if (obj.has("sug")) {
                                            //获取sug
                                            JSONArray array = obj.getJSONArray("sug");
                                            List<String> listSug = new ArrayList<>();
                                            for (int i = 0; i < array.length(); i++) {
                                                listSug.add(array.getString(i));
                                            }

                                            cdnDNS.cdnIPs.sugList = listSug;
                                        }
                                        if (obj.has("bak")) {
                                            List<String> listBak = new ArrayList<>();
                                            JSONArray array = obj.getJSONArray("bak");
                                            for (int i = 0; i < array.length(); i++) {
                                                listBak.add(array.getString(i));
                                            }

                                            cdnDNS.cdnIPs.bakList = listBak;
                                        }
                                        // A retry happens only when both lists are empty, since
                                        // either one alone is enough to ping.
                                        if (cdnDNS.cdnIPs.sugList.size() == 0 &&
                                                cdnDNS.cdnIPs.bakList.size() == 0) {
                                            httpCdnDNSRetry(cdnDNS, resultParseListener);
                                        } else {
                                            if (resultParseListener != null) {
                                                resultParseListener.onParse(cdnDNS);
                                            }
                                        }
                                        break;
                                    default:
                                        // getBytes() uses the platform default charset, and the
                                        // parse listener goes to the scene together with the
                                        // bytes.
                                        sendRequestResultParseScene(cdnDNS, ByteString.copyFrom(result.getBytes()), resultParseListener);
                                        break;
                                }

                            }
                        } else {
                            httpCdnDNSRetry(cdnDNS, resultParseListener);
                        }

                    } catch (Exception e) {
                        LogzTagUtils.e(e);
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * A null entry is ignored.
     */
    public static void httpCdnDNSRetry(CdnDNS cdnDNS, ResultParseListener resultParseListener) {
        if (cdnDNS == null) {
            return;
        }
        try {
            // The flag allows only one IP-based retry per entry. It is set before the re-request,
            // so a second failure ends here.
            if (cdnDNS.hasRequestedIpCdn) {
                return;
            }
            LogzTagUtils.d(TAG + " step 2 , request domain cdn fail,request ip cdn");
            // A malformed URL throws here, and the exception is only printed, so the entry never
            // reaches onParse.
            URL url = new URL(cdnDNS.url);
            String host = url.getHost();
            List<String> ips = httpDnsPod(host);
            // The flag is set even when the lookup returns nothing, so that entry cannot retry
            // again.
            cdnDNS.hasRequestedIpCdn = true;
            if (ips != null && ips.size() > 0) {
                switch (cdnDNS.resultType) {
                    case CDN_DNS_RESULT_TYPE_WANGSU:
                        cdnDNS.url = cdnDNS.url.replace(host, ips.get(0)+"/"+host);
                        break;
                    case CDN_DNS_RESULT_TYPE_DILIAN:
                        cdnDNS.url = cdnDNS.url.replace(host, ips.get(0));
                        break;
                }
                // Any other resultType keeps the URL unchanged but is still requested again.
                httpCdnDNS(cdnDNS, resultParseListener);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty list when nothing valid comes back or an error occurs, so
     * callers must check for null.
     */
    public static List<String> httpDnsPod(String host) {
        long start = System.currentTimeMillis();
        LogzTagUtils.d(TAG + " httpdns request ip cdn start = %s,host=%s", start, host);
        try {
            // The host is appended unencoded as the dn query parameter.
            String ip = "http://119.29.29.29/d?dn=" + host;

            final List<String> iplist = new ArrayList<>();
            PlatformHttpUtils.openUrlConnByGetMethod(ip, "", null, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) {
                    try {
                        if (urlConnection.getResponseCode() == 200) {
                            String result = IOUtils.toString(urlConnection.getInputStream());
                            LogzTagUtils.d(TAG + " httpdns request ip cdn result = %s", result);
                            if (result.length() > 0) {
                                String[] ips = result.split(";");
                                if (null != ips && ips.length > 0) {
                                    for (String ip : ips) {
                                        //判断是否为有效IP地址
                                        String regex = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$";
                                        boolean isIp = ip.trim().matches(regex);

                                        if (isIp) {
                                            //正则验证
                                            iplist.add(ip);
                                        }
                                    }

                                }

                            }
                        }
                    } catch (Exception e) {
                        LogzTagUtils.e(e);
                    }
                }
            });

            // The list is read right after the call returns, so only addresses added by the
            // callback before that point are returned.
            if (iplist.size() > 0) {
                long end = System.currentTimeMillis();
                LogzTagUtils.e("jdoe httpdns end = %s, time = %s", end, (end - start));
                return iplist;
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * The raw body and the parse listener go to the scene, and subscribe() with no observer just
     * starts it.
     */
    public static void sendRequestResultParseScene(CdnDNS cdnDNS, ByteString result, ResultParseListener resultParseListener) {
        CommonSceneWrapper.getInstance().sendITRequestResultParseScene(cdnDNS, result, resultParseListener)
                .asObservable()
                .subscribe();
    }
}
