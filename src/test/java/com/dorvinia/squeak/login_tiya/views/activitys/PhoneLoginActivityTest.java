/*
 * Opens the phone number page through its route from a throwaway host activity and replays the
 * captured intent to build it. The test types a six-digit number and then a seven-digit one. It
 * checks that the code entry is disabled for the first and enabled for the second.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Phone sign-in: the number page, opened through its route, asks for a code only for 7 digits or more. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    @Test
    public void theCodeButtonWaitsForSevenDigits() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The route is started with its flag set to true; the captured intent must name
        // PhoneLoginActivity.
        NavActivityUtils.startPhoneLoginActivity(fromController.get(), true);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(PhoneLoginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class, started).setup();
        try {
            PhoneLoginActivity activity = controller.get();
            EditText phone = activity.findViewById(R.id.lzitPhoneNum);
            // With six digits, one short of the threshold, the code view must stay disabled.
            phone.setText("555010");
            assertFalse(activity.findViewById(R.id.lySmsCode).isEnabled());
            // At seven digits it must be enabled. No looper idling happens between setText and the
            // check, so the state has to update during the text change itself.
            phone.setText("5550100");
            assertTrue(activity.findViewById(R.id.lySmsCode).isEnabled());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
