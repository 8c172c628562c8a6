/*
 * Drives the first sign-up step against the local server. The op 20504 handler records the parsed
 * check request and answers rcode 0 with key key-ada. The page is reached through NavActivityUtils
 * with false as its flag, a name is typed, and the test waits for Next to become enabled. It then
 * checks the name the server saw and that tapping Next starts the password step.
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

import java.time.Duration;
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
 * Account sign-up, first step (route login/AccountRegisterActivity, as the sign-in page's account
 * sign-up opens it): the typed user name is checked with the server (op 20504 on 127.0.0.1); a free
 * name enables Next, which opens the password step.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterActivityTest {

    @Test
    public void aFreeUserNameLeadsToThePasswordStep() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        AtomicReference<ZYCommonBusinessPtlbuf.RequestAccountCheck> check = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20504", request -> {
            try {
                check.set(ZYCommonBusinessPtlbuf.RequestAccountCheck.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYCommonBusinessPtlbuf.ResponseAccountCheck.newBuilder()
                    .setRcode(0).setKey("key-ada").build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route records its intent on the bare starting page, and the test takes it from there
        // and reuses it so the sign-up page gets the same extras.
        NavActivityUtils.startAccountRegisterActivity(fromController.get(), false);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(AccountRegisterActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountRegisterActivity> controller = Robolectric.buildActivity(AccountRegisterActivity.class, started).setup();
        try {
            AccountRegisterActivity activity = controller.get();
            // Lets the page finish the work it posted while starting, before the name is typed.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) activity.findViewById(R.id.etInputAccount)).setText("ada_01");
            long end = System.currentTimeMillis() + 20_000;
            // Waits up to 20 seconds for Next to turn enabled. idleFor advances the paused main
            // looper's clock by 100 ms on each pass, so delayed work the page has posted can run.
            while (!activity.findViewById(R.id.btnNextStep).isEnabled() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertNotNull(check.get());
            // The request carries the name exactly as typed, in its accountId field.
            assertEquals("ada_01", check.get().getAccountId());
            assertTrue(activity.findViewById(R.id.btnNextStep).isEnabled());

            activity.findViewById(R.id.btnNextStep).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The password step is not really started. Its intent is taken from the sign-up page
            // and checked by class name.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(AccountRegisterPwdActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The page is torn down whether or not the checks passed.
            controller.pause().stop().destroy();
        }
    }
}
