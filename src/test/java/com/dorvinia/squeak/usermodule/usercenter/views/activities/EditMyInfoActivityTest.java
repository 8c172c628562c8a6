/*
 * Opens the edit page for the signed-in user and checks both the form it shows and the save it
 * sends. The user exists only in memory, with a nickname and a city. The save handler decodes and
 * keeps the request, so the test can check the sent fields after the page finishes. The nickname
 * field is changed and the confirm button clicked. The test then polls until the page is finishing
 * before it checks the request and the in-memory user.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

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
 * Edit my info (route user/EditMyInfoActivity) opens with the signed-in user's own values; an edited
 * nickname is saved (op 21248 on 127.0.0.1), kept for the user, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMyInfoActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageShowsMyInfoAndSavesAnEditedNickname() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Holds the decoded save request; it stays null if the save is never sent.
        AtomicReference<ZYUserBusinessPtlbuf.RequestChangeUserInfo> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21248", request -> {
            try {
                saved.set(ZYUserBusinessPtlbuf.RequestChangeUserInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseChangeUserInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The uid and the in-memory user are set before the page is built, because the page's
        // fields are checked right after setup.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        User me = new User(3003L, "Mia", "");
        me.city = "Lisbon";
        // saveUserOnlyMem keeps the user in memory only; the city set on it is what the page is
        // expected to show and to send back unchanged.
        UserManager.INSTANCE.saveUserOnlyMem(me);

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startEditMyInfoActivity(fromController.get(), "me");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(EditMyInfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EditMyInfoActivity> controller = Robolectric.buildActivity(EditMyInfoActivity.class, started).setup();
        try {
            // Checked right after setup with no polling, so these values come from the in-memory
            // user and not from a server answer.
            assertEquals("Mia", controller.get().<LZInputText>findViewById(R.id.lzit_nike_name).getEditText());
            assertEquals("Lisbon", controller.get().<LZInputText>findViewById(R.id.lzit_city_name).getEditText());

            controller.get().<LZInputText>findViewById(R.id.lzit_nike_name).setEditText("Mia Rose");
            // The click starts the save, and the page is expected to finish only after that, so
            // the loop below watches isFinishing.
            controller.get().findViewById(R.id.btnSure).performClick();
            long end = System.currentTimeMillis() + 20_000;
            // Up to 20 seconds of main-loop passes, with a 20 ms sleep between them.
            while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("Mia Rose", saved.get().getNickname());
            // The city was not edited, so finding it in the request shows the save sends unchanged
            // fields along with the new nickname.
            assertEquals("Lisbon", saved.get().getCity());
            // The new nickname is also kept in the in-memory user after the save.
            assertEquals("Mia Rose", UserManager.INSTANCE.getMineUserInfo().nickname);
            assertTrue(controller.get().isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
