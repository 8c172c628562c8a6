/*
 * Drives tasks end to end through QuasaFenSvcProxy against LongLinkTestServer. Before each test,
 * setUp registers three handlers: the CDN host list on /op/16, the CDN test file, and the echo op
 * on /op/128. It then configures the server. Each test sets the static answer that the /op/128
 * handler returns, starts the proxy, sends an EchoTask and waits on its latch for onTaskEnd. It
 * then checks the error pair, the decoded response and the request body saved in lastTask. The
 * first test also runs a CDN check whose host list comes over the same link, and its callback
 * releases a second latch.
 */
package com.dorvinia.cylavik.quasafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.cdn.CDNChecker;
import com.dorvinia.cylavik.cdn.CdnManager;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.quasafen.remote.JsonTaskWrapper;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long connection's service as the app reaches it: QuasaFenSvcProxy binds
 * QuasaFenSvcNative and hands it the tasks; a task goes out to the server that the configuration
 * names (127.0.0.1 here, set through the env and cloud configuration settings) and its answer
 * comes back to the task.
 */
@RunWith(RobolectricTestRunner.class)
public class QuasaFenSvcNativeTest {

    /**
     * Read by the /op/128 handler on the server's thread, so it is volatile; each test sets it
     * before sending its task.
     */
    private static volatile String answer = "";
    /**
     * Written by the handler on the server's thread and read by the test only after the task's
     * latch has opened.
     */
    private static volatile RecordedRequest lastTask;
    /**
     * Served as /test.mp3. Its MD5, computed in setUp, is the checksum the host list advertises,
     * so the CDN check can compare the downloaded bytes against it.
     */
    private static final byte[] CDN_FILE = new byte[256 * 1024];
    private static volatile String cdnMd5;

    static class EchoTask extends JsonTaskWrapper {
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Both start at -100, a value neither test expects, so the assertions pass only on values
         * that onTaskEnd wrote.
         */
        int errType = -100;
        int errCode = -100;

        EchoTask() {
            // The base class gets the request {"say":"hi"} and an empty object for the response;
            // the first test expects exactly that JSON as the body the server received.
            super(hi(), new JsonObject());
            // The path sends the task to the /op/128 handler registered in setUp.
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
            // The fields are written before countDown, so a test that returns from await sees both
            // values.
            this.errType = errType;
            this.errCode = errCode;
            ended.countDown();
        }

        JsonObject response() {
            // The response object the wrapper filled from the server's body.
            return getMResponse();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Recomputed in each setUp; the same bytes feed both the host list and the file handler.
        cdnMd5 = Md5Util.getBytesMD5String(CDN_FILE);
        // The one host serves everything: the long link, the CDN list and the CDN test file.
        String host = "127.0.0.1:" + LongLinkTestServer.port();
        // the CDN host list (op 16): one audio host, this server, with its test file
        LongLinkTestServer.handle("/op/16", request -> new MockResponse().setBody(new Buffer().write(
                LZUserCommonPtlbuf.ResponseCdnHostList.newBuilder().setRcode(0).addCdns(host)
                        .setTestUrl("http://" + host + "/test.mp3").setTestMd5(cdnMd5)
                        .build().toByteArray())));
        // The downloaded bytes hash to cdnMd5, so this host passes the speed check.
        LongLinkTestServer.handle("/test.mp3", request -> new MockResponse().setBody(new Buffer().write(CDN_FILE)));
        // Records the request so the test can read its body, then answers with the current answer.
        LongLinkTestServer.handle("/op/128", request -> {
            lastTask = request;
            return new MockResponse().setBody(answer);
        });
        // Called after the handlers are registered, so the service finds them from the first
        // request.
        LongLinkTestServer.configure();
    }

    @Test
    public void aTaskAndTheCdnCheckGoThroughTheProxyAndTheirAnswersComeBack() throws Exception {
        // A valid JSON reply with rcode 0, which the task decodes into its response.
        answer = "{\"rcode\":0}";
        LongLinkTestServer.startProxy();

        EchoTask task = new EchoTask();
        assertTrue(QuasaFenSvcProxy.INSTANCE.send(task));

        // The await times out after 20 seconds and returns false, failing the test instead of
        // hanging.
        assertTrue(task.ended.await(20, TimeUnit.SECONDS));
        assertEquals(0, task.errType);
        assertEquals(0, task.response().get("rcode").getAsInt());
        assertEquals("{\"say\":\"hi\"}", lastTask.getBody().readUtf8());

        // the CDN check: its host list comes over the same link
        CountDownLatch checked = new CountDownLatch(1);
        boolean[] audio = new boolean[1];
        // The latch opens on either a host-list error or the two-flag onChecked. An error leaves
        // audio[0] false, so the assertion below still fails.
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

        // Thirty seconds allows for the host-list op and the download of the 256 KiB file.
        assertTrue(checked.await(30, TimeUnit.SECONDS));
        assertTrue(audio[0]);
    }

    @Test
    public void anAnswerThatIsNotJsonEndsTheTaskAsADecodeError() throws Exception {
        // The body cannot be parsed as JSON, so the task has to end through the decode error path.
        answer = "not json";
        // through the proxy's one service: a second QuasaFenSvcNative would take over the
        // process-wide NetCore from the service the proxy is bound to
        LongLinkTestServer.startProxy();

        EchoTask task = new EchoTask();
        assertTrue(QuasaFenSvcProxy.INSTANCE.send(task));

        assertTrue(task.ended.await(20, TimeUnit.SECONDS));
        // The test expects errType 4 and errCode -1 for a body that fails to parse.
        assertEquals(4, task.errType);
        assertEquals(-1, task.errCode);
    }
}
