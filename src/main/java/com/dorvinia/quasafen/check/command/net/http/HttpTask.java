/*
 * Runs a fixed number of sequential HTTP GET requests to one URL on a single OkHttp client and
 * returns one timing sample per attempt. The client's event listener fills the shared mResult with
 * DNS, connect and TLS data while a call runs; run then copies it with clone and resets it so the
 * next attempt starts from zero. Keep-alive decides whether the connection pool may hold a
 * connection for reuse between attempts.
 */
package com.dorvinia.quasafen.check.command.net.http;

import android.text.TextUtils;

import com.dorvinia.quasafen.check.command.net.NetCommandTask;
import com.dorvinia.socket.network.util.LogUtils;
import com.dorvinia.socket.network.util.TAGUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTask extends NetCommandTask<List<SinglePackageHttpResult>> {

    @Override
    protected void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.error(TAG, msg);
        }
    }

    @Override
    protected void onInfo(String msg) {

    }

    private OkHttpClient client;
    /**
     * volatile because it is shared between the HttpListener callbacks and run.
     */
    private volatile SinglePackageHttpResult mResult;
    private int currentCount;
    private String url;
    private String TAG = TAGUtils.TAG_CHECK + ".HttpTask";
    private int count;
    private long interval;
    private boolean mIsKeepAlive;
    /**
     * Seconds, applied to the connect, read, write and whole-call timeouts.
     */
    private long TIMEOUT = 15;

    class HttpListener implements OnHttpListener {

        @Override
        public void onCallEnd(HttpEvent event) {
            LogUtils.debug(TAG, "onCallEnd() call_cost=" + event.call_cost);
        }

        @Override
        public void onConnectEnd(HttpEvent event) {
            // Copies connection-phase data into mResult; a call that gets no onConnectEnd keeps
            // the zero costs from the last reset, which HttpResult counts as reuse.
            mResult.ip = event.ip;
            mResult.dnsCost = event.dns_cost;
            mResult.sslCost = event.ssl_cost;
            mResult.isSslSuccess = event.sslStatus;
            mResult.connCost = event.conn_cost;
            mResult.isConnSuccess = event.connStatus;
            LogUtils.debug(TAG, "onConnectEnd() conn_cost=" + event.conn_cost);
        }
    }

    public HttpTask(String url, int count, long interval, boolean isKeepAlive) {

        this.url = url;
        this.count = count;
        this.interval = interval;
        this.mIsKeepAlive = isKeepAlive;
        this.client = httpClient(isKeepAlive, new HttpListener());
        this.mResult = new SinglePackageHttpResult(url);
    }

    private OkHttpClient httpClient(boolean isKeepAlive, OnHttpListener listener) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (isKeepAlive) {
            // Keeps at most one idle connection for up to three minutes, so later attempts can
            // reuse it.
            builder.connectionPool(new ConnectionPool(1, 3, TimeUnit.MINUTES));
        } else {
            // Allows no idle connections in the pool, so a finished connection is not kept for the
            // next attempt.
            builder.connectionPool(new ConnectionPool(0, 100, TimeUnit.MILLISECONDS));
        }

        // connect timeout
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        // socket timeout
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        builder.callTimeout(TIMEOUT, TimeUnit.SECONDS);

        List<Protocol> protocols = new ArrayList<>();
        // HTTP/2 is offered first; OkHttp requires HTTP_1_1 in this list.
        protocols.add(Protocol.HTTP_2);
        protocols.add(Protocol.HTTP_1_1);

        builder.protocols(protocols);

        if (listener != null) {
            builder.eventListenerFactory(new HttpEventFactory(listener));
        }
        return builder.build();
    }

    @Override
    protected void stop() {
        running = false;
    }

    @Override
    public List<SinglePackageHttpResult> run() {

        List<SinglePackageHttpResult> beanList = null;

        running = true;
        currentCount = 0;
        results = new ArrayList<>();
        Request request;
        Response response;
        long start = 0;

        // stop() clears running, which ends the loop before the next attempt; an attempt already
        // in progress still finishes.
        while (running && currentCount < count) {
            try {

                request = new Request.Builder().url(url).build();
                start = System.currentTimeMillis();
                // execute() blocks until the response headers arrive or TIMEOUT expires; the
                // connection callbacks update mResult during this call.
                response = client.newCall(request).execute();

                // Snapshot first, then reset, so the next call's callbacks cannot overwrite this
                // sample.
                SinglePackageHttpResult result = (SinglePackageHttpResult) mResult.clone();
                mResult.reset();

                // Any status other than 200, other 2xx codes included, counts as a failed call.
                if (response.code() == 200) {
                    result.isCallSuccess = true;
                } else {
                    result.isCallSuccess = false;
                }
                // Measured once execute returns, so it covers the time up to the response headers;
                // the body is never read.
                result.totalCost = System.currentTimeMillis() - start;

                LogUtils.info(TAG, "run() code=" + response.code() + ", isKeepAlive=" + mIsKeepAlive + ", url=" + url);

                // Closing releases the connection, which the pool can then keep when keep-alive is
                // on.
                response.close();

                results.add(result);

                Thread.sleep(interval);

            } catch (Exception e) {

                // Failures, timeouts included, still yield a sample marked as failed, and no sleep
                // follows, so the next attempt starts at once.
                SinglePackageHttpResult result = (SinglePackageHttpResult) mResult.clone();
                mResult.reset();
                result.isCallSuccess = false;
                result.totalCost = System.currentTimeMillis() - start;
                results.add(result);
                LogUtils.error(TAG, "run() Exception:" + e.getMessage());
            } finally {
                // Counted in finally so that every attempt, failed or not, uses up one of count.
                currentCount++;
            }
        }

        // Returns null rather than partial results when stop() ended the run.
        beanList = running ? results : null;

        return beanList;
    }
}
