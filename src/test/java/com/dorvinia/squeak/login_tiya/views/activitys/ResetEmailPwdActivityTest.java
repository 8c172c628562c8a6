/*
 * Runs the password reset page with two server handlers. The first gives out a freshly generated
 * public key for the address, and the second records the update request. The test waits until the
 * page holds that key, types a new password and clicks next. It then waits for the page to finish
 * and checks that the request carries the address and not the plain password. The key must arrive
 * before the click, because the password is sealed with it.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.security.KeyPairGenerator;
import java.util.Base64;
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
 * Password reset by e-mail (route login/ResetEmailPwdActivity): the page gets the server's key for
 * the e-mail (op 20537), sends the new password sealed with it (op 21299 on 127.0.0.1) and closes
 * once the server takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetEmailPwdActivityTest {

    @Test
    public void theNewPasswordIsSentSealed() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // A fresh 256-bit EC key pair is generated for each run. Its public half, Base64-encoded,
        // is what the key query returns.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        String serverKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        // The reply has rcode 0 and the key, with no flag.
        LongLinkTestServer.handle("/op/20537", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus.newBuilder().setRcode(0).setKey(serverKey)
                        .build().toByteArray())));
        // The AtomicReference lets the update handler pass the parsed request back to the test
        // body.
        AtomicReference<ZYUserBusinessPtlbuf.RequestUpdateUserEmailAccountPwd> reset = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21299", request -> {
            try {
                // The raw body is parsed as the update request; a parse failure is rethrown
                // unchecked from inside the lambda.
                reset.set(ZYUserBusinessPtlbuf.RequestUpdateUserEmailAccountPwd.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseUpdateUserEmailAccountPwd.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The login module is registered before navigating, so the route can resolve to this
        // module's page.
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route takes only the address; the key is fetched by the page itself once it opens.
        NavActivityUtils.startResetEmailPwdActivity(fromController.get(), "ada@example.org");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(ResetEmailPwdActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ResetEmailPwdActivity> controller = Robolectric.buildActivity(ResetEmailPwdActivity.class, started).setup();
        try {
            ResetEmailPwdActivity activity = controller.get();
            // the key comes before the password can be sealed
            LongLinkTestServer.waitFor(() -> activity.getEccKey() != null && !activity.getEccKey().isEmpty());
            ((EditText) activity.findViewById(R.id.lzitEmailPwd)).setText("newSecret1");
            // Clicking next sends the update; the wait that follows blocks until the page
            // finishes.
            activity.findViewById(R.id.btnNextStep).performClick();
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(reset.get());
            assertEquals("ada@example.org", reset.get().getEmail());
            // Without the private key the test cannot decrypt the password. It only checks that
            // the plain text was not sent as typed.
            assertNotEquals("newSecret1", reset.get().getPwd());
            assertTrue(activity.isFinishing());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
