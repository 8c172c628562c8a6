/*
 * Starts the PK record page through PkSelfVoiceIdentifyActivityIntent from a bare host activity.
 * It checks that the recorded intent targets PkSelfVoiceIdentifyActivity and carries "pk-7" as
 * pk_id. It then builds the page from that very intent and checks its RecordLayout exists and
 * starts in INITIAL.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.module.record.PkSelfVoiceIdentifyActivityIntent;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.recordview.RecordLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PkSelfVoiceIdentifyActivityTest {

    @Test
    public void thePkRecordRouteOpensTheRecordPageWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<PkSelfVoiceIdentifyActivity> page = null;
        try {
            // Of the three arguments, only "pk-7" is checked, as the pk_id extra.
            new PkSelfVoiceIdentifyActivityIntent(from.get(), 2, "pk-7", "square").startActivity();
            // Robolectric records the start instead of launching, so the intent is read back here.
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(PkSelfVoiceIdentifyActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("pk-7", started.getStringExtra("pk_id"));

            // Built from the recorded intent, so the page sees exactly the extras the route set.
            page = Robolectric.buildActivity(PkSelfVoiceIdentifyActivity.class, started).setup();
            ShadowLooper.idleMainLooper();
            RecordLayout recordLayout = page.get().findViewById(R.id.recordLayout);
            // Fails with a clear message when the layout is missing, before getRecordStatus would
            // throw.
            assertNotNull(recordLayout);
            assertEquals(RecordLayout.RecordStatus.INITIAL, recordLayout.getRecordStatus());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            // from is built before the try, so it is always destroyed, after the page.
            from.pause().stop().destroy();
        }
    }
}
