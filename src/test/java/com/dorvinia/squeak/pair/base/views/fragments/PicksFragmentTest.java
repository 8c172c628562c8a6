package com.dorvinia.squeak.pair.base.views.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.picks.PicksItemView;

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
    public void thePicksTabShowsItsTwoMatchButtonsAndWaitsForPictures() {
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
        } finally {
            host.pause().stop().destroy();
        }
    }
}
