/*
 * Opens the introduction editor from its route intent and checks that the passed text fills the
 * field. It then edits the text with trailing spaces, taps save and reads the result from the
 * activity's shadow. setUp and tearDown register and unregister the live module around the test.
 */
package com.dorvinia.squeak.live.myroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.CreateRoomIntroduceActivityIntent;
import com.dorvinia.squeak.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Creating a room: its introduction page opens through its route (host "live") with the text so far;
 * save hands the edited text back, without trailing blanks, and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomIntroduceActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void theRouteOpensTheEditorAndSaveReturnsTheText() {
        new CreateRoomIntroduceActivityIntent(app, "Board games").startActivity();
        // The route helper's start is recorded, not run, so the recorded intent is checked and
        // then used to build the page.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateRoomIntroduceActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CreateRoomIntroduceActivity> controller =
                Robolectric.buildActivity(CreateRoomIntroduceActivity.class, started).setup();
        CreateRoomIntroduceActivity activity = controller.get();
        EditText content = activity.findViewById(R.id.etContent);
        assertEquals("Board games", content.getText().toString());

        // The two trailing spaces are expected to be gone from the saved result.
        content.setText("Board games every Friday  ");
        activity.findViewById(R.id.iftSave).performClick();

        // No caller activity receives the result, so the result code and intent are read from the
        // page's shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Board games every Friday",
                shadowOf(activity).getResultIntent().getStringExtra(CreateRoomIntroduceActivityIntent.KEY_INTRODUCE_CONTENT_RESULT));
        assertTrue(activity.isFinishing());
        // Destroys the page, so it does not stay open for later tests.
        controller.pause().stop().destroy();
    }
}
