/*
 * Gets the record module's IModuleService from the component Router, looked up by its simple class
 * name. It checks that the module's voice-identification intent targets SelfVoiceIdentifyActivity.
 * It then builds that activity from the intent and checks its record layout starts in INITIAL.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview.RecordLayout;

import com.luojilab.component.componentlib.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelfVoiceIdentifyActivityTest {

    @Test
    public void theRecordModuleServiceOpensVoiceIdentificationReadyToRecord() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ActivityController<SelfVoiceIdentifyActivity> page = null;
        try {
            // the service as ModuleServiceUtil.RecordService.module looks it up
            IModuleService module = (IModuleService) Router.getInstance().getService(IModuleService.class.getSimpleName());
            // Only the target class of this intent is asserted; the false argument's effect is not
            // checked.
            Intent intent = module.getVoiceIdentifyActivityIntent(app, false);
            assertEquals(SelfVoiceIdentifyActivity.class.getName(), intent.getComponent().getClassName());

            // setup() takes the activity through create, start and resume, so its layout is
            // inflated before the lookup below.
            page = Robolectric.buildActivity(SelfVoiceIdentifyActivity.class, intent).setup();
            // Runs tasks the page posted while starting, so the status read next is the settled
            // one.
            ShadowLooper.idleMainLooper();
            RecordLayout recordLayout = page.get().findViewById(R.id.recordLayout);
            assertEquals(RecordLayout.RecordStatus.INITIAL, recordLayout.getRecordStatus());
        } finally {
            // page stays null when a step fails before the build, and only a built activity is
            // torn down.
            if (page != null) {
                page.pause().stop().destroy();
            }
        }
    }
}
