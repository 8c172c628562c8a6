package com.dorvinia.cylavik.quasafen.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.myip.MyIpUtils;
import com.dorvinia.squeak.AppShell;
import com.zentezo.component.mmkv.MmkvSharedPreferences;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The server on 127.0.0.1 that the long connection's tests talk to, one for all of them: the
 * service keeps the configuration it read first (NetSource), and the proxy is started once.
 * Each test puts its handlers by path.
 */
public final class LongLinkTestServer {

    private static MockWebServer server;
    private static boolean proxyStarted;
    private static final Map<String, Function<RecordedRequest, MockResponse>> handlers = new ConcurrentHashMap<>();

    private LongLinkTestServer() {
    }

    public static synchronized int port() throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    Function<RecordedRequest, MockResponse> handler = handlers.get(request.getPath());
                    return handler != null ? handler.apply(request) : new MockResponse().setResponseCode(404);
                }
            });
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        }
        return server.getPort();
    }

    public static void handle(String path, Function<RecordedRequest, MockResponse> handler) {
        handlers.put(path, handler);
    }

    /** Points the env and cloud configuration settings at this server (short link, link type 3). */
    public static void configure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        String host = "http://127.0.0.1:" + port();
        MmkvSharedPreferences.getSharedPreferences(context, "quasafen_env", Context.MODE_PRIVATE)
                .putString("itallnetconf", "{\"appId\":7,\"shortLinkHttpHosts\":[\"" + host + "\"]}");
        MmkvSharedPreferences.getSharedPreferences(context).putString("quasafen_config", "{\"linkType\":3}");
        MyIpUtils.INSTANCE.setMyip(host + "/myip");
    }

    /**
     * Lets QuasaFenSvcProxy bind QuasaFenSvcNative and starts it, as the app does, once; under
     * the app's own start (AppShell) the start has done so.
     */
    public static synchronized void startProxy() throws Exception {
        configure();
        Application app = RuntimeEnvironment.getApplication();
        if (proxyStarted || app instanceof AppShell) {
            return;
        }
        QuasaFenSvcNative service = Robolectric.buildService(QuasaFenSvcNative.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuasaFenSvcNative.class), service.onBind(new Intent()));
        QuasaFenSvcProxy.INSTANCE.init(app, null);
        QuasaFenSvcProxy.INSTANCE.start();
        shadowOf(Looper.getMainLooper()).idle();
        proxyStarted = true;
    }
}
