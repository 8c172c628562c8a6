/*
 * Checks that a status push received after the friends list has loaded changes the shown entry in
 * place. The test serves a friend list with one online friend and opens the friends tab inside a
 * bare BaseActivity. It then triggers a refresh and waits for that friend to appear. Next it sends
 * a status push for that friend, runs the main looper, and reads the same adapter again. The
 * tear-down undoes the session uid set in the test, so later tests in this JVM start without it.
 */
package com.dorvinia.squeak.usermodule.friendpage.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.tab.FriendsTab;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem;
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
 * A friend's status change pushed by the server (op 21029, sent as CylaVikCore's push handler
 * sends it to NotifyReceiver) updates the friends tab's list: a friend going offline is shown
 * offline without a new request.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendStatusPushTest {

    @After
    public void tearDown() {
        // Clears the session whose uid the test set to 3003 before the helper is released, so a
        // later test in the same JVM does not inherit that uid.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    /** The friend's entry in the list's rows, or null. */
    private static ZYComuserModelPtlbuf.UserStatus friend(BaseQuickAdapter<?, ?> adapter, long userId) {
        // Each FriendsLine row holds up to three friends in left, center and right slots. Rows of
        // other types and empty slots are skipped. The first match is returned, so a second entry
        // with the same id is never reached.
        for (Object row : adapter.getData()) {
            if (row instanceof FriendsLine) {
                FriendsLine line = (FriendsLine) row;
                for (FriendsItem item : new FriendsItem[]{line.getItemLeft(), line.getItemCenter(), line.getItemRight()}) {
                    if (item != null && item.getUser() != null && item.getUser().getSimpleUser().getUserId() == userId) {
                        return item.getUser();
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void aFriendGoingOfflineIsShownOffline() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        LongLinkTestServer.handle("/op/21028", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundpairBusinessPtlbuf.ResponseRecFriend.newBuilder().setRcode(0)
                        .setUser(ZYComuserModelPtlbuf.UserStatus.newBuilder()
                                .setSimpleUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(3003L).setName("Mia")))
                        .addFriend(ZYComuserModelPtlbuf.UserStatus.newBuilder().setOnline(true)
                                .setSimpleUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(5005L).setName("Ada")))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        // setup() takes the host activity through create, start and resume, and commitNow attaches
        // the page at once, so its views can be looked up on the next lines.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        Fragment page = new FriendsTab().getFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        try {
            RecyclerView list = page.requireView().findViewById(R.id.rvFriendList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            ((SmartRefreshLayout) page.requireView().findViewById(R.id.refreshLayout)).autoRefresh();
            // The refresh's answer arrives off the main thread, so the test waits for Ada (5005)
            // to be in the adapter before checking that she starts online; that makes the later
            // false a change and not a default value.
            LongLinkTestServer.waitFor(() -> friend(adapter, 5005L) != null);
            assertNotNull(friend(adapter, 5005L));
            assertEquals(true, friend(adapter, 5005L).getOnline());

            // Ada goes offline (type 2: online status, value 0)
            NotifyPush.send(21029, ZYSoundpairBusinessPtlbuf.PushFriendStatusChangeMsg.newBuilder()
                    .setUserId(5005L).setType(2).setValue(0).build().toByteArray());
            // Runs the main-thread work the push queued, so the adapter is read after the list has
            // taken the new status.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(false, friend(adapter, 5005L).getOnline());
        } finally {
            // Runs in finally so the activity is torn down even when an assertion or the wait
            // fails.
            controller.pause().stop().destroy();
        }
    }
}
