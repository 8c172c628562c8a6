/*
 * Tests LzAppMgrImp.setAbsolutelyExit with two kinds of context. Given an Activity, it clears the
 * activated flag, finishes the activity and kills the current process, as Robolectric's
 * ShadowProcess records. Given the Application, where there is no screen to finish, it starts a
 * MAIN/HOME intent instead.
 */
package com.dorvinia.squeak.router.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LzAppMgrImpTest {

    /** The app-manager service (ILzAppMgrService): an absolute exit closes the screens and ends the process. */
    @Test
    public void anAbsoluteExitClosesTheScreensAndEndsTheProcess() {
        LzAppMgrImp appMgr = new LzAppMgrImp();
        // Setting the flag to true first means the false read afterwards proves the exit cleared
        // it.
        appMgr.setActivatedState(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        appMgr.setAbsolutelyExit(activity);

        assertFalse(appMgr.isActivated());
        assertTrue(activity.isFinishing());
        // ShadowProcess only records the kill, so the test runner survives the call.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Without a screen to close, the exit goes to the home screen. */
    @Test
    public void anExitWithoutAScreenGoesHome() {
        Application app = RuntimeEnvironment.getApplication();

        // A fresh instance is used, so nothing from the first test's activated state carries over.
        new LzAppMgrImp().setAbsolutelyExit(app);

        // getNextStartedActivity takes the intent the application context started, which is the
        // home intent.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
