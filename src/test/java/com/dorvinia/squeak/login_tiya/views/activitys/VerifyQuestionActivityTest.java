/*
 * Checks the two-hop route from the phone-binding page to the feedback web page. The help menus
 * are seeded in shared preferences with a feedback button and its url. The binding page is opened
 * with a platform and a user id, and its question icon is clicked. The help page is then built
 * from the intent that click started, and the test expects its feedback button to start the web
 * page with the seeded url.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.login_tiya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "No code received?" on the phone binding page opens its help page (VerifyQuestionActivity), whose
 * feedback button opens the feedback web page named by the help menus.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyQuestionActivityTest {

    @Test
    public void theHelpPageLeadsToTheFeedbackPage() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The button's clickDataKey "feedback" is what ties it to the feedback button. Its url is
        // the value the final assertion expects in the web page's "url" extra.
        SharedPreferencesUtils.setMenusStr("{\"button\":[{\"clickDataKey\":\"feedback\",\"url\":\"https://example.org/feedback\"}]}");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class)
                .putExtra("KEY_BIND_PLATFORM", 2)
                .putExtra("KEY_USER_ID", 42L);
        ActivityController<PhoneBindActivity> bindPage = Robolectric.buildActivity(PhoneBindActivity.class, bind).setup();
        bindPage.get().findViewById(R.id.iftvQuest).performClick();
        // Takes the recorded intent and destroys the binding page before the help page is built
        // from it.
        Intent started = shadowOf(bindPage.get()).getNextStartedActivity();
        bindPage.pause().stop().destroy();
        assertEquals(VerifyQuestionActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<VerifyQuestionActivity> controller = Robolectric.buildActivity(VerifyQuestionActivity.class, started).setup();
        try {
            // The help page is not given the url directly; it is expected to find it in the menus
            // stored above.
            controller.get().findViewById(R.id.btnFeedback).performClick();
            Intent feedback = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
            assertEquals("https://example.org/feedback", feedback.getStringExtra("url"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
