/*
 * Opens the debug menu the way callers do, by starting the intent from intentFor on a plain
 * activity, then builds the page from that recorded intent. Pressing the IM switch shows a dialog
 * with a list. The test clicks row 0 and checks that Utils.getProvider returns 1. The analysis
 * module's app-like is registered with the component router before the page is built and
 * unregistered in the @After method, so the registration does not leak into later tests, even when
 * this one fails.
 */
package com.dorvinia.squeak.common.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.im.Utils;

import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The debug menu (opened through its intentFor, as the login and me pages do) switches the IM provider. */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingActivityTest {

    /**
     * The component is referred to by its class name as a string, because registerComponent takes
     * the name.
     */
    private static final String ANALYSIS_APP_LIKE = "com.elvofen.analysis.tiya.TiyaAnalysisAppLike";

    @After
    public void tearDown() {
        // This runs after every test, so it must tolerate a component that was never registered if
        // the test stopped early.
        Router.unregisterComponent(ANALYSIS_APP_LIKE);
    }

    @Test
    public void theImSwitchStoresTheChosenProvider() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // the page shows the analysis module's report policy, served once that module is registered
        Router.registerComponent(ANALYSIS_APP_LIKE);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        from.get().startActivity(DebugSettingActivity.intentFor(from.get()));
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        // The launching activity is destroyed once its started intent is captured; only the intent
        // is used afterwards.
        from.pause().stop().destroy();
        assertEquals(DebugSettingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<DebugSettingActivity> controller = Robolectric.buildActivity(DebugSettingActivity.class, started).setup();
        try {
            controller.get().findViewById(R.id.debug_switch_im5_debug).performClick();
            // Idling runs anything the click posted, such as showing the dialog, before the latest
            // dialog is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(R.id.dialog_list);
            // the first row is the default provider (1); the other is IM5 (2), which getProvider falls back to
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // Idling again runs whatever the row click posted before the stored provider is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Utils.getProvider());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
