/*
 * Sends GET and POST requests over HttpURLConnection with timeouts, a User-Agent and headers, then
 * passes the open connection to a listener and disconnects once it is done. getNetIp uses that
 * path on an io thread to fill one shared LocationModel and tell one static listener. ping runs
 * the system ping command and parses the time it prints. getTrustMgr builds trust managers from
 * the system store plus the certificates in a stream.
 */
package com.dorvinia.cylavik.sdk.platformtools.http;

import android.net.Uri;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.cylavik.sdk.platformtools.model.LocationModel;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Plain HttpURLConnection requests, ping, the device's public ip and trust managers.
 */
public class PlatformHttpUtils {

    /**
     * Both values are in milliseconds, so 15 seconds each; the overloads that take no timeouts use
     * them.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    private static final int DEFAULT_READ_TIMEOUT = 15000;
    /**
     * Finds the round trip in a ping reply line: "time=12.3 ms" gives the group 12.3, and
     * "time<1ms" gives 1.
     */
    private static final Pattern PING_TIME = Pattern.compile("time[=<]([\\d.]+) ?ms");

    /**
     * getNetIp always returns this one object. Lookups overwrite its fields in place, so a caller
     * holding it sees later results.
     */
    private static final LocationModel sNetIp = new LocationModel();
    private static OnNetIpChangeListener sNetIpChangeListener;

    /**
     * Handed the open connection; it reads the answer.
     */
    public interface OnUrlConnectionOpenListener {
        /**
         * The connection is disconnected as soon as this method returns or throws, so the answer
         * must be read inside it.
         */
        void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception;
    }

    /**
     * A tag of "netip" and a version code of 120 give "CylaVik Android netip 120".
     */
    public static String getUserAgent(String tag) {
        return String.format("CylaVik Android %s %s", tag,
                MobileUtils.getVersionCodeFromManifest(ApplicationContext.getContext()));
    }

    public static void openUrlConnByGetMethod(String url, String userAgent, Map<String, String> headers,
                                              OnUrlConnectionOpenListener listener) throws Exception {
        openUrlConnByGetMethod(url, userAgent, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, listener);
    }

    public static void openUrlConnByGetMethod(String url, String userAgent, Map<String, String> headers,
                                              int connectTimeout, int readTimeout,
                                              OnUrlConnectionOpenListener listener) throws Exception {
        // open only prepares the connection. The request goes out when the listener first reads
        // from it, for example through getResponseCode.
        HttpURLConnection connection = open(url, "GET", userAgent, headers, connectTimeout, readTimeout);
        try {
            if (listener != null) {
                listener.onUrlConnnectionOpen(connection);
            }
        } finally {
            // Runs even when the listener throws; the exception still reaches the caller.
            connection.disconnect();
        }
    }

    public static void openUrlConnByPostMethod(String url, String userAgent, Map<String, String> headers,
                                               byte[] body, OnUrlConnectionOpenListener listener) throws Exception {
        openUrlConnByPostMethod(url, userAgent, headers, body, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, listener);
    }

    public static void openUrlConnByPostMethod(String url, String userAgent, Map<String, String> headers,
                                               byte[] body, int connectTimeout, int readTimeout,
                                               OnUrlConnectionOpenListener listener) throws Exception {
        HttpURLConnection connection = open(url, "POST", userAgent, headers, connectTimeout, readTimeout);
        try {
            // This must come before getOutputStream, which fails on a connection that is not set
            // for output.
            connection.setDoOutput(true);
            if (body != null) {
                // Writing the body sends the request. Try-with-resources closes the stream before
                // the listener reads the answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            if (listener != null) {
                listener.onUrlConnnectionOpen(connection);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, String method, String userAgent, Map<String, String> headers,
                                          int connectTimeout, int readTimeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (userAgent != null && !userAgent.isEmpty()) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers are applied after the agent, so a "User-Agent" entry here replaces the
                // userAgent argument.
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    /**
     * The round trip of one ping to the ip in milliseconds, 0 when it gets no answer.
     */
    public static float ping(String ip) {
        Process process = null;
        try {
            // Sends one packet (-c 1) with a one-second deadline (-w 1). Error text is merged into
            // the output, where it matches no time and so leads to 0.
            process = new ProcessBuilder("ping", "-c", "1", "-w", "1", ip).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = PING_TIME.matcher(line);
                    if (matcher.find()) {
                        return Float.parseFloat(matcher.group(1));
                    }
                }
            }
        } catch (Exception e) {
            LogzUtils.e(e, "ping %s failed", ip);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return 0;
    }

    public static void setNetIpChangeListener(OnNetIpChangeListener listener) {
        sNetIpChangeListener = listener;
    }

    /**
     * The public ip last looked up. With forceRefresh, or before the first lookup, the address is
     * looked up again (on an io thread) at the given service url, whose JSON answer holds the ip;
     * without a url the known value stays.
     */
    public static LocationModel getNetIp(boolean forceRefresh, String url) {
        // A lookup starts only when the url is non-empty and either forceRefresh is set or
        // isLocationEmpty reports an empty model. The call returns the current values at once, and
        // calls made before a lookup ends each start another one.
        if (url != null && !url.isEmpty() && (forceRefresh || sNetIp.isLocationEmpty())) {
            ThreadExecutor.IO.execute(() -> lookUpNetIp(url));
        }
        return sNetIp;
    }

    private static void lookUpNetIp(String url) {
        long start = System.currentTimeMillis();
        try {
            openUrlConnByGetMethod(url, getUserAgent("netip"), null, connection -> {
                int code = connection.getResponseCode();
                // An answer other than 200 is not read: the parser gets "", and the listener
                // receives it as the result.
                String result = code == HttpURLConnection.HTTP_OK ? IOUtils.toString(connection.getInputStream()) : "";
                LocationModel model = LocationModel.createLocationModelFromJsonStr(result);
                // Copies the values field by field into the shared object instead of replacing it.
                // It holds the object's lock, so code that also locks it sees all four fields
                // change together.
                synchronized (sNetIp) {
                    sNetIp.mIpAddress = model.mIpAddress;
                    sNetIp.mCity = model.mCity;
                    sNetIp.mLongitude = model.mLongitude;
                    sNetIp.mLatitude = model.mLatitude;
                }
                if (sNetIpChangeListener != null) {
                    sNetIpChangeListener.onNetIpChange(code, result, System.currentTimeMillis() - start, url, model.mIpAddress);
                }
            });
        } catch (Exception e) {
            // Receives failures of the connect, read and parse steps, and also any exception
            // thrown by onNetIpChange itself.
            if (sNetIpChangeListener != null) {
                sNetIpChangeListener.onFail(e);
            }
        }
    }

    /**
     * The system's trust manager joined with one that trusts the certificates of the stream.
     */
    public static X509TrustManager getTrustMgr(InputStream input) throws Exception {
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        system.init((KeyStore) null);
        if (input == null) {
            return new ComposeTrustManger(system.getTrustManagers());
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, which is needed before entries can be set.
        keyStore.load(null, null);
        int index = 0;
        // Reads every certificate in the stream and stores them under the aliases ca0, ca1 and so
        // on. The stream is left open for the caller to close.
        for (Certificate certificate : CertificateFactory.getInstance("X.509").generateCertificates(input)) {
            keyStore.setCertificateEntry("ca" + index++, certificate);
        }
        TrustManagerFactory given = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        given.init(keyStore);
        return new ComposeTrustManger(system.getTrustManagers(), given.getTrustManagers());
    }

    /**
     * The host of the url, "" when it has none.
     */
    public static String getHostFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // Uri.parse does not throw. A string without a scheme, such as "example.com/path", has no
        // host and yields "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
