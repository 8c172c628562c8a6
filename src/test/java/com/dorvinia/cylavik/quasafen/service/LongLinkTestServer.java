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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The server on 127.0.0.1 that the long connection's tests talk to, one for all of them: the
 * service keeps the configuration it read first (NetSource), and the proxy is started once.
 * Each test puts its handlers by path. The same handlers answer the long link (TCP): one port
 * on 127.0.0.1 is both the TCP router (it answers the router query, cmd 0x7F01, with itself as the
 * one proxy) and that proxy, which hands each record's body to the handler of "/op/<cmd>" and
 * writes the answer back in a record of the same task id and cmd (a heartbeat, cmd 5, is echoed);
 * push() sends the server's pushes on the open links. waitFor/waitForAsTimePasses wait (up to
 * 20 s) for what the answers lead to, running the main looper meanwhile. A test's handlers end with
 * it (TestAppShell calls testStarted/testEnded): later tests' unanswered ops get 404 again.
 */
public final class LongLinkTestServer {

    private static MockWebServer server;
    private static boolean proxyStarted;
    private static ServerSocket tcpServer;
    private static final Set<Socket> links = ConcurrentHashMap.newKeySet();
    private static final Map<Socket, DataOutputStream> outs = new ConcurrentHashMap<>();
    private static final OkHttpClient http = new OkHttpClient();
    private static final Map<String, Function<RecordedRequest, MockResponse>> handlers = new ConcurrentHashMap<>();
    /** Handlers put outside a test (in a test class's @BeforeClass): they answer all that class's tests. */
    private static final Map<String, Function<RecordedRequest, MockResponse>> classHandlers = new ConcurrentHashMap<>();
    private static final Map<String, Function<RecordedRequest, MockResponse>> putBetweenTests = new ConcurrentHashMap<>();
    private static Class<?> testClass;
    private static boolean inTest;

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

    /** The port of the TCP router and proxy. */
    public static synchronized int tcpPort() throws Exception {
        if (tcpServer == null) {
            // below 32768: the router's answer carries the proxy's port as a 16-bit value, which
            // the client reads signed
            while (tcpServer == null) {
                try {
                    tcpServer = new ServerSocket(10000 + new java.util.Random().nextInt(22000), 50,
                            InetAddress.getByName("127.0.0.1"));
                } catch (java.net.BindException e) {
                    // taken: try another
                }
            }
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = tcpServer.accept();
                        links.add(socket);
                        Thread link = new Thread(() -> serveLink(socket), "long-link-test-link");
                        link.setDaemon(true);
                        link.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "long-link-test-server");
            accept.setDaemon(true);
            accept.start();
        }
        return tcpServer.getLocalPort();
    }

    /** Closes the long links that are open now, as a server going away does. */
    public static void closeLinks() throws IOException {
        for (Socket socket : links) {
            socket.close();
        }
    }

    /** Sends a push (a record of task id 0, which answers no task) on every open long link. */
    public static void push(int cmdId, byte[] body) throws IOException {
        for (DataOutputStream out : outs.values()) {
            write(out, 0, cmdId, body);
        }
    }

    private static void write(DataOutputStream out, int taskId, int cmdId, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(9 + body.length);
            out.writeByte(0);
            out.writeShort(taskId);
            out.writeShort(cmdId);
            out.write(body);
            out.flush();
        }
    }

    private static void serveLink(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            outs.put(s, out);
            while (true) {
                int length = in.readInt();
                in.readByte();
                int taskId = in.readShort();
                int cmdId = in.readShort();
                byte[] body = new byte[length - 9];
                in.readFully(body);
                byte[] answer;
                if (taskId == 0x7FFF && cmdId == 0x7F01) {
                    // one proxy (127.0.0.1, this port), no second section, header version 1, app id
                    answer = ByteBuffer.allocate(16).putShort((short) 1).put(new byte[] {127, 0, 0, 1})
                            .putShort((short) s.getLocalPort()).putShort((short) 0).putShort((short) 1)
                            .putInt(ByteBuffer.wrap(body).getInt()).array();
                } else if (cmdId == 5) {
                    answer = body;
                } else {
                    Request request = new Request.Builder().url("http://127.0.0.1:" + port() + "/op/" + cmdId)
                            .header("Via", "long-link")
                            .post(RequestBody.create(MediaType.parse("application/octet-stream"), body)).build();
                    try (Response response = http.newCall(request).execute()) {
                        answer = response.body().bytes();
                    }
                }
                write(out, taskId, cmdId, answer);
            }
        } catch (Exception e) {
            // the link closed
        } finally {
            links.remove(socket);
            outs.remove(socket);
        }
    }

    /** Waits until done holds, running the main looper's due tasks (its clock stands still). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until done holds, moving the main looper's clock on 20 ms a step (delayed tasks run). */
    public static void waitForAsTimePasses(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public static synchronized void handle(String path, Function<RecordedRequest, MockResponse> handler) {
        handlers.put(path, handler);
        if (!inTest) {
            putBetweenTests.put(path, handler);
        }
    }

    /**
     * A test of the given class begins: when the class is a new one, the handlers put since the last
     * test ended (its @BeforeClass) are its class's, and the last class's go.
     */
    public static synchronized void testStarted(Class<?> test) {
        if (test != testClass) {
            testClass = test;
            classHandlers.clear();
            handlers.clear();
            handlers.putAll(putBetweenTests);
        }
        classHandlers.putAll(putBetweenTests);
        putBetweenTests.clear();
        inTest = true;
    }

    /** The test ended: only its class's handlers stay, every other op gets 404 again. */
    public static synchronized void testEnded() {
        inTest = false;
        handlers.clear();
        handlers.putAll(classHandlers);
    }

    /**
     * Points the env and cloud configuration settings at this server: link type 1, the short link,
     * for the tests' tasks (the long link sends an op that needs auth only once the service's auth
     * status says logged in, which the short link does not ask); op 0x7E always over the long link,
     * which finds its proxy through the TCP router.
     */
    public static void configure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        String host = "http://127.0.0.1:" + port();
        MmkvSharedPreferences.getSharedPreferences(context, "quasafen_env", Context.MODE_PRIVATE)
                .putString("itallnetconf", "{\"appId\":7,\"shortLinkHttpHosts\":[\"" + host + "\"],\"longLink\":{\"tcpAppdns\":{\"hosts\":[\"127.0.0.1\"],\"ports\":[" + tcpPort()
                        + "]},\"enableNetTypes\":{\"tcpRouter\":true},\"longLinkOps\":[\"0x7E\"]}}");
        MmkvSharedPreferences.getSharedPreferences(context).putString("quasafen_config", "{\"linkType\":1}");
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
