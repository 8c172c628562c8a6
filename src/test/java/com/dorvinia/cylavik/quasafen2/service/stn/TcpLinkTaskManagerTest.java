package com.dorvinia.cylavik.quasafen2.service.stn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.quasafen.remote.JsonTaskWrapper;
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long link (TCP) as the long connection's service runs it: an op of the configuration's
 * longLink.longLinkOps (0x7E) goes from QuasaFenSvcProxy through NetCore and TcpLinkTaskManager
 * over TCP to the router and proxy on 127.0.0.1, and its answer comes back; after the server
 * closes the link, the next such task is sent over a new link and completes.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpLinkTaskManagerTest {

    private static volatile RecordedRequest lastTask;

    static class LongLinkOp extends JsonTaskWrapper {
        final CountDownLatch ended = new CountDownLatch(1);
        int errType = -100;

        LongLinkOp(String say) {
            super(request(say), new JsonObject());
            setHttpRequest("", "/op/126");
            setOP(0x7E);
        }

        private static JsonObject request(String say) {
            JsonObject request = new JsonObject();
            request.addProperty("say", say);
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
            ended.countDown();
        }

        JsonObject response() {
            return getMResponse();
        }
    }

    private static void sendAndAwait(String say) throws Exception {
        LongLinkOp task = new LongLinkOp(say);
        assertTrue(QuasaFenSvcProxy.INSTANCE.send(task));

        assertTrue(task.ended.await(30, TimeUnit.SECONDS));
        assertEquals(0, task.errType);
        assertEquals(0, task.response().get("rcode").getAsInt());
        assertEquals("long-link", lastTask.getHeader("Via"));
        assertEquals("{\"say\":\"" + say + "\"}", lastTask.getBody().readUtf8());
    }

    @Test
    public void aLongLinkOpGoesOverTcpAndATaskSentAfterTheLinkClosedStillCompletes() throws Exception {
        LongLinkTestServer.handle("/op/126", request -> {
            lastTask = request;
            return new MockResponse().setBody("{\"rcode\":0}");
        });
        LongLinkTestServer.startProxy();

        sendAndAwait("first");

        LongLinkTestServer.closeLinks();
        sendAndAwait("after close");
    }
}
