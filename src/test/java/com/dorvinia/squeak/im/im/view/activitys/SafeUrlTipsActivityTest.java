/*
 * Checks that the safe-link route resolves to SafeUrlTipsActivity and that the page built from the
 * routed intent shows the link and copies it. The route is only found while the "im" module is
 * registered, so set-up registers it and tear-down removes it. Robolectric records the started
 * intent without launching anything, so the test builds the activity from that recorded intent
 * itself.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.im.SafeUrlTipsActivityIntent;
import com.dorvinia.squeak.im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A link tapped in a chat opens the safe-link page through its route ("im" host, as ImAppLike
 * registers it); the page shows the link and its copy button puts it on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeUrlTipsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the shared application context at Robolectric's application before any route or
        // page reads it.
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("im");
    }

    @Test
    public void theRouteOpensThePageThatShowsAndCopiesTheLink() {
        String url = "https://example.com/party?id=7";
        new SafeUrlTipsActivityIntent(app, url, "im", "42").startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeUrlTipsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SafeUrlTipsActivity> controller = Robolectric.buildActivity(SafeUrlTipsActivity.class, started).setup();
        SafeUrlTipsActivity activity = controller.get();
        // The URL text is the link with one fixed character in front of it, so the expected value
        // joins that character to url.
        assertEquals("\ue900" + url, activity.<android.widget.TextView>findViewById(R.id.tvUrl).getText().toString());

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip holds the bare link, without the character that the text view puts in
        // front of it.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        controller.pause().stop().destroy();
    }
}
