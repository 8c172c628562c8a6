/*
 * Runs the e-mail code check page end to end under Robolectric. A server handler for /op/20539
 * parses and keeps the check request, then answers with rcode 0. The page is reached through the
 * navigation helper from a short-lived host activity. The test types a code, clicks next and waits
 * for the page to finish. It then checks the recorded request and the intent for the following
 * page. The handler and proxy are set up before the page is built, because the request is sent
 * only after the click.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.login_tiya.R;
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
 * The e-mailed code of a forgotten password (route login/EmailCodeVerifyActivity, business type 2):
 * a code the server accepts (op 20539 on 127.0.0.1) leads on to the new-password page.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailCodeVerifyActivityTest {

    @Test
    public void anAcceptedCodeOpensTheNewPasswordPage() throws Exception {
        // Robolectric's application is passed to the shared context first, before any handler,
        // route or activity is set up.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The AtomicReference lets the handler lambda hand the parsed request back to the test
        // body, since a lambda can only capture effectively final locals.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestCheckEmailVerificationCode> checked = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20539", request -> {
            try {
                // Any parse failure is wrapped in IllegalStateException so it can be thrown from
                // inside the lambda.
                checked.set(ZYCommonBusinessPtlbuf.RequestCheckEmailVerificationCode.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The reply carries rcode 0 and nothing else; the assertions below show that this is
            // enough for the page to move on.
            return new MockResponse().setBody(new Buffer().write(
                    ZYCommonBusinessPtlbuf.ResponseCheckEmailVerificationCode.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The login module is registered before any navigation, so the route started through
        // NavActivityUtils can resolve to this module's page.
        LZRouterNav.getInstance().registerModule("login");

        // The plain BaseActivity is only the caller whose started intent is captured; it is torn
        // down as soon as the intent is read.
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The arguments are the address, business type 2 and an empty last string, in that order.
        NavActivityUtils.startEmailCodeVerifyActivity(fromController.get(), "ada@example.org", 2, "");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(EmailCodeVerifyActivity.class.getName(), started.getComponent().getClassName());

        // Building the page from the captured intent gives it the same extras the route put on it.
        ActivityController<EmailCodeVerifyActivity> controller = Robolectric.buildActivity(EmailCodeVerifyActivity.class, started).setup();
        try {
            EmailCodeVerifyActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.lzitEmailCode)).setText("123456");
            activity.findViewById(R.id.btnNextStep).performClick();
            // The request assertions below depend on the handler having stored the request before
            // the page finishes.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertEquals("ada@example.org", checked.get().getEmail());
            assertEquals("123456", checked.get().getVerificationCode());
            assertEquals(2, checked.get().getBizType());
            // Robolectric returns the next intent this activity started, or null if it started
            // none.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(ResetEmailPwdActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("ada@example.org", next.getStringExtra("KEY_EMAIL"));
            assertTrue(activity.isFinishing());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
