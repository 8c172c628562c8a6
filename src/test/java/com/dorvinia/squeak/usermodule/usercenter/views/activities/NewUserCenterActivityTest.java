/*
 * Opens the own-profile page through its route and checks which user it asks for, what it shows,
 * and that its exit button finishes it. The op 21249 handler decodes the request to record the
 * asked-for user id and answers with the session user, nickname Mia and band 300300. The page is
 * built from the captured start intent. The test waits until both the nickname and the band are
 * shown, then checks the recorded id. It then clicks exit and runs the main looper once before
 * checking isFinishing.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicLong;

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
 * My own profile page, opened through its route (NavActivityUtils.startNewUserCenterActivity, route
 * user/NewUserCenterActivity; no screen calls it yet): it shows the signed-in user (op 21249 from a
 * server on 127.0.0.1) and its exit button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserCenterActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageShowsMeAndExits() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Holds the user id from the request; it stays 0 if no request comes.
        AtomicLong askedFor = new AtomicLong();
        LongLinkTestServer.handle("/op/21249", request -> {
            try {
                // A request body that does not parse is rethrown inside the handler as an
                // unchecked exception.
                askedFor.set(ZYUserBusinessPtlbuf.RequestUserInfo.parseFrom(request.getBody().readByteArray()).getUserId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                            .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(3003L).setUserId(3003L)
                                    .setNickname("Mia").setBand("300300"))
                            .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startNewUserCenterActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(NewUserCenterActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NewUserCenterActivity> controller = Robolectric.buildActivity(NewUserCenterActivity.class, started).setup();
        try {
            // the server's answer, band and all: the user cache outlives a test in this JVM, and an
            // earlier test's user 3003 ("Mia", no band) is shown first
            LongLinkTestServer.waitFor(() -> {
                // Both fields are looked up on each check and may still be null before the page
                // has bound them, hence the null tests.
                TextView nickName = controller.get().findViewById(R.id.tvNickName);
                TextView userId = controller.get().findViewById(R.id.tvUserId);
                return nickName != null && "Mia".contentEquals(nickName.getText())
                        && userId != null && "300300".contentEquals(userId.getText());
            });
            // The request named the session uid 3003 set above, so the page asked for the
            // signed-in user.
            assertEquals(3003L, askedFor.get());
            assertEquals("Mia", controller.get().<TextView>findViewById(R.id.tvNickName).getText().toString());
            assertEquals("300300", controller.get().<TextView>findViewById(R.id.tvUserId).getText().toString());

            // Finishing is checked after one main-loop pass, so an exit that goes through posted
            // main-thread work is also seen.
            controller.get().findViewById(R.id.iftExit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.get().isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
