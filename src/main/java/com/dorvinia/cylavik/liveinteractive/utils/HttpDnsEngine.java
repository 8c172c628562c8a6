/*
 * Resolves the host of a stream url through an HTTP DNS service and turns each returned IPv4
 * address into a url that targets the IP directly and carries the original host in a wsHost
 * parameter. requestIpUrl stores the request state in a new HttpDns held in mHttpDns and sends an
 * asynchronous GET. Its callback fills mHttpDns.ipList, and parseUrlList walks that list through
 * parseUrl, advancing ipIndex, before the urls go to the listener. parseUrlByIp reuses the same
 * template and host, so it needs a prior requestIpUrl. stopHttpDns cancels the call and sets
 * mHasStop, which keeps callbacks from reaching the listener until the next request.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All callers share the one instance from getInstance, so a new requestIpUrl replaces mHttpDns and
 * cancels mCall for every caller.
 */
public class HttpDnsEngine {
    private static final String TAG = "HttpDnsEngine";
    private final String mIpRegex = "((?<=[^\\.0-9])|^)(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)((?=[^\\.0-9])|$)";
    private static final String REPLACE_SCHEME = "@[scheme]";
    private static final String REPLACE_IP = "@[ip]";
    private static final String REPLACE_HOST = "@[host]";
    private static final String REPLACE_QUERY = "@[query]";
    private static final String REPLACE_PATH = "@[path]";

    private final ConcurrentHashMap<String, HttpDns> mHostIpMap = new ConcurrentHashMap<>();
    private String mCurUrl = "";
    private class HttpDns {
        int ipIndex = 0;
        List<String> ipList;
        Map<String, String> headers;
        String urlTemplate;
        String dnsHost;
        String urlHost;
    }
    /**
     * While this is true, callbacks still post events but skip the listener; requestIpUrl clears
     * it.
     */
    private boolean mHasStop = false;
    private HttpDns mHttpDns;
    private Call mCall;

    private HttpDnsEngine() {
    }

    private String getIpRegex(){
        return mIpRegex;
    }

    private static class HttpDnsEngineHolder{
        private static final HttpDnsEngine INSTANCE=new HttpDnsEngine();
    }

    public static HttpDnsEngine getInstance(){
        return HttpDnsEngine.HttpDnsEngineHolder.INSTANCE;
    }

    private String parseUrl(HttpDns dnsInfo, String url, String replaceKey) {
        String realUrlInfo = dnsInfo.urlTemplate;
        if (TextUtils.isEmpty(realUrlInfo)) {
            return realUrlInfo;
        }
        try{
            if (dnsInfo.ipList.size() == 0){
                return null;
            }
            String ipAddress = dnsInfo.ipList.get(dnsInfo.ipIndex);
            boolean result = true;
            boolean hostReplaced = false;
            URI uri = new URI(url);
            if (realUrlInfo.contains(REPLACE_SCHEME)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_SCHEME, uri.getScheme()==null?"":uri.getScheme());
            }
            // A missing @[ip] slot or an empty IP clears result, but the other slots are still
            // filled before the final check.
            if (realUrlInfo.contains(REPLACE_IP) && !TextUtils.isEmpty(ipAddress)) {
                realUrlInfo = realUrlInfo.replace(REPLACE_IP, ipAddress);
            } else {
                result = false;
            }

            if (realUrlInfo.contains(REPLACE_HOST)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_HOST, dnsInfo.urlHost);
                hostReplaced = true;
            }

            if (realUrlInfo.contains(REPLACE_PATH)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_PATH, uri.getPath()==null?"":uri.getPath());
            }

            if (realUrlInfo.contains(REPLACE_QUERY)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_QUERY, uri.getQuery()==null?"":uri.getQuery());
            }

            // only a url with both ip and host filled in is usable
            if (result && hostReplaced) {
                return realUrlInfo;
            }
        }catch(Exception ignored){
        }
        return null;
    }

    /**
     * Calls parseUrl once per IP and advances ipIndex after each call, so with ipIndex 0 and three
     * IPs the list holds the urls for IPs 0, 1 and 2 in order. updateCurIpIndx advances mHttpDns,
     * which is the same object as dnsInfo when this is called from requestIpUrl's callback. A slot
     * that parseUrl cannot fill gets the original url, so there is one entry per IP.
     */
    private ArrayList<String> parseUrlList(HttpDns dnsInfo, String url) {
        ArrayList<String> urlList = new ArrayList<>();
        for(int i = 0; i < dnsInfo.ipList.size(); i++) {
            String realUrlInfo = null;
            realUrlInfo = parseUrl(dnsInfo, url, null);
            if (TextUtils.isEmpty(realUrlInfo)) {
                realUrlInfo = url;
            }
            urlList.add(realUrlInfo);
            updateCurIpIndx();
            Logz.tag(TAG).i("parseUrlList realUrlInfo=" + realUrlInfo);
        }
        return urlList;
    }

    /**
     * Returns "" for a null, empty or unparsable url. A URI without a host yields null from
     * getHost, which callers check with TextUtils.isEmpty.
     */
    public String getUrlHost(String url) {
        if(!TextUtils.isEmpty(url)){
            try{
                URI uri = new URI(url);
                return uri.getHost();
            } catch (Exception e){
                Logz.tag(TAG).i("getUrlHost exception=" + e.toString());
            }
        }
        return "";
    }

    /**
     * Fills the template the same way as parseUrl, but with the given ip and the template and host
     * in mHttpDns, so requestIpUrl must have run first. A null or empty ip, a missing slot or an
     * unparsable url gives null.
     */
    public String parseUrlByIp(String ip, String url){
        String realUrlInfo = mHttpDns.urlTemplate;
        if (TextUtils.isEmpty(realUrlInfo)) {
            return realUrlInfo;
        }
        if (ip == null){
            return null;
        }

        try{
            boolean result = true;
            boolean hostReplaced = false;
            URI uri = new URI(url);
            if (realUrlInfo.contains(REPLACE_SCHEME)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_SCHEME, uri.getScheme()==null?"":uri.getScheme());
            }
            if (realUrlInfo.contains(REPLACE_IP) && !TextUtils.isEmpty(ip)) {
                realUrlInfo = realUrlInfo.replace(REPLACE_IP, ip);
            } else {
                result = false;
            }

            if (realUrlInfo.contains(REPLACE_HOST)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_HOST, mHttpDns.urlHost);
                hostReplaced = true;
            }

            if (realUrlInfo.contains(REPLACE_PATH)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_PATH, uri.getPath()==null?"":uri.getPath());
            }

            if (realUrlInfo.contains(REPLACE_QUERY)) {
                realUrlInfo =realUrlInfo.replace(REPLACE_QUERY, uri.getQuery()==null?"":uri.getQuery());
            }
            if (result && hostReplaced) {
                return realUrlInfo;
            }
        }catch(Exception ignored){
        }
        return null;
    }

    /**
     * An empty dnsHost, or a url without a host, gets an empty list at once on the calling thread
     * and no request is made. Otherwise each outcome posts an event. Unless stopHttpDns ran in the
     * meantime, it then calls the listener on an OkHttp callback thread with the original url and
     * either the url list or an empty list.
     */
    public void requestIpUrl(String dnsHost, String url, IHttpDnsListen listener) {
        Logz.tag(TAG).i("requestIpUrl dnsHost=" + dnsHost + " url=" + url);
        if (TextUtils.isEmpty(dnsHost)) {
            if (listener != null) {
                listener.onHttpDnsResult(url, new ArrayList<>());
            }
            return;
        }

        String urlHost = getUrlHost(url);
        if (TextUtils.isEmpty(urlHost)) {
            if (listener != null) {
                listener.onHttpDnsResult(url, new ArrayList<>());
            }
            return;
        }

        // Cleared first so that an earlier stop does not mute this request; the new HttpDns drops
        // the previous request's IPs and index.
        mHasStop = false;
        mHttpDns = new HttpDns();
        mHttpDns.ipIndex = 0;
        mHttpDns.ipList = new ArrayList<>();
        mHttpDns.headers = new HashMap<>();

        mHttpDns.headers.put("WS_URL_TYPE", "1");
        mHttpDns.headers.put("WS_RETIP_NUM", "3");
        String urlTemplateTmp ="%s://%s%s?wsHost=%s" + "&wsiphost=ipdbm";
        mHttpDns.urlTemplate = String.format(urlTemplateTmp, REPLACE_SCHEME, REPLACE_IP, REPLACE_PATH, REPLACE_HOST);
        mHttpDns.dnsHost = dnsHost;
        mHttpDns.urlHost = urlHost;
        mHttpDns.headers.put("WS_URL", "rtmp://" + mHttpDns.urlHost + "/");
        mCurUrl = url;

        //第一次连接
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("firstJoinEvent", 1);
            jsonData.put("cdnFirm", dnsHost);
            jsonData.put("baseUrlInfo", mCurUrl);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_DNS", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final long startTime = System.currentTimeMillis();
        // dnsHost is the full request url; an invalid one makes url() throw here, before the try
        // below.
        okhttp3.Request.Builder httpBuilder = new okhttp3.Request.Builder().url(dnsHost).get();

        if (mHttpDns.headers != null && mHttpDns.headers.size() > 0) {
            for (String key : mHttpDns.headers.keySet()) {
                httpBuilder.addHeader(key, mHttpDns.headers.get(key));
            }
        }
        //取消上一次调用
        if (mCall != null) {
            // The cancelled call still reaches its own onFailure, which posts a failure event and
            // calls its listener with an empty list, since mHasStop is false by now.
            mCall.cancel();
            mCall = null;
        }
        mCall = HttpClientHelper.getInstance().getHttpClient().newCall(httpBuilder.build());

        try {
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    Logz.tag(TAG).e("requestBestIp response null");
                    try {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("timeoutMs", System.currentTimeMillis() - startTime); //总耗时
                        jsonData.put("result", 0);
                        jsonData.put("errMsg","response null");
                        RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_DNS", jsonData);
                    } catch (JSONException e0) {
                        e0.printStackTrace();
                    }
                    if (listener != null && !mHasStop) {
                        listener.onHttpDnsResult(url, new ArrayList<String>());
                    }
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    if (response == null || response.isSuccessful() == false || response.body() == null) {
                        Logz.tag(TAG).e("onResponse null" );
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("timeoutMs", System.currentTimeMillis() - startTime); //总耗时
                            jsonData.put("result", 0);
                            jsonData.put("errMsg","response null");
                            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_DNS", jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (listener != null && !mHasStop) {
                            listener.onHttpDnsResult(url, new ArrayList<String>());
                        }
                    } else {
                        // Lines whose trimmed text is an IPv4 address are appended to the ipList
                        // of whatever HttpDns mHttpDns holds when this runs. Other lines are
                        // skipped, and a body with no such line gives an empty url list.
                        String datas = response.body().string();
                        String[] ipSplits = datas.split("\n");
                        for (String ip : ipSplits) {
                            if (ip.trim().matches(getIpRegex())) {
                                Logz.tag(TAG).i("onResponse ip=" + ip + " mHttpDns=" + mHttpDns);
                                mHttpDns.ipList.add(ip);
                            }
                        }
                        try {
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("timeoutMs", System.currentTimeMillis() - startTime); //总耗时
                            jsonData.put("totalTimeoutMs", System.currentTimeMillis() - startTime); //总超时
                            jsonData.put("result", 1);  //成功
                            jsonData.put("info", datas);
                            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_DNS", jsonData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // ipIndex of a fresh HttpDns is 0 here unless updateCurIpIndx was called
                        // in between, so the list starts at the first returned IP.
                        ArrayList<String> urlList = parseUrlList(mHttpDns, url);
                        if (listener != null && !mHasStop) {
                            listener.onHttpDnsResult(url, urlList);
                        }
                        Logz.tag(TAG).i("onResponse success");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).e("requestBestIp exception=" + e.toString());
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("timeoutMs", System.currentTimeMillis() - startTime); //总耗时
                jsonData.put("result", 0);
                jsonData.put("errMsg", "exception: " + e.toString());
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_DNS", jsonData);
            } catch (JSONException e0) {
                e0.printStackTrace();
            }
            if (listener != null && !mHasStop) {
                listener.onHttpDnsResult(url, new ArrayList<String>());
            }
        }
    }

    /**
     * mCall is kept; the next requestIpUrl cancels it again before replacing it.
     */
    public void stopHttpDns() {
        Logz.tag(TAG).i("stopHttpDns");
        if (mCall != null) {
            mCall.cancel();
        }
        mCurUrl = "";
        mHasStop = true;
    }

    public void updateCurIpIndx() {
        if (mHttpDns != null){
            mHttpDns.ipIndex++;
        }
    }

    /**
     * The first argument is the stream url given to requestIpUrl. The list has one url per
     * returned IP, or is empty when the lookup was skipped, failed or returned none.
     */
    public interface IHttpDnsListen {
        public void onHttpDnsResult(String dnsHost, ArrayList<String> urlInfoList);
    }
}
