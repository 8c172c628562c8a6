/*
 * Signs in, opens the private chat with user 3006 through its route, then hands two serialized
 * push bodies to NotifyPush.send and checks the page after each. The bonus's content appears as
 * the latest toast, and a general ban with status 1 hides the input and fills the banned tips
 * text.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.manager.PrivateChatManager;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes an open private chat reacts to, each sent as CylaVikCore's push handler sends it to
 * NotifyReceiver: a bonus (op 22530) is shown, and a general ban (21320) swaps the input for the
 * banned notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatPushTest {

    private Application app;

    private ActivityController<PrivateChatActivity> controller;

    @Before
    public void setUp() {
        // Signs in as user 2001 with the IM agent connected.
        app = ImChatTestSetup.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Resets PrivateChatManager's chat status, which the ban pushed in the test may have
        // changed, before the session is released.
        PrivateChatManager.INSTANCE.clearPrivateChatStatus();
        ImChatTestSetup.signOut();
    }

    @Test
    public void theOpenChatShowsABonusAndClosesItsInputOnABan() {
        NavActivityUtils.startPrivateChatActivity(app, 3006L, "alice", "", "chatlist");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(PrivateChatActivity.class, started);
        // The full lifecycle runs so the input is visible and the page is resumed when the pushes
        // arrive.
        controller.setup();
        PrivateChatActivity page = controller.get();

        // a bonus for the user
        NotifyPush.send(22530, ZYUserGrowingBusinessPtlbuf.PushBonusInfo.newBuilder().setRcode(0)
                .setBonusInfo(ZYUserGrowingModelPtlbuf.BonusInfo.newBuilder().setType(1).setAmount(5)
                        .setContent("You got 5 coins"))
                .build().toByteArray());
        // Checked right after the send with no looper idling, so the toast must be shown during
        // the send call.
        assertEquals("You got 5 coins", latestToast());

        // banned for good (status 1)
        assertEquals(View.VISIBLE, page.findViewById(R.id.etContent).getVisibility());
        // The input is visible before this push and gone after it, so the change is due to the
        // ban.
        NotifyPush.send(21320, ZYUserBusinessPtlbuf.PushGeneralBannedMsg.newBuilder().setRcode(0).setStatus(1)
                .build().toByteArray());
        assertEquals(View.GONE, page.findViewById(R.id.etContent).getVisibility());
        TextView tips = page.findViewById(R.id.tvBannedTips);
        // With status 1 the tips show the permanent-ban string; reading it through app.getString
        // keeps the check independent of locale.
        assertEquals(app.getString(R.string.你被永久封禁), tips.getText().toString());
    }

    /**
     * These toasts use a custom view, so the text is read from its tvMsg view rather than from the
     * toast itself.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorvinia.squeak.base.R.id.tvMsg))
                .getText().toString();
    }
}
