/*
 * Opens the recommended-rooms page through its route and checks its one row against two served
 * replies. Op 25088 gives room 31 with its title, and op 22411 gives room 31's seat counts. Both
 * handlers are registered and the proxy is started before the page is created. The activity is
 * built from the intent the route records. The test waits until the adapter holds data, then lays
 * the list out to read the bound row.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf;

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
 * The rooms around the user (route of host "im", opened from the chat tab's party strip) lists each
 * room the server recommends (op 25088) with its title and the seats op 22411 counts.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRelativeRecommendPartyActTest {

    private Application app;
    /**
     * Kept as a field so that tear-down can destroy the page even when an assertion fails first.
     */
    private ActivityController<UserRelativeRecommendPartyAct> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Tear-down removes this route registration and releases the session helper again, pairing
        // with these steps.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void theRecommendedRoomsAreListedWithTheirSeats() throws Exception {
        // the rooms the user's friends are in (op 25088), then their seat counts (op 22411)
        LongLinkTestServer.handle("/op/25088", request -> new MockResponse().setBody(new Buffer().write(
                ZYRecommendBusinessPtlbuf.ResponseUserRelativeRecommendParty.newBuilder().setRcode(0)
                        .addUserRelativeRecommendParty(ZYRecommendModelPtlbuf.UserRelativeRecommendParty.newBuilder()
                                .setPartyId(31L).setTitle("Karaoke"))
                        .build().toByteArray())));
        // Both replies use party id 31, the only room, so the row's counts come from this entry.
        LongLinkTestServer.handle("/op/22411", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseGetPartyCounts.newBuilder().setRcode(0)
                        .addPartyCounts(ZYPartyModelPtlbuf.PartyCountItem.newBuilder().setPartyId(31L).setInSeatNum(3).setMaxSeatNum(8))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        NavActivityUtils.startUserRelativeRecommendPartyAct(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserRelativeRecommendPartyAct.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(UserRelativeRecommendPartyAct.class, started).create().start().resume();
        UserRelativeRecommendPartyAct activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.rvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list fills only after the replies arrive, so the test waits for data rather than
        // idling a fixed time. Exactly one entry is expected, one for each recommended room.
        LongLinkTestServer.waitFor(() -> !adapter.getData().isEmpty());
        assertEquals(1, adapter.getData().size());
        // The explicit 1080 by 1920 measure and layout make the list bind its visible rows, so
        // their text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The last laid-out child is taken as the row of the single data entry.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Karaoke", row.<TextView>findViewById(R.id.room_name).getText().toString());
        // 3 seats taken out of 8, shown as "3/8".
        assertEquals("3/8", row.<TextView>findViewById(R.id.playerCount).getText().toString());
    }
}
