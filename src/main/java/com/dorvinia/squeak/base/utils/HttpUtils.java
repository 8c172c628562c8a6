/*
 * Collects network helpers: URL trimming and CDN host substitution, host resolution, reading an
 * encoded URL from a stream, a CDN address lookup over HTTP with one fallback through an HTTP DNS
 * endpoint, and a timed shell ping. The CDN path starts at httpCdnDNS, which parses the response
 * according to the CdnDNS resultType and reports through ResultParseListener. On a non-OK status
 * or no usable addresses it calls httpCdnDNSRetry, which resolves the host with httpDnsPod,
 * rewrites cdnDNS.url and calls httpCdnDNS again. The CdnDNS object is changed in place along this
 * path: its url, cdnIPs and hasRequestedIpCdn fields. ping runs executePing, which starts a ping
 * process and lets a Worker thread fill a ProcessStatus with its exit code and output.
 */
package com.dorvinia.squeak.base.utils;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.network.cdn.CdnDNS;
import com.dorvinia.squeak.common.base.network.cdn.CdnProfileUtils;
import com.dorvinia.squeak.common.base.network.cdn.ResultParseListener;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Drops everything from the last '.' onward, e.g. "a/b/c.mp3" gives "a/b/c"; the url must
     * contain a '.', since lastIndexOf returns -1 otherwise and substring(0, -1) throws.
     */
    public static String cutUrlAfterFix(String url) {
        return url.substring(0, url.lastIndexOf('.'));
    }

    /**
     * Only swaps in the stored CDN host through useValidCdnHost; the suffix after the last '.' is
     * left in place.
     */
    public static String cutUrlAfterFixAndUserValidCdnHost(String url) {
        return useValidCdnHost(url);
    }

    /**
     * Runs a single-packet ping and waits at most timeout ms for the Worker to finish; a
     * TimeoutException means the exit code was still CODE_STARTED after the join, and the finally
     * block destroys the process on every path.
     */
    private static ProcessStatus executePing(long timeout, String url) throws IOException, InterruptedException, TimeoutException {
        Process p;
        String ping;
        // On SDK 16 and below the ping binary is called by its absolute path; later versions rely
        // on the shell path lookup.
        if (Build.VERSION.SDK_INT <= 16) {
            ping = "/system/bin/ping -c 1 " + url;
        } else {
            ping = "ping -c 1 " + url;
        }
        p = Runtime.getRuntime().exec(ping);

        final Worker worker = new Worker(p);
        worker.start();

        // The status object is taken before joining so it can be read even if the worker is still
        // running when the timeout expires.
        final ProcessStatus ps = worker.getProcessStatus();
        try {
            worker.join(timeout);
            if (ps.exitCode == ProcessStatus.CODE_STARTED) {
                worker.interrupt();
                throw new TimeoutException();
            }
        } catch (InterruptedException ex) {
            worker.interrupt();

            throw ex;
        } finally {
            p.destroy();
        }

        return ps;
    }

    /**
     * domain must be a full URL with a scheme, because only its host part is resolved; null comes
     * back for an empty input, a malformed URL or a host that does not resolve.
     */
    public static InetAddress getServerIp(String domain) {
        if (TextUtils.isNullOrEmpty(domain)) return null;

        InetAddress serverIp = null;
        try {
            URL url = new URL(domain);
            serverIp = InetAddress.getByName(url.getHost());
        } catch (UnknownHostException e) {
            LogzTagUtils.e(e);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return serverIp;
    }

    /**
     * Reads the whole stream in 4096-byte chunks and passes the bytes to Md5Util.decodeUrl; an
     * empty stream or an IOException yields null, and the input stream is not closed here, so the
     * caller keeps ownership of it.
     */
    public static String getUrlFromInputStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        try {
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
            byte[] bytes = outputStream.toByteArray();
            outputStream.close();

            if (bytes != null && bytes.length > 0) {
                String decodeUrl = Md5Util.decodeUrl(bytes);
                LogzTagUtils.d("getUrlFromInputStream url = %s", decodeUrl);
                return decodeUrl;
            }
        } catch (IOException e) {
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * 使用http协议的向cdn发出获取IP请求
     *
     * @param cdnDNS 请求cdn选取地址，详见{@link CdnDNS}
     */
    public static void httpCdnDNS(final CdnDNS cdnDNS, final ResultParseListener listener) {
        // Any exception from opening the connection or inside the callback is only logged, and the
        // listener is not called in that case; an OK response with an empty body also ends without
        // a callback or retry.
        LogzTagUtils.d("CdnDNS httpcdnDNS host=%s", cdnDNS.url);
        try {
            PlatformHttpUtils.openUrlConnByGetMethod(cdnDNS.url, "", cdnDNS.header, 2000, 2000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection urlConn) {
                    try {
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String strContent = IOUtils.toString(urlConn.getInputStream());
                            LogzTagUtils.d("CdnDNS httpcdnDNS result = %s", strContent);
                            if (strContent.length() > 0) {
                                // resultType picks the parsing: 1 means plain text with one IPv4
                                // address per line, 2 means JSON with "sug" and "bak" arrays, and
                                // any other value sends the raw body to the server-side parse
                                // scene, which reports to the listener.
                                switch (cdnDNS.resultType) {
                                    //支撑ip直接获取，请求方无需解析结果
                                    default:
                                        sendRequestResultParseScene(cdnDNS, ByteString.copyFrom(strContent.getBytes()), listener);
                                        break;
                                    case 1:
                                        String[] items = strContent.split("\n");
                                        List<String> ips = new ArrayList<>();
                                        if (items != null && items.length > 0) {
                                            for (String item : items) {
                                                if (item.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                    ips.add(item);
                                                }
                                            }
                                        }
                                        cdnDNS.cdnIPs.sugList = ips;
                                        // No valid address falls through to the one-time fallback
                                        // instead of reporting an empty list.
                                        if (cdnDNS.cdnIPs.sugList.size() == 0) {
                                            httpCdnDNSRetry(cdnDNS, listener);
                                        } else {
                                            if (listener != null) {
                                                listener.onParse(cdnDNS);
                                            }
                                        }
                                        break;
                                    case 2:
                                        JSONObject result = new JSONObject(strContent);
                                        // A missing "sug" or "bak" key leaves that list as it
                                        // already was on cdnIPs, so the emptiness check below also
                                        // sees earlier values.
                                        if (result.has("sug")) {
                                            List<String> sugs = new ArrayList<String>();
                                            JSONArray array = result.getJSONArray("sug");
                                            for (int i = 0, length = array.length(); i < length; i++) {
                                                sugs.add(array.getString(i));
                                            }
                                            cdnDNS.cdnIPs.sugList = sugs;
                                        }
                                        if (result.has("bak")) {
                                            List<String> bakups = new ArrayList<String>();
                                            JSONArray array = result.getJSONArray("bak");
                                            for (int i = 0, length = array.length(); i < length; i++) {
                                                bakups.add(array.getString(i));
                                            }
                                            cdnDNS.cdnIPs.bakList = bakups;
                                        }
                                        if (cdnDNS.cdnIPs.sugList.size() == 0 && cdnDNS.cdnIPs.bakList.size() == 0) {
                                            httpCdnDNSRetry(cdnDNS, listener);
                                        } else {
                                            if (listener != null) {
                                                listener.onParse(cdnDNS);
                                            }
                                        }
                                        break;
                                }
                            }
                        } else {
                            // Any non-200 status also goes to the fallback.
                            httpCdnDNSRetry(cdnDNS, listener);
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
     * Runs the fallback at most once per CdnDNS: hasRequestedIpCdn is set before the retry
     * request, so a second failure returns at the guard instead of recursing again.
     */
    public static void httpCdnDNSRetry(CdnDNS cdnDNS, final ResultParseListener listener) {
        try {
            if (cdnDNS == null) {
                return;
            }
            if (cdnDNS.hasRequestedIpCdn) {
                return;
            }
            LogzTagUtils.d("CdnDNS step 2 , request domain cdn fail,request ip cdn");
            URL url = new URL(cdnDNS.url);
            // httpDnsPod returns null or a non-empty list; null or empty ends the lookup here
            // without a listener callback, yet the flag below is still set.
            List<String> ips = httpDnsPod(url.getHost());
            cdnDNS.hasRequestedIpCdn = true;
            if (ips != null && ips.size() > 0) {
                switch (cdnDNS.resultType) {
                    case 1:
                        cdnDNS.url = cdnDNS.url.replace(url.getHost(), ips.get(0) + "/" + url.getHost());
                        break;
                    case 2:
                        cdnDNS.url = cdnDNS.url.replace(url.getHost(), ips.get(0));
                        break;
                    // Other result types keep the original URL but are still requested again
                    // below.
                    default:
                        break;
                }
                httpCdnDNS(cdnDNS, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * httpDns 解析域名获得域名 ip 列表，如果查找失败则返回null
     */
    public static List<String> httpDnsPod(String hostname) {
        // Start time is kept so the elapsed time of the lookup can be logged on success.
        long s = System.currentTimeMillis();
        LogzTagUtils.d("CdnDNS httpdns request ip cdn start = %s,host=%s", s, hostname);
        try {
            final List<String> ips = new ArrayList<>();
            PlatformHttpUtils.openUrlConnByGetMethod("http://119.29.29.29/d?dn=" + hostname,
                    "", null, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection urlConn) {
                            try {
                                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    String strContent = IOUtils.toString(urlConn.getInputStream());
                                    LogzTagUtils.d("CdnDNS httpdns request ip cdn result = %s", strContent);
                                    if (strContent.length() > 0) {
                                        String[] items = strContent.split(";");
                                        if (items != null && items.length > 0) {
                                            for (String item : items) {
                                                if (item.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                    ips.add(item);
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
            if (ips.size() > 0) {
                long e = System.currentTimeMillis();
                LogzTagUtils.e("testuser httpdns end = %s, time = %s", e, ( e - s ));
                return ips;
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return null;
    }

    /**
     * The local observer ignores success; the result reaches the caller through the listener
     * handed to CommonSceneWrapper together with cdnDNS and the raw bytes.
     */
    public static void sendRequestResultParseScene(CdnDNS cdnDNS, ByteString result, ResultParseListener listener) {
        SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseResultParse>> sceneObservable =
                new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseResultParse>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseResultParse> scene) {

                    }
                };
        CommonSceneWrapper.getInstance().sendRequestResultParseScene(cdnDNS, result, listener).asObservable().subscribe(sceneObservable);
    }

    /*************************************ping***********************************/

    public static float ping(String url) {
        // Stays 0 on timeout, failure or unparsable output, so 0 is the no-result value; a reply
        // that itself reads time=0 is also treated as unset by the check below.
        float avgtime = 0;
        try {
            // Uses a 100 ms limit, so slower hosts end in a TimeoutException and return 0.
            ProcessStatus processStatus = executePing(100, url);
            if (processStatus != null) {
                LogzTagUtils.d("CdnDNS process exitCode=%s,outPut=%s,", processStatus.exitCode, processStatus.output);
            }
            if (processStatus != null && !TextUtils.isNullOrEmpty(processStatus.output)) {
                String outPut = processStatus.output;
                // The worker joins output lines without separators, so the text is split on ':'
                // instead; a segment such as " icmp_seq=1 ttl=55 time=12.3 ms" yields 12.3, and
                // over several matches the smallest value is kept.
                String[] items = outPut.split(":");
                for (String item : items) {
                    if (item.contains("time=") && item.contains(" ms")) {
                        float time = Float.valueOf(item.substring(item.indexOf("time=") + "time=".length(), item.indexOf(" ms")));
                        if (avgtime == 0) {
                            avgtime = time;
                        } else {
                            avgtime = Math.min(avgtime, time);
                        }
                    }
                }
                return avgtime;
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return avgtime;
    }

    /**
     * Shared between the worker thread, which writes it, and the caller of executePing, which
     * reads it after a join that may have timed out.
     */
    private static class ProcessStatus {

        /**
         * Lies outside the 0–255 range of a Unix exit status, so it cannot be mistaken for a real
         * one.
         */
        public static final int CODE_STARTED = -257;

        // stays CODE_STARTED until the ping process has finished
        public volatile int exitCode = CODE_STARTED;

        /**
         * Stays null if reading the process output fails.
         */
        public volatile String output;
    }

    /**
     * Waits for the process and records its exit code and standard output into the ProcessStatus
     * created in its constructor, which getProcessStatus exposes before start so the caller
     * already holds the same object.
     */
    private static class Worker extends Thread {

        private final Process process;

        private ProcessStatus ps;

        public ProcessStatus getProcessStatus() {
            return ps;
        }

        @Override
        public void run() {
            try {
                // Output is read only after the process exits; an interrupt during waitFor skips
                // the read and leaves exitCode at CODE_STARTED.
                ps.exitCode = process.waitFor();


                InputStream inputStream = process.getInputStream();
                try {
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    String line = "";
                    StringBuffer buffStr = new StringBuffer();
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are appended without newlines, which is why ping splits the text
                        // on ':'.
                        buffStr.append(line);
                    }
                    ps.output = buffStr.toString();

                } catch (IOException e) {

                }

            } catch (InterruptedException e) {
                // Restores the interrupt flag, since catching InterruptedException clears it.
                Thread.currentThread().interrupt();
            }
        }

        private Worker(Process process) {
            this.process = process;
            ps = new ProcessStatus();
        }
    }

    /**
     * An empty cdnHost leaves url unchanged; otherwise CdnProfileUtils.replaceHost swaps the host.
     */
    public static String useValidCdnHost(String url, String cdnHost) {
        return (!TextUtils.isEmpty(cdnHost)) ? CdnProfileUtils.replaceHost(url, cdnHost) : url;
    }

    /**
     * 取有效的cdn host和url
     */
    public static String useValidCdnHost(String url) {
        // Uses the CDN host stored by CdnProfileUtils, so the result depends on what was saved
        // there before.
        String cdnHost = CdnProfileUtils.readCdn();
        return useValidCdnHost(url, cdnHost);
    }

    public static String getUserAgent(String version) {
        // Joins a fixed prefix, the given version name and the manifest's version code with single
        // spaces.
        return String.format("Tiya Android %s %s", version, MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()));
    }

}
