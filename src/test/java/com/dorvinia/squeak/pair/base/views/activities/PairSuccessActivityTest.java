/*
 * Checks the pair-success page from the call that opens it through to the chat it leads to. A
 * plain activity starts PairSuccessActivity through NavActivityUtils with partner id 7 and the
 * name "Mia". The test then builds the page from the intent that call recorded and checks the
 * subtitle, which is formatted with that name. Once the tap guard has passed, it clicks the send
 * button and expects a PrivateChatActivity intent carrying user id 7, with the page finishing.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.pair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PairSuccessActivityTest {

    @Test
    public void aMutualLikeOpensPairSuccessWhoseSendButtonOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the code under test the application context before any activity is built.
        ApplicationContext.init(app);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        // Stays null until the page is built, so the finally block tears the page down only if
        // building it was reached.
        ActivityController<PairSuccessActivity> page = null;
        try {
            // as the pair cards open it on a mutual like
            NavActivityUtils.startPairSuccessActivityForResult(from.get(), 7L, "Mia", null, null, null, 0, 0, 0);
            // Robolectric records the start instead of launching it, so the test builds the page
            // from the recorded intent to keep the extras the helper put in.
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(PairSuccessActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(PairSuccessActivity.class, started).setup();
            TextView subTitle = page.get().findViewById(R.id.under_title);
            // The expected text is the subtitle resource formatted with "Mia", the name passed at
            // the start, so a page that lost the extra fails here.
            assertEquals(app.getString(R.string.pair_success_sub_title, "Mia"), subTitle.getText().toString());

            // its send button (past the 500 ms tap guard) opens the chat with the partner and closes the page
            Thread.sleep(600);
            page.get().findViewById(R.id.to_look_look).performClick();
            Intent chat = shadowOf(page.get()).getNextStartedActivity();
            assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, since 0 is not 7.
            assertEquals(7L, chat.getLongExtra("user_id", 0));
            assertTrue(page.get().isFinishing());
        } finally {
            if (page != null) {
                // Runs in finally, so a failed assertion still takes the page through pause, stop
                // and destroy.
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
        }
    }
}
