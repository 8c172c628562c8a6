/*
 * Runs the e-mail sign-in page under Robolectric. A handler for /op/20537 replies with a fixed key
 * and flag. The page is opened through its route from a throwaway host. The test types an address
 * and clicks next, then polls the main looper until the page starts another activity or 20 seconds
 * pass. The intent it finds must name the next page and carry the typed address and the server's
 * key.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * E-mail sign-in (route login/EmailLoginActivity): the entered address is looked up on the server
 * (op 20537 on 127.0.0.1), and its key leads on to the password page for that address.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {

    @Test
    public void aKnownAddressGoesOnToItsPasswordPage() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The reply has rcode 0, key "server-key" and flag 1. The key is asserted later as an
        // extra, so it must reach the next page unchanged.
        LongLinkTestServer.handle("/op/20537", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus.newBuilder().setRcode(0).setKey("server-key").setFlag(1)
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startEmailLoginActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(EmailLoginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EmailLoginActivity> controller = Robolectric.buildActivity(EmailLoginActivity.class, started).setup();
        try {
            EmailLoginActivity activity = controller.get();
            // Idling the main looper first runs any work the page posted during setup, before the
            // test touches its views.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.etInputEmail)).setText("ada@example.org");
            activity.findViewById(R.id.btnNextStep).performClick();
            Intent next = null;
            // The deadline is 20,000 ms from now; after that the loop stops and next stays null.
            long end = System.currentTimeMillis() + 20_000;
            // Each pass runs any callbacks posted to the main thread, looks for a started intent
            // and sleeps 20 ms so the reply can arrive. The loop exits at the first intent found
            // or when the deadline passes, in which case the assertion below fails.
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(next);
            // The intent must name ReceiveEmailCodeActivity and carry the typed address under
            // KEY_EMAIL and the reply's key under KEY_ECCKEY.
            assertEquals(ReceiveEmailCodeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("ada@example.org", next.getStringExtra("KEY_EMAIL"));
            assertEquals("server-key", next.getStringExtra("KEY_ECCKEY"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
