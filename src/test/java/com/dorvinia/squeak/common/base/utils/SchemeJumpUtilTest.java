package com.dorvinia.squeak.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.js.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemeJumpUtilTest {

    @Test
    public void anActionLinkOpensItsWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String action = "{\"type\":1,\"url\":\"https://example.org/event\"}";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tiya://elvofen.com/open?action=" + Uri.encode(action)));

        SchemeJumpUtil.getInstance().handleExternalUri(activity, link);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/event", started.getStringExtra("url"));
    }
}
