package com.dorvinia.squeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.views.activities.EntryPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric creates the manifest's Application (AppShell, which runs the start-up
 * tasks), then the launcher opens and routes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aUserWhoIsNotLoggedInReachesTheLoginEntry() {
        AppShell app = (AppShell) RuntimeEnvironment.getApplication();
        // the UI start-up tasks ran: TabInitTask gave the main screen its tabs
        assertNotNull(NavTabPageManager.INSTANCE.getTabByIndex(0));
        // a session an earlier test of this JVM stored is dropped as the app's logout does
        CylaVikCore.logout(false);
        ActivityController<EntryPointActivity> launcher = Robolectric.buildActivity(EntryPointActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("start: " + AppShell.class.getSimpleName() + " -> EntryPointActivity -> "
                + next.getComponent().getShortClassName());
        assertEquals("com.dorvinia.squeak.login_tiya.views.activitys.RegisterActivity", next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }
}
