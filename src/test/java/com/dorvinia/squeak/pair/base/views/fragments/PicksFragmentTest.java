package com.dorvinia.squeak.pair.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.picks.PicksItemView;
import com.dorvinia.squeak.pair.base.views.activities.Pair1v1ActivityTransparentLoadingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PicksFragmentTest {

    @Test
    public void thePicksTabShowsItsTwoMatchButtonsAndItsPartyButtonOpensTheMatchLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment picks = PicksFragment.newInstance();
        try {
            // what the pair tab's pager gets from the live module's getPicksFragment
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, picks).commitNow();
            ShadowLooper.idleMainLooper();

            assertTrue(picks.getView().findViewById(R.id.pivChatParty) instanceof PicksItemView);
            assertNotNull(picks.getView().findViewById(R.id.pivChatVoice));
            // the pictures that PicksAnimHelper loads reach the page's animation as events
            assertTrue(EventBus.getDefault().isRegistered(picks));

            // online (the host module's network state), its party button (past the 1 s tap guard) opens the
            // picks loading page that waits for the 1v1 match
            Thread.sleep(1100);
            picks.getView().findViewById(R.id.pivChatParty).performClick();
            Intent started = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(Pair1v1ActivityTransparentLoadingActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            host.pause().stop().destroy();
        }
    }
}
