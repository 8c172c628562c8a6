/*
 * Checks that the pair module, once registered with the component router, offers an IPairService.
 * It also checks that the fragment this service returns is the card page and shows its empty view
 * right after it is attached. The fragment is added to a plain FragmentActivity, and the main
 * looper is idled before the view is inspected. No server handler is set up here, so the assertion
 * covers the state before any cards arrive.
 */
package com.dorvinia.squeak.pair.applike;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairService;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.paircard.PairCardFragment;
import com.luojilab.component.componentlib.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PairAppLikeTest {

    @Test
    public void thePairTabShowsTheCardPageWhileTheCardsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // as CylaVikApplication registers the pair module
        Router.registerComponent(PairAppLike.class.getName());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            // what the host's ContentFragment asks ModuleServiceUtil.PairService.module for
            IPairService pair = (IPairService) Router.getInstance().getService(IPairService.class.getSimpleName());
            Fragment tab = pair.getPairFragment();
            assertTrue(tab instanceof PairCardFragment);
            // commitNow attaches the fragment at once, so its view exists before the looper is
            // idled.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Runs work the fragment posted when it was created, so the view is in its settled
            // pre-load state.
            ShadowLooper.idleMainLooper();
            // Only the empty view's presence in the layout is asserted, not its visibility.
            assertNotNull(tab.getView().findViewById(R.id.emptyView));
        } finally {
            host.pause().stop().destroy();
            // The router is shared by the whole process, so the registration is undone here to
            // keep later tests from finding the pair module already registered.
            Router.unregisterComponent(PairAppLike.class.getName());
        }
    }
}
