/*
 * Opens the SMS code page through its route from a throwaway host activity. The test waits, with
 * no user action, until the page has sent its phone status query, then checks the number the query
 * carries. The handler answers with HTTP 500 because the test looks only at the request, not at
 * how the page handles the reply.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SMS code page, opened through its route (login/ReceivePhoneCodeActivity) as the phone
 * sign-in hands on the number: it asks the server for the number's status (op 20501 on
 * 127.0.0.1), which decides the code's sending, with the number as "+area-number".
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivePhoneCodeActivityTest {

    @Test
    public void theCodePageQueriesTheNumberItWasOpenedFor() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // This stays null until the page's query reaches the handler; the wait below depends on
        // that.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestQueryPhoneStatus> query = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20501", request -> {
            try {
                // The raw body is parsed as the status query; a parse failure is rethrown
                // unchecked from inside the lambda.
                query.set(ZYCommonBusinessPtlbuf.RequestQueryPhoneStatus.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The failing status ends the exchange; nothing in the test depends on the page's
            // reaction to it.
            return new MockResponse().setResponseCode(500);
        });
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route takes area code "1", number "5550100" and the flag true.
        NavActivityUtils.startReceivePhoneCodeActivity(fromController.get(), "1", "5550100", true);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(ReceivePhoneCodeActivity.class.getName(), started.getComponent().getClassName());

        // No click follows the build, so the query must be sent by the page itself while opening.
        ActivityController<ReceivePhoneCodeActivity> controller = Robolectric.buildActivity(ReceivePhoneCodeActivity.class, started).setup();
        try {
            // The wait ends once the handler has stored the query.
            LongLinkTestServer.waitFor(() -> query.get() != null);
            assertNotNull(query.get());
            // The query joins the area code and number as "+" then "1" then "-" then "5550100",
            // giving "+1-5550100".
            assertEquals("+1-5550100", query.get().getPhoneNumber());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
