/*
 * Sends each encoded request over HTTP as a blocking POST on the caller's thread. It makes one
 * attempt per host, in list order, and reports once through the Callback. The first host that
 * answers 200 with a body gives onSuccess; otherwise onFail gets the last host tried, with its
 * code and message. The Call in flight for each task is kept by taskId, so cancel can stop it from
 * another thread. connect only reports IDL, since HTTP keeps no connection open.
 */
package com.zentezo.quasafen.lthrift.transport;

import com.zentezo.quasafen.lthrift.service.ITException;
import com.zentezo.quasafen.lthrift.utils.Comm;
import com.zentezo.quasafen.lthrift.websocket.ConnectStatus;
import com.dorvinia.socket.network.http.OkHttpManager;
import com.dorvinia.socket.network.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends each request as a POST of its body to host + path, trying the hosts in order: the first
 * 200 answer is the reply; when every host fails, the last failure is reported.
 */
public class HttpTransport implements LTransport {

    private static final String TAG = Comm.TAG_PRE + ".HttpTransport";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    /**
     * Maps each taskId to the Call now running for it. The entry is replaced on each host attempt
     * and removed when the task ends, so cancel only finds tasks still in flight.
     */
    private final Map<Long, Call> calls = new ConcurrentHashMap<>();

    public HttpTransport(int timeoutSeconds, List<Interceptor> interceptors) {
        // Derived from the shared client through newBuilder, so it shares that client's connection
        // pool and settings. callTimeout bounds each host attempt as a whole, not the task across
        // all hosts.
        OkHttpClient.Builder builder = OkHttpManager.okHttpClient.newBuilder()
                .callTimeout(timeoutSeconds, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }

    @Override
    public void connect(String appId, List<String> urls, ConnectCallback connectCallback) {
        if (connectCallback != null) {
            connectCallback.onConnectStatusChanged(ConnectStatus.IDL);
        }
    }

    @Override
    public void sendString(long taskId, String appId, List<String> urls, String path, Map<String, String> header, String data, Callback callback) {
        // A null string is sent as an empty body; getBytes encodes with the platform default
        // charset.
        sendBytes(taskId, appId, urls, path, header, data == null ? new byte[0] : data.getBytes(), callback);
    }

    @Override
    public void sendBytes(long taskId, String appId, List<String> urls, String path, Map<String, String> header, byte[] data, Callback callback) {
        if (urls == null || urls.isEmpty()) {
            callback.onFail(taskId, "", ITException.HOST_EMPTY_EXCEPTION, "http url is empty, check your configure!");
            return;
        }
        String host = "";
        // Reported when no host gives an HTTP answer. An IOException changes only errMsg, so after
        // a non-200 answer from an earlier host, that answer's code is reported with the later
        // exception's message.
        int errCode = ITException.CONNECT_FAIL;
        String errMsg = "";
        for (String url : urls) {
            host = url;
            Request.Builder builder = new Request.Builder().url(url + path).post(RequestBody.create(JSON, data));
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            Call call = client.newCall(builder.build());
            calls.put(taskId, call);
            // try-with-resources closes the response, which is why the body bytes are read inside
            // the block before onSuccess.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (response.code() == 200 && body != null) {
                    calls.remove(taskId);
                    callback.onSuccess(taskId, host, body.bytes());
                    return;
                }
                errCode = response.code();
                errMsg = response.message();
            } catch (IOException e) {
                errMsg = String.valueOf(e.getMessage());
                // A cancelled call makes execute throw; the remaining hosts are skipped and the
                // failure is reported.
                if (call.isCanceled()) {
                    break;
                }
            }
            LogUtils.warn(TAG, "sendBytes() taskId=" + taskId + " failed on " + url + ": " + errCode + " " + errMsg);
        }
        calls.remove(taskId);
        // Also reached after cancel, naming the host last tried.
        callback.onFail(taskId, host, errCode, errMsg);
    }

    @Override
    public void cancel(long taskId) {
        Call call = calls.remove(taskId);
        if (call != null) {
            call.cancel();
        }
    }
}
