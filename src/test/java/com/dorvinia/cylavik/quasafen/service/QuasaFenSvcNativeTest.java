package com.dorvinia.cylavik.quasafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.base.QuasaFenService;
import com.dorvinia.cylavik.cdn.CDNChecker;
import com.dorvinia.cylavik.cdn.CdnManager;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.quasafen.remote.JsonTaskWrapper;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.myip.MyIpUtils;
import com.google.gson.JsonObject;
import com.zentezo.component.mmkv.MmkvSharedPreferences;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long connection's service as the app reaches it: QuasaFenSvcProxy binds
 * QuasaFenSvcNative and hands it the tasks; a task goes out to the server that the configuration
 * names (127.0.0.1 here, set through the env and cloud configuration settings) and its answer
 * comes back to the task.
 */
@RunWith(RobolectricTestRunner.class)
public class QuasaFenSvcNativeTest {

    /** One server for the class: the service keeps the configuration it read first (NetSource). */
    private static MockWebServer server;
    private static volatile String answer = "";
    private static volatile RecordedRequest lastTask;
    private static final byte[] CDN_FILE = new byte[256 * 1024];
    private static volatile String cdnMd5;

    static class EchoTask extends JsonTaskWrapper {
        final CountDownLatch ended = new CountDownLatch(1);
        int errType = -100;
        int errCode = -100;

        EchoTask() {
            super(hi(), new JsonObject());
            setHttpRequest("", "/op/128");
            setOP(0x80);
        }

        private static JsonObject hi() {
            JsonObject request = new JsonObject();
            request.addProperty("say", "hi");
            return request;
        }

        @Override
        public void onPreEncode(JsonObject request) {
        }

        @Override
        public int onPostDecode(JsonObject response) {
            return 0;
        }

        @Override
        public void onTaskEnd(int taskId, int errType, int errCode) {
            this.errType = errType;
            this.errCode = errCode;
            ended.countDown();
        }

        JsonObject response() {
            return getMResponse();
        }
    }

    @Before
    public void setUp() throws Exception {
        cdnMd5 = Md5Util.getBytesMD5String(CDN_FILE);
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if ("/op/16".equals(request.getPath())) {
                        // the CDN host list (op 16): one audio host, this server, with its test file
                        String host = "127.0.0.1:" + server.getPort();
                        byte[] list = LZUserCommonPtlbuf.ResponseCdnHostList.newBuilder().setRcode(0).addCdns(host)
                                .setTestUrl("http://" + host + "/test.mp3").setTestMd5(cdnMd5)
                                .build().toByteArray();
                        return new MockResponse().setBody(new Buffer().write(list));
                    }
                    if ("/test.mp3".equals(request.getPath())) {
                        return new MockResponse().setBody(new Buffer().write(CDN_FILE));
                    }
                    if ("/op/128".equals(request.getPath())) {
                        lastTask = request;
                        return new MockResponse().setBody(answer);
                    }
                    return new MockResponse().setResponseCode(404);
                }
            });
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        }
        Context context = RuntimeEnvironment.getApplication();
        String host = "http://127.0.0.1:" + server.getPort();
        // the env configuration (ConfigCenter) names the short link host, the cloud configuration the link type
        MmkvSharedPreferences.getSharedPreferences(context, "quasafen_env", Context.MODE_PRIVATE)
                .putString("itallnetconf", "{\"appId\":7,\"shortLinkHttpHosts\":[\"" + host + "\"]}");
        MmkvSharedPreferences.getSharedPreferences(context).putString("quasafen_config", "{\"linkType\":3}");
        MyIpUtils.INSTANCE.setMyip(host + "/myip");
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    @Test
    public void aTaskAndTheCdnCheckGoThroughTheProxyAndTheirAnswersComeBack() throws Exception {
        answer = "{\"rcode\":0}";
        Application app = RuntimeEnvironment.getApplication();
        QuasaFenSvcNative service = Robolectric.buildService(QuasaFenSvcNative.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuasaFenSvcNative.class), service.onBind(new Intent()));
        QuasaFenSvcProxy.INSTANCE.init(app, null);
        QuasaFenSvcProxy.INSTANCE.start();
        shadowOf(Looper.getMainLooper()).idle();

        EchoTask task = new EchoTask();
        assertTrue(QuasaFenSvcProxy.INSTANCE.send(task));

        assertTrue(task.ended.await(20, TimeUnit.SECONDS));
        assertEquals(0, task.errType);
        assertEquals(0, task.response().get("rcode").getAsInt());
        assertEquals("{\"say\":\"hi\"}", lastTask.getBody().readUtf8());

        // the CDN check (one proxy start per class): its host list comes over the same link
        CountDownLatch checked = new CountDownLatch(1);
        boolean[] audio = new boolean[1];
        CdnManager.INSTANCE.startCheck(null, true, false, new CDNChecker.CDNCheckerCallback() {
            public void onStartRequestCDNHostList() { }
            public void onRequestCDNHostListError() { checked.countDown(); }
            public void onChecking(int index, int total) { }
            public void onChecked(boolean hasSpeed) { }
            public void onChecked(boolean hasPictureSpeed, boolean hasAudioSpeed) {
                audio[0] = hasAudioSpeed;
                checked.countDown();
            }
            public void onGetAudioCheckSpeedCdns(String bestAudioCdn, List<String> audioCdns) { }
            public void onGetPictureCheckSpeedCdns(String bestPCdn, List<String> pictureCdns) { }
        });

        assertTrue(checked.await(30, TimeUnit.SECONDS));
        assertTrue(audio[0]);
    }

    @Test
    public void anAnswerThatIsNotJsonEndsTheTaskAsADecodeError() throws Exception {
        answer = "not json";
        QuasaFenSvcNative native_ = Robolectric.buildService(QuasaFenSvcNative.class).create().get();
        QuasaFenService service = QuasaFenService.Stub.asInterface(native_.onBind(new Intent()));
        service.activateNet(true);

        EchoTask task = new EchoTask();
        service.send(task, task.getProperties());

        assertTrue(task.ended.await(20, TimeUnit.SECONDS));
        assertEquals(4, task.errType);
        assertEquals(-1, task.errCode);
    }
}
