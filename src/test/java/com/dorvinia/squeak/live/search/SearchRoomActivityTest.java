/*
 * Checks room search in two steps. First, the route helper must start SearchRoomActivity, which is
 * then built to resumed from that intent. Then a fresh SearchRoomViewModel searches with op 22298
 * answered by one room. The test polls for the result and checks the loading flag before and after
 * it.
 */
package com.dorvinia.squeak.live.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.live.search.viewmodel.SearchRoomViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Room search: the page opens through its route (host "live"); a search (op 22298, answered by a
 * server on 127.0.0.1) gives the rooms found.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRoomActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialised with the Robolectric application before the route helper and the view model
        // run.
        ApplicationContext.init(app);
        // The live module is registered here so the search route resolves, and it is removed again
        // in tearDown.
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void theRouteOpensTheSearchAndASearchFindsTheRoom() throws Exception {
        // The helper only records an activity start; the intent is read back from the shadow
        // application instead of being launched.
        NavActivityUtils.starSearchRoomActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchRoomActivity.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the routed intent to check it starts from it.
        Robolectric.buildActivity(SearchRoomActivity.class, started).setup();

        LongLinkTestServer.handle("/op/22298", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseSearchRoom.newBuilder().setRcode(0)
                        .addRoomList(ZYPartyModelPtlbuf.RoomInfo.newBuilder().setPartyId(12L).setName("Board games"))
                        .build().toByteArray())));
        // The op 22298 handler is set before startProxy, so the search below is answered.
        LongLinkTestServer.startProxy();
        SearchRoomViewModel viewModel = new SearchRoomViewModel();
        viewModel.searchRoom("12");
        // Loading is already true as soon as searchRoom returns, before any answer is processed.
        assertEquals(Boolean.TRUE, viewModel.getMLoadingStatus().getValue());
        long end = System.currentTimeMillis() + 20_000;
        // Polls for up to 20 seconds, idling the main looper so the result can be posted to the
        // LiveData.
        while (viewModel.getMSearchResult().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<ZYPartyModelPtlbuf.RoomInfo> rooms = viewModel.getMSearchResult().getValue();
        // Party 12 is the single room in the canned reply.
        assertEquals(12L, rooms.get(0).getPartyId());
        // Drains tasks still queued after the result, so the loading flag reads false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, viewModel.getMLoadingStatus().getValue());
    }
}
