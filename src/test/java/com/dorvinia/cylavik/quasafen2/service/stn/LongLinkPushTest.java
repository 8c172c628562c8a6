package com.dorvinia.cylavik.quasafen2.service.stn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.boot.NotifyReceiver;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A push over the long link: the server sends a record that answers no task on the open link; the
 * long connection's service hands it to the proxy, whose push handler (set by the app's start,
 * CylaVikCore.initNetProxy) sends it to NotifyReceiver, which starts NotifyService with the
 * push's type and bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkPushTest {

    @Test
    public void aPushFromTheServerReachesNotifyServiceWithItsTypeAndBytes() throws Exception {
        LongLinkTestServer.handle("/op/126", request -> new MockResponse().setBody("{\"rcode\":0}"));
        LongLinkTestServer.startProxy();
        byte[] body = {8, 1, 18, 2, 111, 107};

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            if (i % 100 == 0) {
                // an op of the long link opens it; a push written on a link the client is just
                // dropping is lost, as on a device: the server sends it again on the link reopened
                TcpLinkTaskManagerTest.LongLinkOp op = new TcpLinkTaskManagerTest.LongLinkOp("open");
                assertTrue(QuasaFenSvcProxy.INSTANCE.send(op));
                assertTrue(op.ended.await(30, TimeUnit.SECONDS));
                assertEquals(0, op.errType);
                LongLinkTestServer.push(20999, body);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = app.getNextStartedService()) != null) {
                if (NotifyReceiver.NotifyService.class.getName().equals(next.getComponent().getClassName())
                        && next.getIntExtra(NotifyReceiver.NOTIFY_RESPTYPE, 0) == 20999) {
                    started = next;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("NotifyService was started", started);
        assertEquals(2, started.getIntExtra(NotifyReceiver.NOTIFY_OPTION_TYPE, 0));
        assertEquals(20999, started.getIntExtra(NotifyReceiver.NOTIFY_RESPTYPE, 0));
        assertArrayEquals(body, started.getByteArrayExtra(NotifyReceiver.NOTIFY_RESPBUF));
    }
}
