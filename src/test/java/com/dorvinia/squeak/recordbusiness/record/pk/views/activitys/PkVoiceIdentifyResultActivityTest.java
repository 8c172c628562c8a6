package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.applike.RecordAppLike;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The PK result page (action activity/soundResultPage, as a web page's toAction opens it): it loads
 * the result page it is given behind its plain loading (loading type 1, no take of its own to upload),
 * and once the page reports the analysis done (JS function finishAnalysis) the loading gives way to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PkVoiceIdentifyResultActivityTest {

    @Test
    public void theResultPageShowsOnceItsPageReportsTheAnalysisDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the record module, as the application's start registers it (it stays, as in the app)
        new RecordAppLike().onCreate();
        String url = "http://127.0.0.1:" + LongLinkTestServer.port() + "/pk/result.html?pkId=7";
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<PkVoiceIdentifyResultActivity> page = null;
        try {
            JSONObject extra = new JSONObject().put("url", url).put("loadingType", "1");
            RouterMaping.getInstance().jump(new WeakReference<>(from.get()), RouterMaping.soundResultPage, extra);
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(PkVoiceIdentifyResultActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(PkVoiceIdentifyResultActivity.class, started).setup();
            PkVoiceIdentifyResultActivity activity = page.get();
            WebView inner = (WebView) ((LZWebView) activity.findViewById(R.id.webview_content)).getWebView();
            ShadowWebView web = shadowOf(inner);
            assertEquals(url, web.getLastLoadedUrl());
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container));

            // the result page's bridge script hands over its call: the analysis is done
            String queue = "[{\"__msg_type\":\"call\",\"func\":\"finishAnalysis\",\"__callback_id\":\"3\",\"params\":{\"isSuccess\":true}}]";
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(inner, "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP)));

            LongLinkTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container) == null);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container));
            assertEquals(url, web.getLastLoadedUrl());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
        }
    }
}
