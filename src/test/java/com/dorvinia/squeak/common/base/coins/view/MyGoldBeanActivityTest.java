/*
 * Opens the gold-bean page from a scheme action string instead of a direct intent.
 * RouterManager.handleActionString takes the JSON action and, once the main looper is idled, its
 * started intent is captured from a plain Activity. That intent builds MyGoldBeanActivity, whose
 * balance text is polled until it shows the server's gold-bean count with thousands separators.
 * The wallet handler ignores the request and answers the same wallet every time, and the pay
 * module is registered before the action is handled.
 */
package com.dorvinia.squeak.common.base.coins.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.elvofen.pay.R;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An action with the scheme pay/myGoldBeanPage (a push's or a web page's) opens the gold bean
 * page through the scheme router, which shows the balance from the server (op 22292 on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoldBeanActivityTest {

    @Test
    public void theGoldBeanSchemeOpensThePageWithTheServersBalance() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Only the goldBeans value 1234567 is checked; the coin value is sent but not asserted.
        LongLinkTestServer.handle("/op/22292", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseMyWallet.newBuilder().setRcode(0)
                        .setWallet(ZYBasicModelPtlbuf.wallet.newBuilder().setCoin(5).setGoldBeans(1234567))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("pay");

        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        RouterManager.getInstance().handleActionString(from.get(), "{\"scheme\":\"pay/myGoldBeanPage\",\"extraData\":\"{}\"}");
        // Idling runs anything the router posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        // The source activity is destroyed once its intent is taken, because only that intent is
        // needed.
        from.pause().stop().destroy();
        assertNotNull(started);
        assertEquals(MyGoldBeanActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MyGoldBeanActivity> controller = Robolectric.buildActivity(MyGoldBeanActivity.class, started).setup();
        try {
            TextView count = controller.get().findViewById(R.id.tvMyGoldBeanCount);
            long end = System.currentTimeMillis() + 20_000;
            // 1234567 is expected to be shown as "1,234,567". The loop waits up to 20 s for that
            // exact text, idling the looper and sleeping 20 ms each pass.
            while (!"1,234,567".equals(count.getText().toString()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("1,234,567", count.getText().toString());
        } finally {
            // Destroyed in finally, so a timeout or failed assertion still releases the activity.
            controller.pause().stop().destroy();
        }
    }
}
