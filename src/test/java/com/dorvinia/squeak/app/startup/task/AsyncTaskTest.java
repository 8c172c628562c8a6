/*
 * Checks that running the session-listener start-up task ties the log user to the session: a uid
 * set on the session is expected to show in Logz at once, and a session reset to bring it back to
 * 0. The session helper is released after each test so no session carries over.
 */
package com.dorvinia.squeak.app.startup.task;

import static org.junit.Assert.assertEquals;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    /** The start-up task follows the session's user: the log records carry it from login to logout. */
    @Test
    public void theLogUserFollowsTheSessionUser() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Runs before any uid change, because only changes made after this listener task has run
        // are expected to reach Logz.
        new AsyncTask.InitSessionUserChangedListenerTask().run();

        ZySessionDbHelper.getSession().setSessionUid(2001L);
        assertEquals(2001L, Logz.getUserId());

        ZySessionDbHelper.getSession().reset();
        assertEquals(0L, Logz.getUserId());
    }
}
