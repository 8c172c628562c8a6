/*
 * Checks the find friends page through its real start path. The test puts a session uid in place
 * and has op 21301 answer with one user the viewer may know, user 5005. It starts the page through
 * the navigation helper from a plain BaseActivity and builds it from the recorded intent. It then
 * steps the main looper until the adapter holds a FriendUser row. tearDown clears the shared
 * session afterwards.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser;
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

/** Find friends (route user/findFriendsPage) lists the people the user may know (op 21301 on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

    @After
    public void tearDown() {
        // The uid set in the test is held by the shared session helper. It is reset and released
        // after each test so later tests start without it.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageListsThePeopleTheUserMayKnow() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The page is built while uid 3003 is in the session.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Every call to op 21301 returns rcode 0, marked as the last page, and one user the viewer
        // may know: user 5005 (Ada), wrapped in a RelationCommon.
        LongLinkTestServer.handle("/op/21301", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetMightKnowUser.newBuilder().setRcode(0).setIsLastPage(true)
                        .addMightKnowUser(ZYComuserModelPtlbuf.MightKnowUser.newBuilder().setRelationCommon(
                                ZYComuserModelPtlbuf.RelationCommon.newBuilder()
                                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada"))))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The "chat" argument is passed to the helper, which puts it into the recorded intent.
        NavActivityUtils.startFindFriendsActivity(fromController.get(), "chat");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        // The helper must have started FindFriendsActivity.
        assertEquals(FindFriendsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FindFriendsActivity> controller = Robolectric.buildActivity(FindFriendsActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvPartyList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The loop waits for a FriendUser row rather than a row count, because the adapter's
            // rows are checked by type. Rows of any other type are passed over.
            FriendUser found = null;
            long end = System.currentTimeMillis() + 20_000;
            while (found == null && System.currentTimeMillis() < end) {
                // Moving the looper clock lets delayed posts fire, and the sleep gives the network
                // thread time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                for (Object row : adapter.getData()) {
                    if (row instanceof FriendUser) {
                        // When several rows are FriendUser, the last one scanned is kept.
                        found = (FriendUser) row;
                    }
                }
            }
            // If no FriendUser row arrived within 20 seconds, found is still null and the test
            // fails here.
            assertTrue(found != null);
            // The row found must be user 5005 from the stubbed answer.
            assertEquals(5005L, found.getUser().id);
        } finally {
            // The page is destroyed even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
