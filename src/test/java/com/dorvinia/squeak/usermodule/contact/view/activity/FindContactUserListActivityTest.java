/*
 * Opens the contacts search through its navigation helper, with a session uid set and op 21267
 * answered with two friends, "Ada" and "Leo". After "ad" is typed, the test polls the result
 * adapter until the filtered list appears. The list must hold only Ada's entry. The session set in
 * the test is reset and released in tearDown, so no uid leaks into other tests.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.drakeet.multitype.MultiTypeAdapter;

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
 * The contacts search (route user/findContactUserList) finds, among the friends the server lists
 * (op 21267 on 127.0.0.1), those whose name holds the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class FindContactUserListActivityTest {

    @After
    public void tearDown() {
        // Resetting before release clears the uid set in the test, not just the open database
        // handle.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void typingANameFindsTheFriend() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // A session uid is set before the page opens, since the page loads the friend list as soon
        // as it is set up.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Both friends share status 1 and update time 1, so they differ only in id and nickname,
        // and the filter can only be telling them apart by name.
        LongLinkTestServer.handle("/op/21267", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseMyFriendList.newBuilder().setRcode(0).setIsLastPage(true)
                        .addFriends(ZYComuserModelPtlbuf.Friend.newBuilder().setStatus(1).setUpdateTime(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada")))
                        .addFriends(ZYComuserModelPtlbuf.Friend.newBuilder().setStatus(1).setUpdateTime(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5006L).setUserId(5006L).setNickname("Leo")))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The launching activity exists only to receive the start intent, so it is destroyed right
        // after the intent is taken.
        NavActivityUtils.startFindContactUserListActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(FindContactUserListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<FindContactUserListActivity> controller = Robolectric.buildActivity(FindContactUserListActivity.class, started).setup();
        try {
            ((EditText) controller.get().findViewById(R.id.edtSearch)).setText("ad");
            MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) controller.get().findViewById(R.id.rvSearchList)).getAdapter();
            long end = System.currentTimeMillis() + 20_000;
            // Polls for up to 20 s, idling the main looper on each pass, because the friend list
            // arrives over the proxy and is filtered asynchronously.
            while (adapter.getItems().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, adapter.getItems().size());
            // User id 5005 is Ada's, so this confirms which of the two friends matched.
            assertEquals(5005L, ((FriendWrapperEntity) adapter.getItems().get(0)).getUserId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
