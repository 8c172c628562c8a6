/*
 * Hosts the find tab in a bare BaseActivity, selects its second tab and polls the room
 * RecyclerView until a card with a room name is bound. It then checks the pager's position and the
 * card's text. Both ops are answered before startProxy, so the page's requests find replies, and
 * the host is destroyed in finally even when the test fails.
 */
package com.dorvinia.squeak.live.roomlist.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.tab.FindTab;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.google.android.material.tabs.TabLayout;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The find tab's room page: picking its tab resumes the room list, which asks for the first page
 * of rooms (op 22420) from a server on 127.0.0.1 and shows them as cards.
 */
@RunWith(RobolectricTestRunner.class)
// the first card's preview joins the room's audio: the RTC engine's native parts are stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class RoomListFragmentTest {

    @Test
    public void theRoomTabListsTheRoomsTheServerGives() throws Exception {
        // Canned reply for op 22375, an op the page may call while the room tab is open.
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        // One card, party 9 named "Board games", whose name the test expects to see bound in the
        // list.
        LongLinkTestServer.handle("/op/22420", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseRandomPartyList.newBuilder().setRcode(0).setPerformanceId("p1")
                        .addPartyList(ZYPartyModelPtlbuf.PartyCardInfo.newBuilder().setPartyId(9L).setName("Board games"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        // setup() brings the host to resumed, so the fragment added below runs its own lifecycle.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            Fragment find = new FindTab().getFragment();
            // commitNow attaches the fragment synchronously, so find.getView() is non-null right
            // after.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
            // Runs the tasks posted during attach before any view is looked up.
            shadowOf(Looper.getMainLooper()).idle();

            TabLayout tabs = find.getView().findViewById(R.id.tab_layout);
            // Index 1 is the room page, and the pager is expected to follow the tab, as checked
            // below.
            tabs.getTabAt(1).select();
            RecyclerView list = find.getView().findViewById(R.id.rvRoomList);
            // Deadline for the poll: after 20 seconds the loop stops and the assertions run on
            // whatever is shown.
            long end = System.currentTimeMillis() + 20_000;
            // until the first card replaces the list's empty view
            while ((list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.tvRoomName) == null)
                    && System.currentTimeMillis() < end) {
                // Each round drains the main looper so the list reply can bind its card.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The ViewPager2 moved to page 1 together with the selected tab.
            assertEquals(1, ((ViewPager2) find.getView().findViewById(R.id.view_pager)).getCurrentItem());
            TextView name = list.getChildAt(0).findViewById(R.id.tvRoomName);
            // The bound card shows the name from the op 22420 reply.
            assertEquals("Board games", name.getText().toString());
        } finally {
            host.pause().stop().destroy();
        }
    }
}
