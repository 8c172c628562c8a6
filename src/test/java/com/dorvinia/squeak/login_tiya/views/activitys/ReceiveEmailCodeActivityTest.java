/*
 * Runs the e-mail password step under Robolectric with two server handlers. The /op/20480 handler
 * records the login request and returns user 7008 with a session key. The /op/21249 handler
 * returns a user profile for the same id. The page is opened with a freshly generated public key,
 * and the test types a password, clicks next and waits for the page to finish. It then checks the
 * recorded request, that the stored session belongs to user 7008 and that the page is finishing. A
 * teardown clears the session so it does not carry into other tests.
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
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * E-mail sign-in's password step (route login/ReceiveEmailCodeActivity, after the address was
 * found): the password, sealed under the key the address query gave, is sent with the address
 * (op 20480 on 127.0.0.1, e-mail platform 8); a complete profile is signed in and the page gives
 * way to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveEmailCodeActivityTest {

    /**
     * This runs after each test, pass or fail, so a session written by a sign-in does not leak
     * into the next test.
     */
    @After
    public void tearDown() {
        // The session is reset before the helper is released, so the reset goes through the same
        // helper that holds it.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theEmailAndSealedPasswordSignIn() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // A fresh 256-bit EC key pair is generated for each run. Only the public half is used, as
        // a Base64 string of its encoded form, and it stands as the key the address query gave.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        String serverKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        // The AtomicReference lets the handler lambda pass the parsed login request back to the
        // test body.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestLogin> login = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20480", request -> {
            try {
                // The raw body is parsed as the login request; a parse failure is rethrown
                // unchecked from inside the lambda.
                login.set(ZYCommonBusinessPtlbuf.RequestLogin.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // flag 2: the profile is complete
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseLogin.newBuilder()
                    .setRcode(0).setUserId(7008L).setSessionKey("s7008").setFlag(2).build().toByteArray()));
        });
        // The profile reply uses the same id 7008 as the login reply, so any profile request after
        // sign-in gets a matching user.
        LongLinkTestServer.handle("/op/21249", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(7008L).setUserId(7008L).setNickname("Ada"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route takes the address, the Base64 public key and 1.
        NavActivityUtils.startReceiveEmailCodeActivity(fromController.get(), "ada@example.org", serverKey, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(ReceiveEmailCodeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ReceiveEmailCodeActivity> controller = Robolectric.buildActivity(ReceiveEmailCodeActivity.class, started).setup();
        try {
            ReceiveEmailCodeActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.inputPassword)).setText("secret123");
            // Clicking next must send the login request; the wait that follows blocks until the
            // page finishes.
            activity.findViewById(R.id.btnNextStep).performClick();
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(login.get());
            assertEquals("ada@example.org", login.get().getAccount());
            // 8 is the platform value the login request must carry.
            assertEquals(8, login.get().getPlatform());
            // The private key is thrown away, so the test cannot decrypt the password. It only
            // checks that the plain text was not sent as typed.
            assertNotEquals("secret123", login.get().getPassword());
            // signed in: the session is the user's, and the page gives way to the main screen
            assertEquals(7008L, ZySessionDbHelper.getSession().getSessionUid());
            // Finishing here, with the session set, is the page's hand-off after sign-in.
            assertTrue(activity.isFinishing());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
