/*
 * Runs the sign-in page under Robolectric, starting from the register entry page. The test gives
 * the app's package info a signature and registers the login module. It clicks the entry page's
 * login button and replays the captured intent to build the sign-in page. On that page it checks
 * which route views are shown and hidden. Clicking the account route must start the account
 * sign-in activity.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The entry page's "log in" opens the sign-in page (route login/LoginActivity), which offers the
 * sign-in routes instead of phone registration; its account route opens the account sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theSignInPageOffersTheSignInRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // installed apps are signed (the page checks the signature before offering TikTok)
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A single signature is put on this app's package info; the package manager's later
        // lookups see the changed info.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        LZRouterNav.getInstance().registerModule("login");
        // The entry page is built without an intent.
        ActivityController<RegisterActivity> entry = Robolectric.buildActivity(RegisterActivity.class).setup();
        // Clicking login must start an intent, which is captured before the entry page is
        // destroyed.
        entry.get().findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(entry.get()).getNextStartedActivity();
        entry.pause().stop().destroy();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
        try {
            LoginActivity activity = controller.get();
            // Phone, account and e-mail sign-in must be visible, while phone registration is GONE,
            // the opposite of the entry page.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPhoneLogin).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.viewAccountLogin).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.viewEmailEntry).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.viewPhoneRegister).getVisibility());

            // The account route view is clicked directly; the next started intent must target
            // AccountLoginActivity.
            activity.findViewById(R.id.viewAccountLogin).performClick();
            Intent account = shadowOf(activity).getNextStartedActivity();
            assertEquals(AccountLoginActivity.class.getName(), account.getComponent().getClassName());
        } finally {
            // The page is destroyed in finally, so a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }
}
