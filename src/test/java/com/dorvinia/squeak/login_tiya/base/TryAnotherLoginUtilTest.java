/*
 * Shows the try-another-sign-in dialog on a bare host page, taps its Google entry and checks two
 * effects: the value 1 lands on the login_type LiveDataBus channel, and the host page is
 * finishing. The application context and the MMKV flag are set before the page is built, and the
 * page is taken through pause, stop and destroy at the end.
 */
package com.dorvinia.squeak.login_tiya.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TryAnotherLoginUtilTest {

    /**
     * An empty subclass of the app's base page, so the dialog has a real host of that type to
     * attach to and to finish.
     */
    public static class HostActivity extends BaseActivity {
    }

    @Test
    public void pickingGoogleInTheTryAnotherDialogAsksForGoogleSignInAndLeavesThePage() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();

        TryAnotherLoginUtil.INSTANCE.showTryGoogleLoginDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.llGoogleLogin).performClick();
        // Runs whatever the click posted to the main looper before the checks read the bus and the
        // page state.
        ShadowLooper.idleMainLooper();

        assertEquals(1, LiveDataBus.get().with("login_type").getValue());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
