/*
 * Static helpers that rewrite a stream URL using HTTP DNS entries held in a map. Entries are
 * matched by comparing the URL's host with each entry's originHost. A matching entry's
 * replaceFormat template has placeholders for scheme, host, ip, path and query, filled from the
 * URL and from LiveHttpDnsManager.getBestIp. resetHost first fills the CDNEventModel returned by
 * the manager with the URL, network type, the type live and the method, then returns or delivers
 * the rewritten URL.
 */
package com.dorvinia.squeak.live.common.cdn;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.cdn.CDNEventModel;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveHttpDnsUtils {

    /**
     * Placeholders searched for in replaceFormat; String.replace fills every occurrence of each.
     */
    private static final String REPLACE_SCHEME = "@[scheme]";
    private static final String REPLACE_HOST = "@[host]";
    private static final String REPLACE_IP = "@[ip]";
    private static final String REPLACE_PATH = "@[path]";
    private static final String REPLACE_QUERY = "@[query]";

    /**
     * Returns the map's values in key iteration order, null values included.
     */
    public static List<LiveHttpDns> httpDnsMapToList(Map<String, LiveHttpDns> mModels) {
        List<LiveHttpDns> list = new ArrayList<>();
        Iterator<String> iterator = mModels.keySet().iterator();
        while (iterator.hasNext()) {
            String host = iterator.next();
            LiveHttpDns local = mModels.get(host);
            list.add(local);
        }
        return list;
    }

    /**
     * Returns the first entry whose originHost equals the URL's host, or null when none matches.
     */
    public static LiveHttpDns getHostByUrl(Map<String, LiveHttpDns> mModels, String url) {
        String host = getUrlHost(url);
        if (!TextUtils.isEmpty(host)) {
            Iterator<String> iterator = mModels.keySet().iterator();
            while (iterator.hasNext()) {
                String urlKey = iterator.next();
                LiveHttpDns remote = mModels.get(urlKey);
                if (host.equals(remote.originHost)) {
                    return remote;
                }
            }
        }
        return null;
    }


    /**
     * Returns the host parsed by java.net.URI, or an empty string for a null, empty or malformed
     * url; the exception is logged. URI.getHost returns null when the URL has no server-based
     * authority.
     */
    public static String getUrlHost(String url) {
        String host = "";
        if (!TextUtils.isNullOrEmpty(url)) {
            try {
                URI uri = new URI(url);
                host = uri.getHost();
            }catch (Exception e) {
                LogzTagUtils.e(e);
            }
        }
        return host;
    }

    public static String Parse(LiveHttpDns httpDns, String url, String host) {
        String urlFormat = httpDns.replaceFormat;
        if (!TextUtils.isNullOrEmpty(urlFormat)) {
            try {
                LiveHttpDns bestIp = LiveHttpDnsManager.getInstance().getBestIp(host);
                URI uri = new URI(url);

                if (urlFormat.contains(REPLACE_SCHEME)) {
                    String schemeStr = uri.getScheme() == null ? "" : uri.getScheme();
                    urlFormat = urlFormat.replace(REPLACE_SCHEME, schemeStr);
                }
                // Both an ip and a host placeholder must be filled for the result to be usable
                boolean isReplace;
                // isReplace becomes true only here; the host branch below can clear it but never
                // set it.
                if (urlFormat.contains(REPLACE_IP) && !TextUtils.isEmpty(bestIp.selectIp)) {
                    urlFormat = urlFormat.replace(REPLACE_IP, bestIp.selectIp);
                    isReplace = true;
                } else {
                    isReplace = false;
                }
                if (urlFormat.contains(REPLACE_HOST)) {
                    String hostStr = bestIp.originHost;
                    urlFormat = urlFormat.replace(REPLACE_HOST, hostStr);
                } else {
                    isReplace = false;
                }
                if (urlFormat.contains(REPLACE_PATH)) {
                    String pathStr = uri.getPath() == null ? "" : uri.getPath();
                    urlFormat = urlFormat.replace(REPLACE_PATH, pathStr);
                }

                if (urlFormat.contains(REPLACE_QUERY)) {
                    String queryStr = uri.getQuery() == null ? "" : uri.getQuery();
                    urlFormat = urlFormat.replace(REPLACE_QUERY, queryStr);
                }
                if (!isReplace) {
                    LogzTagUtils.i("LiveHttpDns getBestIpFromIpList url = %s, Parse = null", url);
                    return null;
                }
            } catch (Exception e) {
                LogzTagUtils.e(e);

            }
        }
        return urlFormat;
    }

    /**
     * Synchronous variant that returns the first non-null Parse result among entries whose
     * originHost equals the URL's host. It returns the original url only when the map is empty. It
     * returns null when the host is empty or no matching entry yields a URL.
     */
    public static String resetHost(Map<String, LiveHttpDns> mModels, String url, String method) {
        String urlHost = LiveHttpDnsUtils.getUrlHost(url);
        if (!TextUtils.isEmpty(urlHost)) {

            // Records the request's URL, then the connection as WIFI or as provider plus network
            // type, then the type live and the method.
            CDNEventModel cdnEventModel = LiveHttpDnsManager.getInstance().getCDNEventModel();
            cdnEventModel.url = url;
            cdnEventModel.networkType = ConnectivityUtils.isWIFI(ApplicationContext.getContext()) ? "WIFI" : ConnectivityUtils.getNetProvider() + " " + ConnectivityUtils.getCurrentNetworkType();
            cdnEventModel.type = "live";
            cdnEventModel.method = method;


            LiveHttpDns local;
            Iterator<String> iterator = mModels.keySet().iterator();
            while (iterator.hasNext()) {
                String urlKey = iterator.next();
                local = mModels.get(urlKey);
                if (urlHost.equals(local.originHost)) {
                    String newUrl = LiveHttpDnsUtils.Parse(local, url, urlHost);
                    if (newUrl != null) {
                        return newUrl;
                    }
                }
            }
            if (mModels == null || mModels.size() == 0) {
                return url;
            }
        }
        return null;
    }

    /**
     * Callback variant that calls onResponse for each matching entry whose Parse result is
     * non-null, so several calls are possible when entries share a host. It then falls back to the
     * original url when the map is empty, no entry matched, or the last matching entry gave a null
     * or empty result. Nothing is delivered when the URL's host is empty.
     */
    public static void resetHost(Map<String, LiveHttpDns> mModels, String url, String method, BaseCallback<String> callBack) {
        String urlHost = LiveHttpDnsUtils.getUrlHost(url);
        if (!TextUtils.isEmpty(urlHost)) {

            CDNEventModel cdnEventModel = LiveHttpDnsManager.getInstance().getCDNEventModel();
            cdnEventModel.url = url;
            cdnEventModel.networkType = ConnectivityUtils.isWIFI(ApplicationContext.getContext()) ? "WIFI" : ConnectivityUtils.getNetProvider() + " " + ConnectivityUtils.getCurrentNetworkType();
            cdnEventModel.type = "live";
            cdnEventModel.method = method;


            LiveHttpDns local;
            String newUrl = null;
            Iterator<String> iterator = mModels.keySet().iterator();
            while (iterator.hasNext()) {
                String urlKey = iterator.next();
                local = mModels.get(urlKey);
                // Unlike the synchronous variant, null entries are skipped here.
                if (local != null && urlHost.equals(local.originHost)) {
                    newUrl = LiveHttpDnsUtils.Parse(local, url, urlHost);
                    if (newUrl != null) {
                        callBack.onResponse(newUrl);
                    }
                }
            }
            if (mModels == null || mModels.size() == 0 || TextUtils.isEmpty(newUrl)) {
                callBack.onResponse(url);
            }
        }
    }


}
