/*
 * Owns one shared OkHttpClient, created lazily through a holder class. The client has ten-second
 * timeouts, no retry on connection failure, and a TLS factory built from the trust manager that
 * HTTPSVerifUtils supplies. Its event listener watches connections. For requests aimed at one of
 * the live server addresses given to setLiveServerAddr, it posts an EVENT_AUDIO_INTERACTIVE_SERVER
 * record to RDSAgentUtils at connect start and again at connect end, tagged with the role given to
 * setRole. Both values are read when each connection starts or ends, so setting them before
 * requests begin lets the first connections be reported.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.socket.network.http.HTTPSVerifUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper {

    private final OkHttpClient mOkHttpClient;

    /**
     * In seconds, and shared by the read, write, connect and whole-call timeouts.
     */
    private static final int REQUEST_TIMEOUT = 10;

    /**
     * Holds the caller's list itself rather than a copy; while it is null, the initial value,
     * nothing is reported.
     */
    private ArrayList<String>mLiveServerAddr;

    /**
     * Sent as clientType in every report; it stays empty until setRole is called.
     */
    private String role_ = "";


    /**
     * Only the two connect callbacks add behavior; the rest just call the base class.
     */
    private EventListener mHttpEventListener = new EventListener() {
        @Override
        public void callStart(Call call) {
            super.callStart(call);
        }

        @Override
        public void callEnd(Call call) {
            super.callEnd(call);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            super.connectStart(call, inetSocketAddress, proxy);

            String requestUrl = call.request().url().toString();
            // A connection that fails before connectEnd produces only the start record; the two
            // records differ only in their httpFirstStart or httpFirstEnd flag.
            if (shouldRdsServerAddr(requestUrl)) {
                String hostname = inetSocketAddress.getHostName();
                String address =  inetSocketAddress.getAddress().getHostAddress();

                try {
                    JSONObject jsonObject = new JSONObject();
                    // The https scheme is always prefixed, whatever the request's scheme; the IP
                    // comes from the resolved socket address.
                    jsonObject.put("interactiveAddr" , "https://" + hostname);
                    jsonObject.put("interactiveIp" , address);
                    jsonObject.put("httpFirstStart", 1);
                    jsonObject.put("clientType", role_);

                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/utils/HttpClientHelper$1");
                LogzUtils.i("HttpClientHelper connectStart " + hostname + ":" + address);
            }
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
            super.connectEnd(call, inetSocketAddress, proxy, protocol);
            String requestUrl = call.request().url().toString();
            if (shouldRdsServerAddr(requestUrl)) {
                String hostname = inetSocketAddress.getHostName();
                String address =  inetSocketAddress.getAddress().getHostAddress();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("interactiveAddr", "https://" + hostname);
                    jsonObject.put("interactiveIp", address);
                    jsonObject.put("httpFirstEnd", 1);
                    jsonObject.put("clientType", role_);

                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/utils/HttpClientHelper$1");
                LogzUtils.i("HttpClientHelper connectEnd " + hostname + ":" + address);
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            super.dnsStart(call, domainName);
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            super.dnsEnd(call, domainName, inetAddressList);
        }
    };


    private HttpClientHelper() {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager x509TrustManager = null;

        // If building the TLS context fails, the exception is printed and both values stay null,
        // so the check below leaves OkHttp's default TLS setup in place.
        try {
            x509TrustManager = HTTPSVerifUtils.getDfaultTrustMgr();
            SSLContext sslCon = SSLContext.getInstance("TLS");
            sslCon.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            sslSocketFactory = sslCon.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // With retryOnConnectionFailure off, a failed connect surfaces as a call failure instead
        // of being retried by OkHttp.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(false)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .eventListener(mHttpEventListener);

        if (x509TrustManager != null && sslSocketFactory != null) {
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
        mOkHttpClient = okHttpClientBuilder.build();
    }

    public static HttpClientHelper getInstance() {
        return HttpClientHelper.HttpClientHolder.INSTANCE;
    }

    /**
     * Holder idiom: the client is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class HttpClientHolder {
        private static final HttpClientHelper INSTANCE = new HttpClientHelper();
    }

    public OkHttpClient getHttpClient() {
            return mOkHttpClient;
    }

    /**
     * Returns "" for a null or empty URL, and when URI parsing throws, after logging the
     * exception.
     */
    public static String getUrlHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return new URI(url).getHost();
            } catch (Exception exception) {
                LogzUtils.setTag("com/dorvinia/cylavik/liveinteractive/utils/HttpClientHelper");
                LogzUtils.e("InteractiveHttpDnsEngine getUrlHost exception = " + exception.toString());
            }
        }
        return "";
    }

    /**
     * Decides whether a request's connections are reported. Any URL containing "heartbeat" is
     * excluded before its host is parsed. Otherwise, a list entry holding the server host plus
     * scheme and port still matches a request to that host, because the check only needs the entry
     * to contain the host as a substring.
     */
    private boolean shouldRdsServerAddr(String url) {
        if (mLiveServerAddr == null) {
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.indexOf("heartbeat") != -1) {
            return false;
        }
        String host = getUrlHost(url);
        for (String liveServerAddr : mLiveServerAddr) {
            if(liveServerAddr.indexOf(host) != -1) {
                return true;
            }
        }
        return false;
    }

    public void setLiveServerAddr(ArrayList<String> liveServerAddr) {
        mLiveServerAddr = liveServerAddr;
    }

    public void setRole(String role) {
        role_ = role;
    }
}
