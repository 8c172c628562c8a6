package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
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
 * The voice-identification result page as "my voice card" opens it (action activity/soundAnalysePage):
 * with no take to upload it loads the voice card page behind its loading; once the page reports the
 * analysis done (JS function finishAnalysis) the loading gives way to it and the user's session
 * records the analysis as done.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceIdnetifyResultActivityTest {

    @Test
    public void myVoiceCardShowsOnceItsPageReportsTheAnalysisDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // a logged-in user (2001) whose page flags (session key 12) hold 2
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        CylaVikCore.initZySession();
        // the record module, as the application's start registers it (it stays, as in the app)
        new RecordAppLike().onCreate();
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<VoiceIdnetifyResultActivity> page = null;
        try {
            // an action with its (empty) extra data, as the card's entry hands it on
            RouterMaping.getInstance().jump(new WeakReference<>(from.get()), RouterMaping.voiceIdnetifyResult, new JSONObject());
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(VoiceIdnetifyResultActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(VoiceIdnetifyResultActivity.class, started).setup();
            VoiceIdnetifyResultActivity activity = page.get();
            shadowOf(Looper.getMainLooper()).idle();
            WebView inner = (WebView) ((LZWebView) activity.findViewById(R.id.webview_content)).getWebView();
            ShadowWebView web = shadowOf(inner);
            String card = web.getLastLoadedUrl();
            assertTrue(card, card.contains("voiceCard") && card.contains("source=3"));
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container));

            // the voice card's bridge script hands over its call: the analysis is done
            String queue = "[{\"__msg_type\":\"call\",\"func\":\"finishAnalysis\",\"__callback_id\":\"5\",\"params\":{\"isSuccess\":true}}]";
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(inner, "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP)));
            LongLinkTestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container) == null);
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.waiting_container));
            // the analysis-done bit (4) joins the user's page flags
            assertEquals(6, (int) ZySessionDbHelper.getSession().getValue(12));
            assertTrue(SharedPreferencesUtils.hasVoiceIdentifyResult());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
            ZySessionDbHelper.release();
        }
    }
}
