/*
 * Opens the phone bind page directly with an intent rather than through a route. The test checks
 * that its title asks for a phone number and that pressing back does not finish the page.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Binding a phone number to a signed-in account (a bind platform other than 1, phone sign-in). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindActivityTest {

    @Test
    public void bindPageAsksForTheNumberAndKeepsTheAccountOnItOnBack() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The extras are bind platform 2 and user id 42. The id is given as the long 42L, so it is
        // stored as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("KEY_BIND_PLATFORM", 2)
                .putExtra("KEY_USER_ID", 42L);

        ActivityController<PhoneBindActivity> controller = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup();
        PhoneBindActivity activity = controller.get();

        // The expected title is read from the page's own string resource, so the check follows the
        // current locale.
        assertEquals(activity.getString(R.string.user_phone_verify_activity_please_enter_your_cell_phone_number),
                ((TextView) activity.findViewById(R.id.tvBindTitle)).getText().toString());
        // Back is swallowed: the account stays on the bind page until a number is bound.
        activity.onBackPressed();
        // After onBackPressed the page must not be finishing.
        assertFalse(activity.isFinishing());
        // The controller is stepped through pause, stop and destroy to end the page.
        controller.pause().stop().destroy();
    }
}
