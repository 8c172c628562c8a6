/*
 * Opens another user's profile through NavActivityUtils and checks that it shows the answer for
 * that user. The start intent is captured from a bare BaseActivity, which is destroyed before the
 * profile is built from that intent. The op 21249 handler answers with user 4004, nickname Leo and
 * band 400400. The test polls for the nickname and then checks the id field.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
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

/** Another user's profile, opened through route user/infoPage, shows that user (op 21249 from a server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class NewFriendCenterActivityTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theProfileShowsTheUserItWasOpenedFor() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The viewer is 3003, a different user from the 4004 whose profile is opened.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        LongLinkTestServer.handle("/op/21249", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(4004L).setUserId(4004L)
                                .setNickname("Leo").setBand("400400"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Starts the profile for 4004 with the FROM_SEARCH source and a last argument of 0.
        NavActivityUtils.startFriendCenterActivity(fromController.get(), 4004L, FriendCenterActivityIntent.FROM_SEARCH, 0L);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(NewFriendCenterActivity.class.getName(), started.getComponent().getClassName());

        // Built from the captured intent, so it receives the target user id and source passed
        // above.
        ActivityController<NewFriendCenterActivity> controller = Robolectric.buildActivity(NewFriendCenterActivity.class, started).setup();
        try {
            long end = System.currentTimeMillis() + 20_000;
            TextView nickName = null;
            // Waits up to 20 seconds for the nickname to read Leo, running main-thread work on
            // each pass. The view is looked up again each pass, so a view not found yet is simply
            // retried.
            while ((nickName == null || !"Leo".contentEquals(nickName.getText())) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                nickName = controller.get().findViewById(R.id.tvNickName);
                Thread.sleep(20);
            }
            assertEquals("Leo", nickName.getText().toString());
            // The id field shows the band value 400400 from the answer, not the numeric id 4004.
            assertEquals("400400", controller.get().<TextView>findViewById(R.id.tvUserId).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
