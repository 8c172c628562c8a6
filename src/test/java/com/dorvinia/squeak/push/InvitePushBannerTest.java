/*
 * Covers two invitation banners, each opened by a push sent once the signed-in main screen exists.
 * A room invite shows the join-room banner on the main screen, and the test searches that banner
 * for a visible text with the inviter's name. A voice-match invite shows its banner over
 * LanguageActivity, which is opened from the main screen and reported as the top screen. Clicking
 * its connect button must start NavTabActivity on the real-time match tab. tearDown clears the
 * reported tasks and unregisters the "host" module, which only the voice-match test registers.
 */
package com.dorvinia.squeak.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.boot.NotifyPush;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.host.NavTabActivityIntent;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.views.activities.EntryPointActivity;
import com.dorvinia.squeak.views.activities.LanguageActivity;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Invitation pushes, sent through the app's own path (NotifyReceiver -> NotifyService): a friend's
 * invite into their room (op 22429) drops the join-room banner over the main screen; a voice match
 * invite (op 22386) drops the match banner over the screen on top, whose connect button opens the
 * main screen on its match tab.
 */
@RunWith(RobolectricTestRunner.class)
// the main screen starts the RTC engine once idle: its native parts are the tests' stand-ins
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class InvitePushBannerTest {

    // JUnit makes a new instance for each test, so each test reads the application afresh.
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // Runs after both tests, including the one that never registered "host".
        LZRouterNav.getInstance().unregisterModule("host");
    }

    @Test
    public void aRoomInvitePushShowsTheJoinRoomBanner() throws Exception {
        ActivityController<NavTabActivity> main = openMainScreen();
        try {
            // Reports the main screen as top before the push, since the banner goes over the top
            // screen.
            showOnTop(NavTabActivity.class);
            // Inviter is user 5006 named "Erin", into party 41 with sub-party type 0.
            NotifyPush.send(22429, ZYPartyBusinessPtlbuf.PushInvite2PartyMsg.newBuilder().setRcode(0)
                    .setUser(ZYComuserModelPtlbuf.simpleUser.newBuilder().setUserId(5006L).setName("Erin"))
                    .setPartyInfo(ZYPartyModelPtlbuf.RandomPartyInfo.newBuilder().setPartyId(41L).setSubPartyType(0))
                    .build().toByteArray());

            View banner = main.get().findViewById(R.id.push_join_room);
            assertNotNull(banner);
            // Requires visible text, not just a text view whose string holds the name.
            assertTrue(shows(banner, "Erin"));
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aVoiceMatchInvitePushShowsTheBannerThatOpensTheMatchTab() throws Exception {
        ActivityController<NavTabActivity> main = openMainScreen();
        // Registered for this test only; tearDown removes it again.
        LZRouterNav.getInstance().registerModule("host");
        NavActivityUtils.startChangeLanguageActivity(main.get());
        // The language screen is built from this recorded intent rather than launched by the
        // system.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // Paused and stopped but not destroyed, so the main screen stays behind the language
        // screen as it would on a device.
        main.pause().stop();
        ActivityController<LanguageActivity> language = Robolectric.buildActivity(LanguageActivity.class, next).setup();
        // the banner's ring shakes on and on: with frames paused its animation does not run through each idle
        ShadowChoreographer.setPaused(true);
        try {
            // The banner goes over the reported top, so it attaches to the language screen, where
            // the views are looked up.
            showOnTop(LanguageActivity.class);
            NotifyPush.send(22386, ZYPartyBusinessPtlbuf.PushInviteOnlineVoice.newBuilder().setContent("Someone wants to talk").build().toByteArray());

            Activity top = language.get();
            View connect = top.findViewById(R.id.tvConnect);
            assertNotNull(connect);
            assertEquals("Someone wants to talk", ((TextView) top.findViewById(R.id.tvContent)).getText().toString());
            // Drops earlier recorded starts, so the next one read is the connect click's.
            shadowOf(app).clearNextStartedActivities();
            connect.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(NavTabActivity.class.getName(), started.getComponent().getClassName());
            // A missing tab extra reads as -1 and fails against the match page index.
            assertEquals(NavTabPageManager.INSTANCE.realTimeMatchPageIndex(), started.getIntExtra(NavTabActivityIntent.KEY_CHANGE_TAB, -1));
        } finally {
            // Restores frame callbacks for later tests even when an assertion failed.
            ShadowChoreographer.setPaused(false);
            language.pause().stop().destroy();
            // The main screen was already paused and stopped, so only destroy is left.
            main.destroy();
        }
    }

    /** Starts the app as a signed-in user, as AddFriendNotifyBlockTest does: the entry page opens the main screen. */
    private ActivityController<NavTabActivity> openMainScreen() throws Exception {
        // the find tab's match page polls the online matching (op 22375) while it is shown
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        // Handlers are registered before the proxy starts, so the main screen's polling is
        // answered.
        LongLinkTestServer.startProxy();
        // Written before the entry page is built; with these values it starts NavTabActivity, as
        // asserted.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        Robolectric.buildActivity(EntryPointActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavTabActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is set up from the entry page's recorded intent and handed to the
        // caller, who must destroy it.
        return Robolectric.buildActivity(NavTabActivity.class, next).setup();
    }

    /** The device reports the screen as the top of the app's task, where the banners go. */
    private void showOnTop(Class<? extends Activity> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // Replaces any earlier list with this one screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    // Searches depth-first for a text view that contains the text. A matching view only counts if
    // it is VISIBLE itself; its parents' visibility is not checked.
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // A matching but hidden text view returns false, and the caller's loop goes on to its
            // siblings.
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Also reached by any view that is neither a matching text view nor a group, such as a
        // non-matching text view.
        return false;
    }
}
