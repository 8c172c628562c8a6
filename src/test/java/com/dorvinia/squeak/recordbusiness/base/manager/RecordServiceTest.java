/*
 * Checks that RecordManager's record timer starts RecordService with a "recording" extra of false.
 * It builds the service from that same intent and checks that it registers one receiver for the
 * alarm-alert action. One start command then has to make the service stop itself.
 */
package com.dorvinia.squeak.recordbusiness.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {

    @Test
    public void theRecordTimerStartsRecordServiceWhichEndsWhenNothingRecords() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);

        RecordManager.getInstance().startRecordTimer();
        Intent started = shadowOf(app).getNextStartedService();
        // a push that an earlier test's server sent late may have started the push service too
        while (started != null && !RecordService.class.getName().equals(started.getComponent().getClassName())) {
            // If no RecordService start is queued, started ends null and the assertion below fails
            // with a NullPointerException.
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(RecordService.class.getName(), started.getComponent().getClassName());
        // Default true, so a missing extra fails as well as a true one.
        assertFalse(started.getBooleanExtra("recording", true));

        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class, started).create();
        // the alarm and battery receivers are registered while the service lives
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.android.alarmclock.ALARM_ALERT")).size());
        // Flags 0 and start id 1; with nothing recording this command is what must stop the
        // service.
        controller.startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
