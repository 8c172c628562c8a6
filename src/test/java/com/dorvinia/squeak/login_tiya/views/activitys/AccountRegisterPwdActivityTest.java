/*
 * Drives the last sign-up step against the local server. The page is opened through
 * NavActivityUtils with the name ada_01 and a freshly generated EC public key as the server key, a
 * password is typed, and Next is tapped once. The test then polls until the page starts another
 * page. The op 20481 handler records the parsed register request, and op 21249 serves the new
 * user's info. The checks cover the request, the session uid, and that the next page is
 * SetUserInfoActivity.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
 * Account sign-up, last step (route login/AccountRegisterPwdActivity): the chosen password, sealed
 * with the server's key, creates the account (op 20481 on 127.0.0.1); the new user is signed in and
 * goes on to complete the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterPwdActivityTest {

    @After
    public void tearDown() {
        // Registration stores user 7009 in the session database, so resetting and releasing it
        // keeps that user out of later tests.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theNewAccountIsCreatedAndSignedIn() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        // The page gets this key through the route call, and no key op is served here. The private
        // half is discarded, so the sealed password can only be compared.
        String serverKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        // Holds the parsed register request so the test thread can check it once the handler has
        // run.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestRegister> register = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20481", request -> {
            try {
                register.set(ZYCommonBusinessPtlbuf.RequestRegister.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // registerFlag 0: the profile is still to be filled in
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseRegister.newBuilder()
                    .setRcode(0).setUserId(7009L).setSessionKey("s7009").setRegisterFlag(0).build().toByteArray()));
        });
        // Serves info for user 7009, which matches the user id in the register answer. Unlike the
        // sign-in test, no nickname is set.
        LongLinkTestServer.handle("/op/21249", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(7009L).setUserId(7009L))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route records its intent on the bare starting page, and the test reuses it so the
        // page gets what the route put in it.
        NavActivityUtils.startAccountRegisterPwdActivity(fromController.get(), "ada_01", serverKey);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(AccountRegisterPwdActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountRegisterPwdActivity> controller = Robolectric.buildActivity(AccountRegisterPwdActivity.class, started).setup();
        try {
            AccountRegisterPwdActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.etInputPassword)).setText("secret123");
            // Tapped only once, because the key came with the route and nothing has to arrive
            // first.
            activity.findViewById(R.id.btnNextStep).performClick();
            Intent next = null;
            long end = System.currentTimeMillis() + 20_000;
            // Polls for up to 20 seconds. Each pass idles the main looper, checks whether the page
            // has started another page, and sleeps 20 ms.
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(register.get());
            assertEquals("ada_01", register.get().getAccount());
            // The sent password must differ from the typed secret123, as sealing it under the key
            // makes it.
            assertNotEquals("secret123", register.get().getPassword());
            assertEquals(7009L, ZySessionDbHelper.getSession().getSessionUid());
            assertNotNull(next);
            // With registerFlag 0 the new user goes on to SetUserInfoActivity to fill in the
            // profile.
            assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The page is taken through pause, stop and destroy whatever the checks found.
            controller.pause().stop().destroy();
        }
    }
}
