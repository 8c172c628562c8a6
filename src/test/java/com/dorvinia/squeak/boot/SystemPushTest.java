/*
 * Feeds the app three kinds of server push through NotifyPush.send, each as an op number plus a
 * serialized protobuf body, and checks the result through Robolectric's shadows: the latest
 * toast's text, the next started activity's intent, and the count of posted notifications. The
 * local-notification case also starts LongLinkTestServer's proxy with a handler for the
 * acknowledgement op. That case must not send the push until a PushLocalCustomize subscriber is
 * registered on the default EventBus, because that subscriber shows it. setUp gives
 * ApplicationContext the fresh Robolectric application before each test.
 */
package com.dorvinia.squeak.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes the server sends the app as a whole, each sent as CylaVikCore's push handler sends it to
 * NotifyReceiver: a common toast (op 25349), a risk verification (21506) that opens the verify
 * page, and a local notification (21507) that is shown and acknowledged (op 21508).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPushTest {

    /**
     * The Robolectric application for the running test, replaced in setUp; its shadow holds the
     * activities started from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ApplicationContext is initialised before any push is sent, so the push handling has an
        // application to work with.
        ApplicationContext.init(app);
    }

    @Test
    public void aCommonToastPushIsShown() {
        // The prompt's msg is the text the toast must show; type 0 is sent as is.
        NotifyPush.send(25349, ZYSpaceBusinessPtlbuf.PushCommonToastInfo.newBuilder()
                .setPrompt(ZYBasicModelPtlbuf.prompt.newBuilder().setType(0).setMsg("Your gift was sent"))
                .build().toByteArray());

        assertNotNull(ShadowToast.getLatestToast());
        // The toast uses its own layout, so the text is read from its tvMsg view rather than from
        // a plain toast message.
        assertEquals("Your gift was sent", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.dorvinia.squeak.base.R.id.tvMsg)).getText().toString());
    }

    @Test
    public void aRiskVerifyPushOpensTheVerifyPage() {
        // The action is a JSON string, and the url inside it must reach the started
        // WebViewActivity as its "url" extra.
        NotifyPush.send(21506, ZYPushBusinessPtlbuf.PushRiskCommonVerifyInfo.newBuilder()
                .setPrompt(ZYBasicModelPtlbuf.prompt.newBuilder().setType(1)
                        .setAction("{\"type\":1,\"url\":\"http://127.0.0.1/verify\"}"))
                .build().toByteArray());

        // getNextStartedActivity removes the intent from the application's queue, so a second call
        // would not return it again.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/verify", started.getStringExtra("url"));
    }

    @Test
    public void aLocalNotificationPushIsShownAndAcknowledged() throws Exception {
        AtomicReference<String> acked = new AtomicReference<>();
        // The handler decodes the acknowledgement request and keeps its message id, which must
        // equal the messageId inside the push content. A parse failure is rethrown unchecked
        // because the handler lambda cannot throw a checked exception.
        LongLinkTestServer.handle("/op/21508", request -> {
            try {
                acked.set(ZYPushBusinessPtlbuf.RequestAckPushLocal.parseFrom(request.getBody().readByteArray()).getMessageId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYPushBusinessPtlbuf.ResponseAckPushLocal.newBuilder().setRcode(0).build().toByteArray()));
        });
        // The proxy runs before the push is sent, so the acknowledgement request has a server to
        // reach.
        LongLinkTestServer.startProxy();
        // the start's push task takes the local pushes; no screen of the app is shown
        LongLinkTestServer.waitFor(() -> EventBus.getDefault().hasSubscriberForEvent(ZYPushBusinessPtlbuf.PushLocalCustomize.class));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before the push because earlier tests may already have posted
        // notifications, so the check compares against this number and not zero.
        int before = shadowOf(notifications).size();

        // pushContent is JSON text; its messageId "m-42" is the id the acknowledgement has to
        // carry.
        NotifyPush.send(21507, ZYPushBusinessPtlbuf.PushLocalCustomize.newBuilder().setRcode(0)
                .setPushContent("{\"title\":\"Come back\",\"body\":\"Ada is online\",\"messageId\":\"m-42\"}")
                .build().toByteArray());

        // (each earlier test's start in this JVM left its push task on the process's event bus: each shows it)
        assertTrue(shadowOf(notifications).size() > before);
        // The acknowledgement is sent asynchronously, so the test polls until the handler has
        // recorded an id before comparing it.
        LongLinkTestServer.waitFor(() -> acked.get() != null);
        assertEquals("m-42", acked.get());
    }
}
