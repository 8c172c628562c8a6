/*
 * Opens the invite page through the navigation helper with a signed-in session uid. The long-link
 * test server serves one friend and an empty member list, and the test polls the page's adapter
 * items until that friend appears. The test does its own set-up because it sets a session uid
 * instead of the config values the other tests write. tearDown reverses that set-up: it
 * unregisters the module, resets the session and releases the database.
 */
package com.dorvinia.squeak.im.im.invitetogroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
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
 * Inviting friends into a group (route im/InviteFriendToGroupActivity) lists the user's friends
 * from the friend list (op 21267 on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendIntoGroupActivityTest {

    @After
    public void tearDown() {
        // Unregistered so the registration made in the test does not carry into other test
        // classes.
        LZRouterNav.getInstance().unregisterModule("im");
        // Reset before release so the uid set in the test does not persist into the next session.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageListsTheFriends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // This uid is the signed-in account the friend list is fetched for.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        LZRouterNav.getInstance().registerModule("im");
        // One friend, Ada with id 5005; isLastPage true so no further page is requested.
        LongLinkTestServer.handle("/op/21267", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseMyFriendList.newBuilder().setRcode(0).setIsLastPage(true)
                        .addFriends(ZYComuserModelPtlbuf.Friend.newBuilder().setUpdateTime(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada")))
                        .build().toByteArray())));
        // the group's members (op 24839): none yet
        LongLinkTestServer.handle("/op/24839", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.newBuilder().setRcode(0).setIsLastPage(true)
                        .build().toByteArray())));
        // Both handlers are in place before the proxy starts.
        LongLinkTestServer.startProxy();

        // Launched from the application context, so the started intent is read from the
        // application's shadow; 7007, "groupTips" and 0 are kept as they stand.
        NavActivityUtils.startNewInviteMembersActivity(app, 7007L, "groupTips", 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InviteFriendIntoGroupActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<InviteFriendIntoGroupActivity> controller =
                Robolectric.buildActivity(InviteFriendIntoGroupActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rv_list);
            // The items are read from the adapter directly, so no layout pass is needed to find
            // the friend.
            MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
            TagItemBean found = null;
            // A 20 second deadline bounds the polling loop.
            long end = System.currentTimeMillis() + 20_000;
            while (found == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                // the account's friends an earlier fetch stored are listed too
                for (Object row : adapter.getItems()) {
                    // Only rows of the friend item type are compared, since the adapter may also
                    // hold rows of other types.
                    if (row instanceof TagItemBean && ((TagItemBean) row).getUserId() == 5005L) {
                        found = (TagItemBean) row;
                    }
                }
            }
            // Fails if the deadline passed without the friend appearing.
            assertTrue(found != null);
            assertEquals(5005L, found.getUserId());
            // The nickname served in the friend's user record reaches the listed item.
            assertEquals("Ada", found.getNickName());
        } finally {
            // Destroys the page even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
