/*
 * Checks what BaseActivity ties together over one screen's life: the task manager tracks it while
 * it is open, a login_out value on the bus finishes it, and destroying it as the last screen ends
 * the group space that was entered beforehand. State shared across tests is prepared first: a
 * stored flag, leftover screens and the space entry.
 */
package com.dorvinia.squeak.base.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager;
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManagerTest.RecordingObserver;
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PageActivity extends BaseActivity {
    }

    @Test
    public void aScreenIsTrackedUntilItClosesAndTheLastOneToCloseEndsTheGroupSpace() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // the service-status notice was confirmed once, so no status request goes out
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        // screens that earlier tests of this JVM left open are let go first
        for (Activity left : new ArrayList<>(ActivityTaskManager.getActivitySet())) {
            // Iterates a copy because removeActivity changes the set being read.
            ActivityTaskManager.getInstance().removeActivity(left);
        }
        RecordingObserver observer = new RecordingObserver();
        GroupSpaceLifecycleManager.INSTANCE.registerLifecycle(observer);
        // The space is entered before the screen opens, so that its closing has a space to end.
        GroupSpaceLifecycleManager.INSTANCE.onSpaceResume();
        try {
            ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
            PageActivity page = controller.get();
            // The screen registers itself on creation; it is the first entry for its class because
            // earlier screens were removed above.
            assertSame(page, ActivityTaskManager.getInstance().getActivity(PageActivity.class).get(0));

            LiveDataBus.get().with("login_out", Boolean.class).setValue(true);
            // isFinishing only marks the finish; the destroy below still has to run the screen's
            // teardown.
            assertTrue(page.isFinishing());

            controller.pause().stop().destroy();
            assertEquals(0, ActivityTaskManager.getInstance().getSize());
            assertEquals(LifecycleState.NORMAL, GroupSpaceLifecycleManager.INSTANCE.getCurrentLifecycle());
            assertTrue(observer.calls.contains("exit"));
            // sActivityStack is checked by simple class name, which the closed screen must no
            // longer hold.
            assertFalse(ActivityTaskManager.sActivityStack.contains("PageActivity"));
        } finally {
            // Unregistered in finally because the lifecycle manager is a process-wide singleton.
            GroupSpaceLifecycleManager.INSTANCE.unRegisterLifecycle(observer);
        }
    }
}
