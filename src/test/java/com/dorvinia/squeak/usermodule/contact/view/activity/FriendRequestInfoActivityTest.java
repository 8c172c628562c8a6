/*
 * Drives the friend request page through its real start path against a stubbed server. The test
 * puts a session uid in place and has op 21300 answer with one request, then starts the page from
 * a plain BaseActivity through the navigation helper. It builds the page from the recorded intent
 * and pumps the main looper until the list adapter holds data. The session uid is shared state,
 * which tearDown clears.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity;

import static org.junit.Assert.assertEquals;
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

/** The friend requests page (route user/friendRequestList) lists the requests from the server (op 21300 on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestInfoActivityTest {

    @After
    public void tearDown() {
        // The uid that the test sets lives in the shared session helper. It is cleared and the
        // helper is released after every test, pass or fail, so the next test does not start
        // signed in.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageListsTheFriendRequests() throws Exception {
        // The global context is set to the Robolectric application before any session or page code
        // runs.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The page is built while uid 3003 is in the session. The tear-down removes it again.
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Every call to op 21300 gets the same serialized protobuf: rcode 0, marked as the last
        // page, and one request from user 5005 (nickname Ada, relation flag 2).
        LongLinkTestServer.handle("/op/21300", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetRequestFriendUser.newBuilder().setRcode(0).setIsLastPage(true)
                        .addRequestFriendUsers(ZYComuserModelPtlbuf.RelationCommon.newBuilder()
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada"))
                                .setRelation(ZYComuserModelPtlbuf.usersRelation.newBuilder().setRelationFlag(2)))
                        .build().toByteArray())));
        // The proxy starts only after the handler is registered, so the page's first request
        // already finds its answer.
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Robolectric records the intent instead of launching it, so the helper's extras can be
        // captured and checked.
        NavActivityUtils.startFriendRequestInfoActivity(fromController.get(), 0);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        // The helper must target FriendRequestInfoActivity. Any other class fails here, before the
        // page is built.
        assertEquals(FriendRequestInfoActivity.class.getName(), started.getComponent().getClassName());

        // The page is built from the captured intent, so it sees exactly the extras the helper
        // set.
        ActivityController<FriendRequestInfoActivity> controller = Robolectric.buildActivity(FriendRequestInfoActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvPartyList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // A 20-second wall-clock limit stops the loop if no data ever arrives. The assertions
            // below then report the failure.
            long end = System.currentTimeMillis() + 20_000;
            // The page asks for the first page 100 ms after onCreate (a delayed post), so the
            // main looper's clock is moved on as the real time passes.
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // The real sleep gives the network thread time to deliver the response while the
                // looper's clock moves on.
                Thread.sleep(20);
            }
            assertEquals(1, adapter.getData().size());
            // Exactly one row is expected, and it is user 5005 from the stubbed answer.
            assertEquals(5005L, ((FriendUser) adapter.getData().get(0)).getUser().id);
        } finally {
            // The page is torn down even when an assertion fails, so it does not outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
