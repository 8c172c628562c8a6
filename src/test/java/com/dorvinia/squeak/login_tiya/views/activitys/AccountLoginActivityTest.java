/*
 * Runs a whole account sign-in against the local long-link server. Three handlers serve the public
 * key, the login and the user info. The page is reached through NavActivityUtils from a bare
 * BaseActivity, and its fields are filled and Next tapped until the login request arrives. The
 * checks then cover the request the server got, the session uid in ZySessionDbHelper, and the page
 * finishing; tearDown resets and releases the session afterwards.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
 * Account sign-in, opened through its route (login/AccountLoginActivity): the page takes the
 * server's key (op 20505), sends the account with the password sealed under that key (op 20480 on
 * 127.0.0.1); a user whose profile is complete is signed in and the page gives way to the main
 * screen (NavTabActivity, not in the build: its route opens nothing here).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @After
    public void tearDown() {
        // The login stores user 7007 in the session database, so resetting and releasing it keeps
        // that user out of later tests.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void aCompleteAccountSignsInAndOpensTheMainScreen() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        // A fresh 256-bit EC public key, X.509-encoded and Base64, gives the page a real key to
        // seal the password with. The private half is discarded, so the test only compares the
        // sealed password and does not open it.
        String serverKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        LongLinkTestServer.handle("/op/20505", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponsePublicKeyIssued.newBuilder().setRcode(0).setKey(serverKey)
                        .build().toByteArray())));
        // Holds the parsed login request so the test thread can check it after the handler has run
        // on the server side.
        AtomicReference<ZYCommonBusinessPtlbuf.RequestLogin> login = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20480", request -> {
            try {
                login.set(ZYCommonBusinessPtlbuf.RequestLogin.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // flag 2: the profile is complete
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseLogin.newBuilder()
                    .setRcode(0).setUserId(7007L).setSessionKey("s7007").setFlag(2).build().toByteArray()));
        });
        // Serves user info for user 7007, named Ada, which matches the user id in the login
        // answer.
        LongLinkTestServer.handle("/op/21249", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(7007L).setUserId(7007L).setNickname("Ada"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        // Registers the login and host modules with the router so the routes this flow uses can be
        // resolved.
        LZRouterNav.getInstance().registerModule("login");
        LZRouterNav.getInstance().registerModule("host");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startAccountLoginActivity(fromController.get());
        // The route only records an intent on the starting page. The test takes it from there,
        // checks that it names AccountLoginActivity, and builds the page from it so the page gets
        // the same extras.
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(AccountLoginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountLoginActivity> controller = Robolectric.buildActivity(AccountLoginActivity.class, started).setup();
        try {
            AccountLoginActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.etInputAccount)).setText("ada");
            ((EditText) activity.findViewById(R.id.etInputPassword)).setText("secret1");
            // the key arrives a moment after the page resumes
            long end = System.currentTimeMillis() + 20_000;
            // Loops until the page finishes or 20 seconds pass. Each pass idles the main looper
            // and sleeps 50 ms, so answers coming from other threads can reach the page.
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                // Next is tapped on every pass until the handler has recorded a login, so a tap
                // made before the server key arrives is simply retried.
                if (login.get() == null) {
                    activity.findViewById(R.id.btnNextStep).performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertNotNull(login.get());
            assertEquals("ada", login.get().getAccount());
            // The sent password must be neither empty nor the typed secret1, which is what sealing
            // it under the server key yields.
            assertNotEquals("", login.get().getPassword());
            assertNotEquals("secret1", login.get().getPassword());
            // signed in: the session is the user's, and the page gives way to the main screen
            assertEquals(7007L, ZySessionDbHelper.getSession().getSessionUid());
            assertTrue(activity.isFinishing());
        } finally {
            // Finished or not, the page is taken through pause, stop and destroy so it does not
            // outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
