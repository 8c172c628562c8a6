/*
 * Builds the register page with the new-user flag set and checks that opening it clears the flag.
 * The test then checks that phone registration is shown, that phone sign-in and the exit view are
 * hidden, and the page's description text.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.manager.user.AccountManager;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The entry for a user who is not signed in: the register page of LoginEntryBlock. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerEntryShowsPhoneRegistrationAndHidesTheSignInRoutes() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The flag is set before the page is built so that its cleared state afterwards can only
        // come from the page's setup.
        AccountManager.INSTANCE.setNewUser(true);

        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();

        // After setup the flag must be false.
        assertFalse(AccountManager.INSTANCE.isNewUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPhoneRegister).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPhoneLogin).getVisibility());
        // The exit view must be GONE on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.iftvExit).getVisibility());
        // The description is compared with the page's own string resource, as named, so the check
        // does not depend on a fixed text.
        assertEquals(activity.getString(R.string.或者使用以下注册),
                ((TextView) activity.findViewById(R.id.tvDesc)).getText().toString());
        controller.pause().stop().destroy();
    }
}
