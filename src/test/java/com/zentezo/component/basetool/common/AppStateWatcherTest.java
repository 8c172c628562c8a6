/*
 * Registers a foreground watcher and a background watcher, which are Kotlin function types, so
 * each returns Unit.INSTANCE. The test touches the startup provider's authority so Robolectric
 * creates it, and the provider starts AppStateWatcher. It then moves an activity to resumed and
 * back to stopped, checking isForeground and the order of the events.
 */
package com.zentezo.component.basetool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AppStateWatcherTest {

    @Test
    public void reportsForegroundAndBackgroundOnceTheProviderStartedIt() {
        List<String> events = new ArrayList<>();
        AppStateWatcher.addForegroundWatcher(() -> { events.add("foreground"); return Unit.INSTANCE; });
        AppStateWatcher.addBackgroundWatcher(() -> { events.add("background"); return Unit.INSTANCE; });

        // Android creates the provider registered in the manifest at process start; Robolectric
        // creates it on first use of its authority
        assertEquals("COMPONENT", RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://com.dorvinia.squeak.basetool.startup")));
        // setup() takes the activity through create, start and resume, which the watcher reports
        // as foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppStateWatcher.isForeground);
        // Pausing and stopping the only activity is what makes the app count as in the background.
        controller.pause().stop();
        assertFalse(AppStateWatcher.isForeground);

        // Exactly two events shows that each move was reported once, and in order.
        assertEquals(2, events.size());
        assertEquals("foreground", events.get(0));
        assertEquals("background", events.get(1));
    }
}
