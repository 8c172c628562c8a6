/*
 * Measures wall-clock phases of one OkHttp call through EventListener callbacks: each start
 * callback stores currentTimeMillis and the matching end or failed callback stores the difference.
 * On connect end or failure, and on call end or failure, it packs the DNS, TLS and connect times
 * with their flags into an HttpEvent for OnHttpListener. Call end and failure also add the
 * whole-call time and status. One instance serves one call, as HttpEventFactory creates it. Phases
 * a call never reaches keep their initial 0, so a reused connection reports DNS and connect costs
 * of 0.
 */
package com.dorvinia.quasafen.check.command.net.http;

import com.dorvinia.socket.network.util.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends EventListener {
    private final static String TAG = "QUASAFEN_CHECK.HttpEventListener";

    private Long dnsStartTime = 0L;
    private Long dnsCostTime = 0L;

    private Long connStartTime = 0L;
    private Long connCostTime = 0L;
    /**
     * Starts true, so a call that never opens a new connection is reported as connected.
     */
    private boolean isConnSuccess = true;

    private Long secureConnStartTime = 0L;
    private Long secureConnCostTime = 0L;
    /**
     * Starts false, so a plain-HTTP call with no TLS handshake reports TLS as not successful.
     */
    private boolean secureConnSuccess = false;

    private Long connectionAcquireStartTime = 0L;
    private Long connectionAcquireCostTime = 0L;

    private Long requestHeadersStartTime = 0L;
    private Long requestHeadersCostTime = 0L;

    private Long requestBodyStartTime = 0L;
    private Long requestBodyCostTime = 0L;

    private Long responseHeadersStartTime = 0L;
    private Long responseHeadersCostTime = 0L;

    private Long responseBodyStartTime = 0L;
    private Long responseBodyCostTime = 0L;

    private Long callStartTime = 0L;
    private Long callCostTime = 0L;
    private boolean callStatus;

    private OnHttpListener listener;
    private String domain;
    private String ip;
    /**
     * Random per-listener id, used only in log lines to tell instances apart.
     */
    private String id;

    public HttpEventListener(OnHttpListener listener) {
        this.listener = listener;
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Example: callStart at 1000 ms and callEnd at 1350 ms give callCostTime 350.
        callCostTime = System.currentTimeMillis() - callStartTime;
        callStatus = true;
        // The request URL host replaces the domain taken earlier from the socket address, so the
        // final event names the requested host.
        if (call != null && call.request() != null && call.request().url() != null) {
            domain = call.request().url().host();
        }

        if (listener != null) {
            listener.onCallEnd(new HttpEvent(domain, ip, dnsCostTime, secureConnCostTime, secureConnSuccess, connCostTime, isConnSuccess, callCostTime, callStatus));
        }
        LogUtils.info(TAG, "callEnd() listener=" + this + ", id=" + id);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Same report as callEnd with callStatus false; connect and TLS fields hold whatever the
        // last attempt recorded, or their initial values.
        callCostTime = System.currentTimeMillis() - callStartTime;
        callStatus = false;
        if (call != null && call.request() != null && call.request().url() != null) {
            domain = call.request().url().host();
        }
        if (listener != null) {
            listener.onCallEnd(new HttpEvent(domain, ip, dnsCostTime, secureConnCostTime, secureConnSuccess, connCostTime, isConnSuccess, callCostTime, callStatus));
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // Each connection attempt overwrites the connect fields, so when OkHttp tries several
        // addresses, the listener gets one onConnectEnd per attempt and callEnd carries the last.
        connCostTime = System.currentTimeMillis() - connStartTime;
        isConnSuccess = true;
        if (listener != null) {
            // The domain here is the one recorded in connectStart, not yet the request URL host.
            listener.onConnectEnd(new HttpEvent(domain, ip, dnsCostTime, secureConnCostTime, secureConnSuccess, connCostTime, true));
        }
        LogUtils.info(TAG, "connectEnd() listener=" + this + ", id=" + this.id);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        connCostTime = System.currentTimeMillis() - connStartTime;
        isConnSuccess = false;
        if (listener != null) {
            listener.onConnectEnd(new HttpEvent(domain, ip, dnsCostTime, secureConnCostTime, secureConnSuccess, connCostTime, false));
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connStartTime = System.currentTimeMillis();
        // domain comes from the socket address being tried; ip is its numeric text form.
        domain = inetSocketAddress.getHostName();
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // Measures how long the call held the connection, from acquisition until release.
        connectionAcquireStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        connectionAcquireCostTime = System.currentTimeMillis() - connectionAcquireStartTime;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Example: dnsStart at 200 ms and dnsEnd at 230 ms give 30; with no lookup it stays 0.
        dnsCostTime = System.currentTimeMillis() - dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
    }

    /**
     * Request and response header and body durations are only recorded in fields here and are not
     * part of any HttpEvent.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyCostTime = System.currentTimeMillis() - requestBodyStartTime;
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        requestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        requestHeadersCostTime = System.currentTimeMillis() - requestHeadersStartTime;
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyCostTime = System.currentTimeMillis() - responseBodyStartTime;
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        responseHeadersCostTime = System.currentTimeMillis() - responseHeadersStartTime;
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        secureConnCostTime = System.currentTimeMillis() - secureConnStartTime;
        // A null handshake counts as a failed TLS setup even though the duration is still
        // recorded.
        secureConnSuccess = handshake != null;
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnStartTime = System.currentTimeMillis();
    }
}
