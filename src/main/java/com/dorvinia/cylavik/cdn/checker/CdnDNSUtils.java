/*
 * Probes a list of CDN DNS endpoints, picks the fastest-responding address for each protocol type,
 * caches that choice in shared storage and later rewrites URLs with it. doTask fetches a resource
 * through QuasaFenNetChecker, procRequestResource turns it into CdnDNS entries, and execute
 * queries each one with httpCdnDNS, which falls back once to an address-based URL via
 * httpCdnDNSRetry. Each parsed entry is pinged by getBestIpFromCdnDNS and stored by
 * saveValidateResult, and resetHost reads those records to fill placeholders in a URL format. The
 * singleton holds the run flag, the completion listener and a lazily built event model, and the
 * Flowable overloads repeat the fetch and retry for result types 1 and 2 on the calling thread.
 */
package com.dorvinia.cylavik.cdn.checker;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.cylavik.cdn.QuasaFenNetChecker;
import com.dorvinia.cylavik.cdn.callback.ResultParseListener;
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.DNSExtraInAddress;
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils;
import com.dorvinia.cylavik.protocol.LZCommonPartPtlbuf;
import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.shared.SharedModel;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.shared.SharedStorage;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdnDNSUtils {

    /**
     * Storage key whose values list every host that has a saved result; resetHost and clearResult
     * walk this list.
     */
    private static final String KEY_CDNDNS_HOST_ARRAY = "cdndns_host_array";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile CdnDNSUtils mInstance;
    /**
     * True while a run started by doTask is in progress; doTask returns early while it is set, and
     * execute resets it.
     */
    private boolean doTask;
    /**
     * Receives onFinish once every entry in the current run has parsed; cancelCallBack nulls it.
     */
    private CdnDNSListener mCdnDNSListener;
    /**
     * Event data filled by resetHost; created lazily by getCDNEventModel and dropped by clear.
     */
    private CDNEventModel mCDNEventModel;
    /**
     * Resource id whose raw data goes to DNSExtraInAddress instead of being parsed as a CDN list.
     */
    private static final String DNS_ID = "100001@dns";
    /**
     * Resource id requested by doTask; its raw data is a protobuf cdnDNSList.
     */
    private static final String CDN_DNS_ID = "1@cdnDNS";

    /**
     * Fills cdnDNS.minTime and selectAddr. Suggested addresses are probed first, and backup
     * addresses only when minTime is still 0, meaning no suggested address gave a nonzero average.
     */
    private void getBestIpFromCdnDNS(CdnDNS cdnDNS) {
        if (cdnDNS == null) return;
        try {
            LogzUtils.e("CdnDNS step 3 begin,getBestIpFromCdnDNS=%s", cdnDNS.url);
            LogzUtils.d("CdnDNS use sugList");
            getBestIpFromIpList(cdnDNS, cdnDNS.cdnIPs.sugList);
            if (cdnDNS.minTime == 0) {
                LogzUtils.d("CdnDNS use bakList");
                getBestIpFromIpList(cdnDNS, cdnDNS.cdnIPs.bakList);
            }
            // selectAddr stays null when neither list yielded a usable address; saveValidateResult
            // then stores an empty string.
            if (cdnDNS.selectAddr != null) {
                LogzUtils.e("CdnDNS step 3 end,selectAddr=%s,minTime=%s，resultType=%s",
                        cdnDNS.selectAddr, cdnDNS.minTime,
                        cdnDNS.resultType);
            }
        } catch (Exception e) {
            LogzUtils.e(e);
        }
    }

    /**
     * Pings each dotted-quad IPv4 address up to three times and keeps the lowest average on
     * cdnDNS. minTime and selectAddr are only ever lowered, so calling this on a second list after
     * the first compares against the first list's best.
     */
    private void getBestIpFromIpList(CdnDNS cdnDNS, List<String> ipList) {
        float pingTime = 0;
        try {
            if (cdnDNS == null || ipList == null || ipList.size() == 0) {
                return;
            }
            // Entries that fail the IPv4 check still run the three loop turns but never ping, so n
            // stays 0 and the entry is skipped.
            for (String einterAddr : ipList) {
                int i = 0;
                float sum = 0, n = 0;
                while (i < 3) {
                    // The same pattern used elsewhere in this class: four dot-separated octets,
                    // each 0 to 255, with no trailing dot. It is checked on the trimmed string,
                    // but the untrimmed string is pinged and stored.
                    if (!TextUtils.isNullOrEmpty(einterAddr) && einterAddr.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                        pingTime = PlatformHttpUtils.ping(einterAddr);
                        LogzUtils.d("CdnDNS i=%s,ping=%s, time=%s", i, einterAddr, pingTime);
                        // A zero ping resets the sum and stops probing this address. For example,
                        // pings of 20 then 0 leave sum 0 and n 1, so the average is 0.
                        if (pingTime != 0) {
                            sum = sum + pingTime;
                            n++;
                        } else {
                            sum = 0;
                            break;
                        }
                    }
                    i++;
                }
                if (n == 0) {
                    continue;
                }
                // For example, pings of 20, 30 and 40 give sum 90 and n 3, so the average is 30.
                pingTime = sum / n;
                LogzUtils.d("CdnDNS  average time=%s", pingTime);
                // A stored minTime of 0 counts as unset, so any later address replaces it,
                // including one whose average came out 0.
                if (cdnDNS.minTime == 0) {
                    cdnDNS.minTime = pingTime;
                    cdnDNS.selectAddr = einterAddr;
                } else if (cdnDNS.minTime > pingTime) {
                    cdnDNS.minTime = pingTime;
                    cdnDNS.selectAddr = einterAddr;
                }
            }
        } catch (Exception e) {
            LogzUtils.e(e);
        }
    }


    /**
     * Double-checked lazy singleton. The lock is taken only while no instance exists yet.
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

    /**
     * Fetches the endpoint with a 2000 ms connect and read timeout and hands the filled CdnDNS to
     * listener.onParse. A non-200 status, or a parse that yields no addresses, goes to
     * httpCdnDNSRetry instead. An empty 200 body calls neither the listener nor the retry.
     */
    public static void httpCdnDNS(CdnDNS data, ResultParseListener listener) {
        LogzUtils.d("CdnDNS httpcdnDNS host=%s", data.url);
        try {
            PlatformHttpUtils.openUrlConnByGetMethod(data.url, "", data.header, 2000, 2000, connection -> {
                try {
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String result = IOUtils.toString(connection.getInputStream());
                        LogzUtils.d("CdnDNS httpcdnDNS result = %s", result);
                        String[] ipListStr;
                        if (result.length() > 0) {
                            switch (data.resultType) {
                                // Type 1 body is one address per line. Only lines that pass the
                                // IPv4 check are kept, and they become sugList.
                                case 1: {
                                    ipListStr = result.split("\n");
                                    List<String> ipList = new ArrayList<>();
                                    if (ipListStr != null && ipListStr.length > 0) {
                                        for (String ip : ipListStr) {
                                            if (ip.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                ipList.add(ip);
                                            }
                                        }
                                    }
                                    data.cdnIPs.sugList = ipList;
                                    if (data.cdnIPs.sugList.size() == 0) {
                                        httpCdnDNSRetry(data, listener);
                                    } else {
                                        if (listener != null) {
                                            listener.onParse(data);
                                        }
                                    }
                                    break;
                                }
                                // Type 2 body is a JSON object with optional "sug" and "bak"
                                // string arrays. A missing key leaves that list as it was on data.
                                case 2: {
                                    JSONObject responseResultInfo = new JSONObject(result);
                                    if (responseResultInfo.has("sug")) {
                                        List<String> sugArray = new ArrayList<>();
                                        JSONArray object = responseResultInfo.getJSONArray("sug");
                                        for (int i = 0; i < object.length(); i++) {
                                            sugArray.add(object.getString(i));
                                        }
                                        data.cdnIPs.sugList = sugArray;
                                    }
                                    if (responseResultInfo.has("bak")) {
                                        List<String> bakArray = new ArrayList<>();
                                        JSONArray object = responseResultInfo.getJSONArray("bak");
                                        for (int i = 0; i < object.length(); i++) {
                                            bakArray.add(object.getString(i));
                                        }
                                        data.cdnIPs.bakList = bakArray;
                                    }
                                    // A retry happens only when both lists end up empty. One
                                    // nonempty list is enough to report success.
                                    if (data.cdnIPs.sugList.size() == 0
                                            && data.cdnIPs.bakList.size() == 0) {
                                        httpCdnDNSRetry(data, listener);
                                    } else {
                                        if (listener != null) {
                                            listener.onParse(data);
                                        }
                                    }
                                    break;
                                }

                                // Any other result type is sent as raw bytes to QuasaFenNetChecker
                                // for parsing. The reply is observed on the Android main thread
                                // and applied by procRequestResultParse, and errors are only
                                // logged.
                                default: {
                                    QuasaFenNetChecker.getResultParse(data.resultType, ByteString.copyFrom(result.getBytes()))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(response -> {
                                                procRequestResultParse(response, data, listener);
                                            }, error -> {
                                                LogzUtils.d(error);
                                            });
                                    break;
                                }
                            }
                        }
                    } else {
                        httpCdnDNSRetry(data, listener);
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }

            });
        } catch (Exception e) {
            LogzUtils.e(e);
        }
    }


    /**
     * Retries once against an address-based URL. hasRequestedIpCdn is set before the second
     * httpCdnDNS call, so a second failure stops here instead of looping between the two methods.
     */
    public static void httpCdnDNSRetry(CdnDNS data, ResultParseListener listener) {
        try {
            if (data == null) return;
            if (data.hasRequestedIpCdn) return;
            LogzUtils.d("CdnDNS step 2 , request domain cdn fail,request ip cdn");
            URL url = new URL(data.url);
            List<String> list = httpDnsPod(url.getHost());
            data.hasRequestedIpCdn = true;
            // When no address comes back, no second request is made and the listener is never
            // called for this entry.
            if (list != null && list.size() > 0) {
                switch (data.resultType) {
                    case 1:
                        // For type 1 the host becomes "address/host". For example, host h resolved
                        // to v turns the host part into "v/h". For type 2 the host is replaced by
                        // the address alone.
                        data.url = data.url.replace(url.getHost(), list.get(0) + "/" + url.getHost());
                        break;
                    case 2:
                        data.url = data.url.replace(url.getHost(), list.get(0));
                        break;
                }
                httpCdnDNS(data, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves host over an HTTP DNS query with a 5000 ms timeout. The response is split on ';'
     * and only IPv4 entries are kept. Returns null when nothing valid was collected, including on
     * any exception.
     */
    public static List<String> httpDnsPod(String host) {
        long start = System.currentTimeMillis();
        LogzUtils.d("CdnDNS httpdns request ip cdn start = %s,host=%s", start, host);
        try {
            List<String> mDnsList = new ArrayList<>();
            PlatformHttpUtils.openUrlConnByGetMethod(
                    "http://119.29.29.29/d?dn=" + host, "", null, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection connection) {
                            try {
                                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    String result = IOUtils.toString(connection.getInputStream());
                                    LogzUtils.d("CdnDNS httpdns request ip cdn result = %s", result);
                                    String[] ipListStr;
                                    if (result.length() > 0) {
                                        ipListStr = result.split(";");
                                        if (ipListStr != null && ipListStr.length > 0) {
                                            for (String ip : ipListStr) {
                                                if (ip.trim()
                                                        .matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                    mDnsList.add(ip);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogzUtils.e(e);
                            }
                        }
                    });

            // The list is filled inside the connection listener, so its size is read only after
            // openUrlConnByGetMethod returns.
            if (mDnsList.size() > 0) {
                long end = System.currentTimeMillis();
                LogzUtils.e("jdoe httpdns end = %s, time = %s", end, end - start);
                return mDnsList;
            }
        } catch (Exception e) {
            LogzUtils.e(e);
        }
        return null;
    }


    /**
     * Handles the resource reply for one id. Replies with a nonzero rcode or no raw data, and ids
     * other than the two constants, are ignored.
     */
    private static void procRequestResource(LZUserCommonPtlbuf.ResponseResource response, String id,
                                            CdnDNSListener listener) {
        if (response.getRcode() == 0 && response.hasRawData()) {
            if (DNS_ID.equals(id)) {
                DNSExtraInAddress.saveDNSExtrInAddressData(response.getRawData().toByteArray());
            } else if (CDN_DNS_ID.equals(id)) {
                try {
                    LZModelsPtlbuf.cdnDNSList cdnDNSList = LZModelsPtlbuf.cdnDNSList.parseFrom(response.getRawData());
                    // An empty CDN list clears every cached result, so resetHost falls back to
                    // original URLs.
                    if (cdnDNSList.getDnsListCount() > 0) {
                        CdnDNSList list = new CdnDNSList();
                        list.copyWithProtoBufCdnDNSList(cdnDNSList);
                        getInstance().execute(list.dnsList, listener);
                    } else {
                        getInstance().clearResult();
                    }
                } catch (Exception e) {
                    LogzUtils.e(e);
                }
            }

        }
    }


    /**
     * Replaces data.cdnIPs with the protobuf-decoded lists and notifies the listener. A nonzero
     * rcode, missing raw data or a decode failure leaves data untouched and skips the callback.
     */
    private static void procRequestResultParse(LZCommonPartPtlbuf.ResponseResultParse response, CdnDNS data,
                                               ResultParseListener listener) {
        if (response.getRcode() == 0 && response.hasRawData()) {
            try {
                LZModelsPtlbuf.cdnIPs cdnIPs = LZModelsPtlbuf.cdnIPs.parseFrom(response.getRawData());
                CdnIPs cdn = new CdnIPs();
                cdn.copyWithProtoBufCdnIPs(cdnIPs);
                if (data != null) {
                    data.cdnIPs = cdn;
                    if (listener != null) {
                        listener.onParse(data);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                LogzUtils.e(e);
            }
        }
    }

    /**
     * Writes three kinds of records. Each host is added to the host-array key, each host key gets
     * the resultType as a value, and the resultType key gets the chosen address. resetHost follows
     * this chain from host to type to address.
     */
    private void saveValidateResult(CdnDNS cdnDNS) {
        if (cdnDNS == null) return;
        LogzUtils.e("CdnDNS step 4 , saveValidateResult");
        List<String> cacheDNSArray = SharedStorage.getInstance().getValues(KEY_CDNDNS_HOST_ARRAY);
        // Checking the existing values first keeps duplicates out of the host array and out of
        // each host's type list.
        for (String host : cdnDNS.hosts) {
            if (!cacheDNSArray.contains(host)) {
                SharedModel sharedModel = new SharedModel();
                sharedModel.key = KEY_CDNDNS_HOST_ARRAY;
                sharedModel.value = host;
                SharedStorage.getInstance().addShaedModelForce(sharedModel);
            }
            List<String> currentProtocolList = SharedStorage.getInstance().getValues(host);
            if (!currentProtocolList.contains(String.valueOf(cdnDNS.resultType))) {
                SharedModel sharedModel = new SharedModel();
                sharedModel.key = host;
                sharedModel.value = String.valueOf(cdnDNS.resultType);
                SharedStorage.getInstance().addShaedModel(sharedModel);
            }
        }
        // The old address for this type is deleted first, so the type key ends up holding just the
        // newest selection.
        SharedStorage.getInstance().deleteSharedModel(String.valueOf(cdnDNS.resultType));

        SharedModel ipModel = new SharedModel();
        ipModel.key = String.valueOf(cdnDNS.resultType);
        // A null selection is saved as an empty string, which resetHost treats as having no
        // address and so returns the URL unchanged.
        ipModel.value = cdnDNS.selectAddr == null ? "" : cdnDNS.selectAddr;
        SharedStorage.getInstance().addShaedModel(ipModel);
    }

    /**
     * 取消回调
     */
    public void cancelCallBack() {
        // Only drops the listener reference; a later execute stores its own listener again.
        mCdnDNSListener = null;
    }

    public void clear() {
        // The next getCDNEventModel call builds a fresh model with reqTime 0, so resetHost records
        // a new request time.
        mCDNEventModel = null;
    }

    /**
     * Deletes every record that saveValidateResult wrote, plus any "ip_url_format_" entry for each
     * type, inside one database transaction. The host-array key is removed last, after its values
     * have been used to find the other keys.
     */
    public synchronized void clearResult() {
        LogzUtils.d("CdnDNS clearResult");
        int beginTransactionCode = LzSession.getSqliteDB().beginTransaction();
        List<String> hosts = SharedStorage.getInstance().getValues(KEY_CDNDNS_HOST_ARRAY);
        for (String url : hosts) {
            List<String> listProtocol = SharedStorage.getInstance().getValues(url);
            for (String prot : listProtocol) {
                SharedStorage.getInstance().deleteSharedModel(prot);
                SharedStorage.getInstance().deleteSharedModel("ip_url_format_" + prot);
            }
            SharedStorage.getInstance().deleteSharedModel(url);
        }
        SharedStorage.getInstance().deleteSharedModel(KEY_CDNDNS_HOST_ARRAY);
        LzSession.getSqliteDB().setTransactionSuccessful(beginTransactionCode);
        LzSession.getSqliteDB().endTransaction(beginTransactionCode);
    }

    public void doTask(CdnDNSListener listener) {
        // Starts a run without clearing the current listener.
        doTask(false, listener);
    }

    /**
     * Runs on the IO executor. Each entry is requested through httpCdnDNS, and each parsed result
     * is ranked and stored. The listener hears onFinish once the count of parsed entries equals
     * the list size.
     */
    public void execute(List<CdnDNS> cdnDNSList, CdnDNSListener listener) {
        ThreadExecutor.IO.execute(() -> {
            // A null list just ends the run by resetting doTask.
            if (cdnDNSList == null) {
                LogzUtils.e("CdnDNS --------------------------end-------------------------------");
                doTask = false;
                return;
            }
            try {
                mCdnDNSListener = listener;
                long start = System.currentTimeMillis();
                // A one-element array so the lambda can change the count. The count only grows for
                // entries that reach onParse, so an entry that never parses keeps onFinish from
                // firing.
                final int[] successCount = new int[1];
                for (CdnDNS data : cdnDNSList) {
                    CdnDNSUtils.httpCdnDNS(data, (port) -> {
                        try {
                            LogzUtils.d("CdnDNS onParse");
                            // Ranking must finish before saving, because saveValidateResult stores
                            // the selectAddr this call sets.
                            getBestIpFromCdnDNS(port);
                            saveValidateResult(port);
                            successCount[0] += 1;
                            LogzUtils.d("CdnDNS parse cdn count=%s,total count=%s", successCount[0], cdnDNSList.size());
                            if (successCount[0] == cdnDNSList.size()) {
                                if (mCdnDNSListener != null) {
                                    long end = System.currentTimeMillis() - start;
                                    LogzUtils.e("CdnDNS step 5 , callback onFinish(),total time=%s,mCdnDNSListener=%s", end, mCdnDNSListener);
                                    mCdnDNSListener.onFinish();
                                }
                            }
                        } catch (Exception e) {
                            LogzUtils.e(e);
                        }
                    });
                }
            } catch (Exception e) {
                LogzUtils.e(e);
            } finally {
                LogzUtils.e("CdnDNS --------------------------end-------------------------------");
                doTask = false;
            }
        });
    }

    /**
     * Lazily creates the model so resetHost can always write to it.
     */
    public CDNEventModel getCDNEventModel() {
        if (mCDNEventModel == null) {
            mCDNEventModel = new CDNEventModel();
        }
        return mCDNEventModel;
    }

    /**
     * Passes hostListener either originHost unchanged or a URL rebuilt from the cached address for
     * the first cached host contained in originHost. Every path calls the listener exactly once
     * when it is non-null.
     */
    public void resetHost(String originHost, String method, ResetHostListener hostListener) {
        String hostValue = originHost;
        String host = "";
        if (TextUtils.isNullOrEmpty(originHost)) {
            if (hostListener != null) {
                hostListener.callBack(hostValue);
            }
            return;
        }
        LogzUtils.d("CdnDNS resetHost originHost=%s", originHost);
        // Records the URL, network type and method. The network type is "WIFI" or the provider and
        // current network type joined by a space.
        getCDNEventModel().url = originHost;
        getCDNEventModel().networkType = (ConnectivityUtils.isWIFI(ApplicationContext.getContext())
                ? "WIFI" : (ConnectivityUtils.getNetProvider() + " "
                + ConnectivityUtils.getCurrentNetworkType()));
        getCDNEventModel().type = "live";
        getCDNEventModel().method = method;

        List<String> cacheDNSArray = SharedStorage.getInstance().getValues(KEY_CDNDNS_HOST_ARRAY);
        if (cacheDNSArray != null) {
            // Matching is by substring, and the first cached host found inside originHost wins.
            // With no match, host stays empty and the branch below returns the original.
            for (String url : cacheDNSArray) {
                if (originHost.contains(url)) {
                    host = url;
                    break;
                }
            }
        }
        SharedModel model = null;
        model = SharedStorage.getInstance().getSharedModel(host);
        if (model != null) {
            try {
                if (!TextUtils.isNullOrEmpty(model.value)) {
                    int protocol = Integer.valueOf(model.value);
                    // A push request whose cached type is 2 keeps the original URL.
                    if (method.equals("push") && protocol == 2) {
                        if (hostListener != null) {
                            hostListener.callBack(hostValue);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                LogzUtils.e(e);
            }
        }
        // reqTime is set only on the first call after the model is created or cleared, and the
        // same check repeats on every exit that returns a URL.
        if (model == null || TextUtils.isNullOrEmpty(host)) {
            CDNEventModel eventModel = getCDNEventModel();
            if (eventModel.reqTime == 0) {
                eventModel.reqTime = System.currentTimeMillis();
                LogzUtils.d("CdnDNS hoopa reqTime=%s", eventModel.reqTime);
            }
            if (hostListener != null) {
                hostListener.callBack(hostValue);
            }
            return;
        }
        // model.value is the protocol type saved for the host, and that type's own key holds the
        // selected address.
        SharedModel ipModel = SharedStorage.getInstance().getSharedModel(model.value);
        if (ipModel == null || TextUtils.isNullOrEmpty(ipModel.value)) {
            CDNEventModel eventModel = getCDNEventModel();
            if (eventModel.reqTime == 0) {
                eventModel.reqTime = System.currentTimeMillis();
                LogzUtils.d("CdnDNS hoopa reqTime=%s", eventModel.reqTime);
            }
            if (hostListener != null) {
                hostListener.callBack(hostValue);
            }
            return;
        }
        try {
            URI uri = new URI(originHost);
            // The format, when present, is read from the "ip_url_format_" key for this type. This
            // class only reads and deletes that key.
            SharedModel formatModel = SharedStorage.getInstance()
                    .getSharedModel("ip_url_format_" + model.value);
            // without a stored format, placeholders are looked for in the original url itself
            String urlFormat = formatModel != null
                    ? formatModel.value
                    : originHost;
            if (urlFormat.contains("@[scheme]"))
                urlFormat = urlFormat.replace("@[scheme]", uri.getScheme() == null ? "" : uri.getScheme());
            if (urlFormat.contains("@[ip]"))
                urlFormat = ipModel.value != null ? urlFormat.replace("@[ip]", ipModel.value) : urlFormat;
            if (urlFormat.contains("@[host]")) urlFormat = urlFormat.replace("@[host]", host);
            if (urlFormat.contains("@[path]")) urlFormat = urlFormat.replace("@[path]", uri.getPath() == null ? "" : uri.getPath());
            if (urlFormat.contains("@[url]")) urlFormat = urlFormat.replace("@[url]", originHost);
            if (urlFormat.contains("@[query]")) urlFormat = urlFormat.replace("@[query]", uri.getQuery() == null ? "" : uri.getQuery());
            LogzUtils.d("CdnDNS final url=%s", urlFormat);
            hostValue = urlFormat;
        } catch (Exception e) {
            LogzUtils.e(e);
        }
        CDNEventModel eventModel = getCDNEventModel();
        if (eventModel.reqTime == 0) {
            eventModel.reqTime = System.currentTimeMillis();
            LogzUtils.d("CdnDNS hoopa reqTime=%s", eventModel.reqTime);
        }
        if (hostListener != null) {
            hostListener.callBack(hostValue);
        }
    }

    /**
     * Synchronized so only one caller can see doTask false and start a run. With no connection it
     * returns before setting the flag, so a later call can try again. Cached results are cleared
     * before the resource request goes out.
     */
    public synchronized void doTask(boolean cancelCallBack, CdnDNSListener listener) {
        if (doTask) {
            return;
        }
        LogzUtils.e("CdnDNS --------------------------start-------------------------------");
        if (!ConnectivityUtils.isConnect(ApplicationContext.getContext())) {
            LogzUtils.d("CdnDNS is not connect");
            return;
        }
        clearResult();
        doTask = true;
        if (cancelCallBack) {
            cancelCallBack();
        }
        LogzUtils.e("CdnDNS step 1 , sendResourceScene id=%s", CDN_DNS_ID);
        // The resource reply goes to procRequestResource, which starts execute with the parsed
        // list. Errors are only logged, and doTask then stays set.
        QuasaFenNetChecker
                .getResource(CDN_DNS_ID)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    procRequestResource(response, CDN_DNS_ID, listener);
                }, (error) -> {
                    LogzUtils.d(error);
                });
    }

    /**
     * Blocking variant with a 5000 ms timeout, run on the calling thread. A non-2xx status becomes
     * Flowable.error, and a type 1 or 2 body with no addresses goes to httpCdnDNSRetry. An empty
     * body or any other result type completes empty.
     */
    public static Flowable<CdnDNS> httpCdnDNS(CdnDNS data) {
        LogzUtils.d("CdnDNS httpcdnDNS host=%s", data.url);

        try {
            String[] ipListStr;
            Call call = ITHttpUtils.httpGetCall(data.url, data.header, 5000);
            Response response = call.execute();
            boolean isSuccess = response.isSuccessful();
            if (!isSuccess) {
                return Flowable.error(new Exception("Http " + response.code()));
            } else {
                String result = response.body().string();
                LogzUtils.d("CdnDNS httpcdnDNS result = %s", result);
                if (result.length() > 0) {
                    switch (data.resultType) {
                        case 1: {
                            ipListStr = result.split("\n");
                            List<String> ipList = new ArrayList<>();
                            if (ipListStr != null && ipListStr.length > 0) {
                                for (String ip : ipListStr) {
                                    if (ip.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                        ipList.add(ip);
                                    }
                                }
                            }
                            data.cdnIPs.sugList = ipList;
                            if (data.cdnIPs.sugList.size() == 0) {
                                return httpCdnDNSRetry(data);
                            } else {
                                return Flowable.just(data);
                            }
                        }
                        case 2: {
                            JSONObject responseResultInfo = new JSONObject(result);
                            if (responseResultInfo.has("sug")) {
                                List<String> sugArray = new ArrayList<>();
                                JSONArray object = responseResultInfo.getJSONArray("sug");
                                for (int i = 0; i < object.length(); i++) {
                                    sugArray.add(object.getString(i));
                                }
                                data.cdnIPs.sugList = sugArray;
                            }
                            if (responseResultInfo.has("bak")) {
                                List<String> bakArray = new ArrayList<>();
                                JSONArray object = responseResultInfo.getJSONArray("bak");
                                for (int i = 0; i < object.length(); i++) {
                                    bakArray.add(object.getString(i));
                                }
                                data.cdnIPs.bakList = bakArray;
                            }
                            // As in the callback version, one nonempty list is enough to emit
                            // data.
                            if (data.cdnIPs.sugList.size() == 0
                                    && data.cdnIPs.bakList.size() == 0) {
                                return httpCdnDNSRetry(data);
                            } else {
                                return Flowable.just(data);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogzUtils.e(e);
            return Flowable.error(e);
        }
        // Reached for an empty body or an unhandled result type.
        return Flowable.empty();
    }


    /**
     * Resolves the host through ITHttpUtils' HTTP DNS and rewrites the URL the same way as the
     * callback retry. Once hasRequestedIpCdn is set, a further retry completes empty, which ends
     * the recursion.
     */
    public static Flowable<CdnDNS> httpCdnDNSRetry(CdnDNS data) {
        try {
            if (data.hasRequestedIpCdn) {
                return Flowable.empty();
            }
            LogzUtils.d("CdnDNS step 2 , request domain cdn fail,request ip cdn");
            URL url = new URL(data.url);
            InetAddress[] list = ITHttpUtils.INSTANCE.queryHttpDns(url.getHost(), new JSONObject());
            data.hasRequestedIpCdn = true;
            if (list.length > 0) {
                switch (data.resultType) {
                    case 1:
                        data.url = data.url.replace(url.getHost(), list[0].getHostAddress() + "/" + url.getHost());
                        break;
                    case 2:
                        data.url = data.url.replace(url.getHost(), list[0].getHostAddress());
                        break;
                }
            }
            // The second request runs even when no address came back, using the unchanged URL.
            // With the flag now set, a repeat failure then completes empty.
            return httpCdnDNS(data);
        } catch (Exception e) {
            return Flowable.error(e);
        }
    }
}
