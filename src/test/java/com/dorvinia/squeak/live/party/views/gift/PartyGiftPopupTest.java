/*
 * Enters party room 14 through a local long-link server and gives a gift to the guest on seat 1.
 * The seat poll puts carol (3007) on that seat and the host bob (3006) on seat 0, while the
 * session user is 2001. The gift-group answer carries one group with a rose (product 501), and the
 * give-gift handler decodes the request the app sends. The test polls for each screen in turn:
 * seat name, user card, gift panel, then the captured request. After its checks it lets in-flight
 * requests finish and then destroys the room. userCard and findGift search the fragment list and
 * the view tree so the test does not rely on fixed positions.
 */
package com.dorvinia.squeak.live.party.views.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.activity.RoomActivity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sending a gift in the party room: a tap on a guest's seat opens the guest's card, its send-gift
 * button opens the gift panel with the gifts of the server's gift groups (op 22290), and give sends
 * the picked gift to that guest (give gift, op 22300), all through a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
// the room starts the RTC engine: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class PartyGiftPopupTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // The session user 2001 is different from both people on the seats, so the card opened for
        // carol is another user's card.
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        LZRouterNav.getInstance().registerModule("live");
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
        // Clears the session uid so it does not carry over into other tests.
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void aGiftPickedInThePanelGoesToTheTappedGuest() throws Exception {
        // Answers the room entry for party 14, owned by bob (3006); the room fragment appears only
        // after this answer.
        LongLinkTestServer.handle("/op/22287", request -> reply(ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(14L).setName("Karaoke")
                        .setStreamUrl("rtmp://127.0.0.1/party/14")
                        .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                .build().toByteArray()));
        // Fills the host seat with bob and seat 1 with carol; seat 1 is the seat the test taps,
        // and 3007 is the target id checked at the end.
        LongLinkTestServer.handle("/op/22275", request -> reply(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder()
                .setRcode(0).setRequestInterval(30)
                .setHostSeat(ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(0).setState(3).setUserId(3006L).setRoomHost(true)
                        .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob")))
                .addSeats(ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(1).setState(3).setUserId(3007L).setRoomHost(false)
                        .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3007L).setNickname("carol")))
                .build().toByteArray()));
        // the room's check for updates, answered so that it waits its interval
        LongLinkTestServer.handle("/op/22415", request -> reply(ZYPartyBusinessPtlbuf.ResponsePartyCheckUpdatesPolling.newBuilder()
                .setRcode(0).setRequestInterval(30).build().toByteArray()));
        // the gift groups: one group with a rose
        ZYPartyModelPtlbuf.PartyGiftGroups groups = ZYPartyModelPtlbuf.PartyGiftGroups.newBuilder()
                .addGroups(ZYPartyModelPtlbuf.PartyGiftGroup.newBuilder().setGroupId(1L).setTitle("Gifts")
                        .addGifts(ZYPartyModelPtlbuf.PartyGiftProduct.newBuilder().setProductId(501L).setType(1)
                                .setName("Rose").setPrice(10).setRawData("rose")))
                .build();
        // The groups are not set directly: their serialized bytes are wrapped in a general-data
        // message with format 0.
        LongLinkTestServer.handle("/op/22290", request -> reply(ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup.newBuilder()
                .setRcode(0).setGiftGroupsData(ZYPartyModelPtlbuf.PartyGeneralData.newBuilder().setFormat(0)
                        .setData(groups.toByteString()))
                .build().toByteArray()));
        // Holds the give-gift request as decoded on the server thread; the test polls it until it
        // is set.
        AtomicReference<ZYPartyBusinessPtlbuf.RequestPartyGiveGift> give = new AtomicReference<>();
        LongLinkTestServer.handle("/op/22300", request -> {
            try {
                // Decodes the raw request body; a decode failure is rethrown unchecked so it
                // surfaces from the handler instead of being lost.
                give.set(ZYPartyBusinessPtlbuf.RequestPartyGiveGift.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return reply(ZYPartyBusinessPtlbuf.ResponsePartyGiveGift.newBuilder().setRcode(0).build().toByteArray());
        });
        LongLinkTestServer.startProxy();

        NavActivityUtils.startPartyRoomActivity(app, 14L);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The room activity is built from the recorded intent, as Robolectric does not launch it
        // itself.
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, started).setup();
        RoomActivity room = controller.get();
        LongLinkTestServer.waitForAsTimePasses(() -> room.roomFragment != null && room.roomFragment.getView() != null);
        // The seat is looked up inside the seat container so that only seat 1 of that grid can
        // match.
        View seat1 = room.findViewById(R.id.seatViewContainer).findViewById(R.id.seat1);
        TextView seat1Name = seat1.findViewById(R.id.tvSeatNo);
        // Waits for the seat poll's answer to put carol's name on seat 1, which shows that the
        // seat holds her before it is tapped.
        LongLinkTestServer.waitForAsTimePasses(() -> "carol".contentEquals(seat1Name.getText()));

        // the guest's card, and its send-gift button
        seat1.performClick();
        // The card is a dialog fragment that appears after the tap is handled, so the test waits
        // for a showing one.
        LongLinkTestServer.waitForAsTimePasses(() -> userCard(room) != null);
        Dialog card = userCard(room).getDialog();
        card.findViewById(R.id.llSendGift).performClick();

        // the gift panel with the rose; pick it and give it
        LongLinkTestServer.waitForAsTimePasses(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != card
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_give) != null
                && findGift(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose") != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The click goes to the clickable cell around the "Rose" text, which selects it before
        // give is pressed.
        findGift(panel.getWindow().getDecorView(), "Rose").performClick();
        panel.findViewById(R.id.ll_give).performClick();
        LongLinkTestServer.waitForAsTimePasses(() -> give.get() != null);

        assertNotNull(give.get());
        assertEquals(14L, give.get().getPartyId());
        assertEquals(3007L, give.get().getTargetUserId());
        // The first product entry of the request must be the rose, 501.
        assertEquals(501L, give.get().getProductIdCountList(0).getProductId());
        // given, the panel closes
        LongLinkTestServer.waitForAsTimePasses(() -> !panel.isShowing());
        assertFalse(panel.isShowing());
        settle();
        // Destroys the room only after settle, so the room closes with no request left in flight.
        controller.pause().stop().destroy();
    }

    private static MockResponse reply(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }

    // Returns the first dialog fragment in the activity's fragment list whose dialog is showing,
    // or null when none is, which lets waitForAsTimePasses poll it.
    private static DialogFragment userCard(RoomActivity room) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The gift cell (clickable) that shows the given name. */
    private static View findGift(View view, String name) {
        // Depth-first search: when a TextView's text equals the name, the nearest ancestor with a
        // click listener is returned, starting with the TextView itself.
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            View cell = view;
            // If no ancestor has a click listener the climb ends at null, and the search goes on
            // to the next sibling.
            while (cell != null && !cell.hasOnClickListeners()) {
                cell = cell.getParent() instanceof View ? (View) cell.getParent() : null;
            }
            return cell;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are searched in order and the first match wins, so a duplicate name later
            // in the tree is never returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findGift(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the room's requests in flight come back before it closes: the seat polling's in-flight
     * flag is cleared only when its answer is handled, so a room closed mid-request would leave the
     * next room of the process without seats.
     */
    private static void settle() throws InterruptedException {
        // 25 rounds each advance the looper clock by 20 ms and sleep 20 ms, which gives answers
        // about 500 ms of both looper time and wall time to arrive and be handled.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
