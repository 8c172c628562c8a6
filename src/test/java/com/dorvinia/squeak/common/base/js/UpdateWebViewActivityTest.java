/*
 * Runs UpdateVersionManager.checkVersion against a LongLinkTestServer reply offering an unforced
 * update with displayMode 1, a download url and a rich-text url. With cache_web already true, the
 * check must start UpdateWebViewActivity with the rich-text address as its "url" extra. The test
 * polls for that intent, then builds the page from it and clicks tv_update_now. That click must
 * start an ACTION_VIEW intent for the download address and finish the page. The
 * KEY_SERVER_AVAILABLE_DIALOG_ISOPEN flag is set before any activity starts.
 */
package com.dorvinia.squeak.common.base.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.UpdateVersionManager;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A full-screen (not forced) update from the version check (op 20542 on 127.0.0.1), its rich-text
 * page already preloaded: the new-version page opens, and its update button takes the user to the
 * download address in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateWebViewActivityTest {

    /**
     * An empty BaseActivity subclass gives checkVersion a started activity to open the update page
     * from.
     */
    public static class PageActivity extends BaseActivity {
    }

    @Test
    public void theNewVersionPageLeadsToTheDownload() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        // the rich-text page was preloaded by an earlier check
        MmkvSharedPreferences.getSharedPreferences().putBoolean("cache_web", true);
        // forceUpdate false with displayMode 1 is the case under test. The url and richTextUrl
        // differ, so the assertions can tell which address each step used.
        LongLinkTestServer.handle("/op/20542", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseVersionUpgrade.newBuilder()
                        .setRcode(0).setIsUpdate(true).setForceUpdate(false).setDisplayMode(1).setVersion(4)
                        .setTitle("Version 4").setUrl("https://example.org/app4").setRichTextUrl("https://example.org/v4.html")
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).setup();

        // The check runs asynchronously, so nothing has started when this call returns.
        new UpdateVersionManager().checkVersion(page.get());
        long end = System.currentTimeMillis() + 20_000;
        Intent started = null;
        // Each pass idles the main looper, sleeps 20 ms and takes the next started intent. Polling
        // ends on the first intent or after 20 s.
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started = shadowOf(page.get()).getNextStartedActivity();
        }
        // The checking activity is destroyed before the assertions, since only the captured intent
        // is used from here on.
        page.pause().stop().destroy();
        assertNotNull(started);
        assertEquals(UpdateWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/v4.html", started.getStringExtra("url"));

        ActivityController<UpdateWebViewActivity> controller = Robolectric.buildActivity(UpdateWebViewActivity.class, started).setup();
        try {
            UpdateWebViewActivity activity = controller.get();
            // The update button's click must both start the browser intent and finish the page.
            activity.findViewById(R.id.tv_update_now).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            // ACTION_VIEW carrying the download url, not the rich-text url, is what sends the user
            // to the browser.
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://example.org/app4", browser.getDataString());
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
