/*
 * Opens the IM module's invite sheet for group 12 and room 70 with Bob passed in as already
 * seated, and serves two members, Ada and Bob. It polls the adapter items until both appear and
 * checks that Bob cannot be selected. It then lays the list out, clicks Ada's row and presses
 * invite. The wait ends only when the invite request has arrived and the sheet has gone. That
 * request must name room 70 and list only Ada.
 */
package com.dorvinia.squeak.im.im.invitetogroup.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Inviting group members into the group's space room (the IM module's invite service, as the
 * space's mic block opens it): the sheet lists the group's members (op 24839 on 127.0.0.1), those
 * already on a seat not pickable; a picked member is invited (op 25350) and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteToSpaceDlgFragmentTest {

    @Before
    public void setUp() {
        // Kept local, since only initialisation needs the application.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Released before the writes so they go into a newly opened session.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
    }

    @After
    public void tearDown() {
        // Releases the session so the next test opens its own.
        ZySessionDbHelper.release();
    }

    @Test
    public void aPickedMemberIsInvited() throws Exception {
        // Two members, Ada 5005 and Bob 6006; roles and timestamps are kept as they stand, and
        // isLastPage true stops further paging.
        LongLinkTestServer.handle("/op/24839", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.newBuilder().setRcode(0).setIsLastPage(true)
                        .addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(0).setTimestamp(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada")))
                        .addGroupMembers(ZYGroupModelPtlbuf.groupMember.newBuilder().setRole(0).setTimestamp(2L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(6006L).setUserId(6006L).setNickname("Bob")))
                        .build().toByteArray())));
        // Captures the invite request; it stays null until op 25350 is called.
        AtomicReference<ZYSpaceBusinessPtlbuf.RequestInviteToSpace> invited = new AtomicReference<>();
        LongLinkTestServer.handle("/op/25350", request -> {
            try {
                // A request that fails to parse is rethrown unchecked instead of being answered as
                // a success.
                invited.set(ZYSpaceBusinessPtlbuf.RequestInviteToSpace.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYSpaceBusinessPtlbuf.ResponseInviteToSpace.newBuilder().setRcode(0).build().toByteArray()));
        });
        // Started after both handlers are registered.
        LongLinkTestServer.startProxy();

        // Hosts the sheet, which is shown through this activity's fragment manager.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            // group 12, space room 70, Bob is on a seat
            BottomSheetDialogFragment sheet = ModuleServiceUtil.IMService.invite.show(12L, 70L, new ArrayList<>(Collections.singletonList(6006L)));
            // show here only builds the sheet; this call attaches it to the host.
            sheet.show(controller.get().getSupportFragmentManager(), "invite");
            // Idles the main looper so the sheet's view exists before requireView is called.
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView list = sheet.requireView().findViewById(R.id.rv_list);
            MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
            // The index of Ada's row stays -1 until found; her position is needed later to find
            // her view holder.
            int ada = -1;
            TagItemBean bob = null;
            long end = System.currentTimeMillis() + 20_000;
            // The loop ends once both members are found or after 20 seconds, idling the main
            // looper 20 ms each round.
            while ((ada < 0 || bob == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    Object row = adapter.getItems().get(i);
                    if (row instanceof TagItemBean && ((TagItemBean) row).getUserId() == 5005L) {
                        ada = i;
                    } else if (row instanceof TagItemBean && ((TagItemBean) row).getUserId() == 6006L) {
                        bob = (TagItemBean) row;
                    }
                }
            }
            assertTrue(ada >= 0);
            assertNotNull(bob);
            // Bob cannot be picked because his id was passed as seated.
            assertFalse(bob.getEnableSelect());

            // Without this layout pass the list has no view holders, and the lookup for Ada's
            // position would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Clicking Ada's row marks her as picked.
            list.findViewHolderForAdapterPosition(ada).itemView.performClick();
            // Lets the selection the click posted run before invite is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            sheet.requireView().findViewById(R.id.btnInvite).performClick();

            // Waits for both the request and the sheet's removal, since either alone would leave
            // the later checks unsettled.
            LongLinkTestServer.waitFor(() -> invited.get() != null && !sheet.isAdded());
            assertNotNull(invited.get());
            // The party id equals the room id, 70, passed to show.
            assertEquals(70L, invited.get().getPartyId());
            // Only Ada is invited; Bob, not selectable, never reaches the request.
            assertEquals(Collections.singletonList(5005L), invited.get().getInvitationListList());
            assertFalse(sheet.isAdded());
        } finally {
            // Destroys the host even if an assertion failed.
            controller.pause().stop().destroy();
        }
    }
}
