/*
 * Runs the page that asks for an e-mail code under Robolectric. A handler for /op/20538 records
 * the send request and answers with rcode 0. The page is opened through its route with a business
 * type and an address. The test checks that the address is prefilled, clicks next and polls until
 * the next page is started or 20 seconds pass. It then checks the recorded request, the started
 * intent and that this page is finishing.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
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
 * Forgotten e-mail password (route login/EmailVerifyActivity, as the e-mail password page's
 * "forgot password" opens it with the address): Next asks the server to mail a code (op 20538 on
 * 127.0.0.1, bizType 2); once sent, the code page opens and this page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailVerifyActivityTest {

    @Test
    public void nextMailsACodeAndOpensTheCodePage() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // This holds the parsed send request for the test body. It stays null if the request never
        // reaches the handler.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode> send = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20538", request -> {
            try {
                // The raw body is parsed as the send request; a parse failure is rethrown
                // unchecked from inside the lambda.
                send.set(ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // A bare rcode 0 reply stands for a code that was sent.
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Here the business type comes before the address, the reverse of the order
        // startEmailCodeVerifyActivity takes.
        NavActivityUtils.startEmailVerifyActivity(fromController.get(), 2, "ada@example.org");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(EmailVerifyActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EmailVerifyActivity> controller = Robolectric.buildActivity(EmailVerifyActivity.class, started).setup();
        try {
            EmailVerifyActivity activity = controller.get();
            // Idling lets setup work posted to the main thread, such as filling the address field,
            // finish before the field is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The field must already hold the address passed on the route, without the test typing
            // it.
            assertEquals("ada@example.org", ((EditText) activity.findViewById(R.id.lzitEmail)).getText().toString());
            activity.findViewById(R.id.btnNextStep).performClick();
            // The loop idles the main looper, checks for a started intent and sleeps 20 ms. It
            // stops at the first intent or when the 20,000 ms deadline passes.
            Intent next = null;
            long end = System.currentTimeMillis() + 20_000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            // This is checked after the loop, so a missing request shows up here rather than as a
            // null dereference below.
            assertNotNull(send.get());
            assertEquals("ada@example.org", send.get().getEmail());
            // The business type given on the route must be forwarded unchanged in the request.
            assertEquals(2, send.get().getBizType());
            assertNotNull(next);
            assertEquals(EmailCodeVerifyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("ada@example.org", next.getStringExtra("KEY_EMAIL"));
            // The page must finish itself once it has started the code page.
            assertTrue(activity.isFinishing());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
