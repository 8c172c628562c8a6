/*
 * Opens the match history page through its route, with op 22351 answering two matched users, the
 * second one already followed. The test polls the main looper until the list adapter has data,
 * idles a little longer so rows are laid out, then checks the count, the first row's name and the
 * follow flag. setUp and tearDown register and unregister the live module.
 */
package com.dorvinia.squeak.live.party.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomHistoryActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The people the user was matched with, opened through its route (live/meetRoomHistoryPage): the
 * page's first refresh asks for them (op 22351) from a server on 127.0.0.1 and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetRoomHistoryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void theHistoryListsThePeopleMatched() throws Exception {
        // lastPage is true, so the first refresh is the only page. The follow id list names 2002,
        // which marks bob as followed.
        LongLinkTestServer.handle("/op/22351", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser.newBuilder().setRcode(0).setLastPage(true)
                        .addUserList(ZYPartyModelPtlbuf.RandomChatUser.newBuilder().setUid(2001L).setName("alice")
                                .setMatchTime(1_700_000_000_000L))
                        .addUserList(ZYPartyModelPtlbuf.RandomChatUser.newBuilder().setUid(2002L).setName("bob")
                                .setMatchTime(1_700_000_100_000L))
                        .addFollowUserIdList(2002L)
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        // The route start is only recorded. The recorded intent is checked and then used to build
        // the page.
        new MeetRoomHistoryActivityIntent(app).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetRoomHistoryActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MeetRoomHistoryActivity> controller =
                Robolectric.buildActivity(MeetRoomHistoryActivity.class, started).setup();
        MeetRoomHistoryActivity page = controller.get();

        RecyclerView list = page.findViewById(R.id.rvPartyList);
        // A 20-second real-time deadline. Each round runs 50 ms of main-looper time and sleeps 20
        // ms of real time so the server's answer can arrive. If the deadline passes with no data,
        // the size assertion below fails.
        long end = System.currentTimeMillis() + 20_000;
        while (page.getMListAdapter().getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // 500 ms more of looper time lets the RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition(0) is expected to return a holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, page.getMListAdapter().getData().size());
        // Row 0 is alice, in the order the answer lists the users.
        assertEquals("alice", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_user_name)).getText().toString());
        // the one already followed
        assertEquals(true, page.getMListAdapter().getData().get(1).isFollow());
        // Destroys the page, so it does not stay open for later tests.
        controller.pause().stop().destroy();
    }
}
