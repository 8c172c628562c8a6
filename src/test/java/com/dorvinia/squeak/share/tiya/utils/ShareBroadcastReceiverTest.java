/*
 * Drives WebViewActivity's JS bridge by hand against a local MockWebServer page. A queued
 * "shareUrl" call opens the system chooser, and the test then plays the chooser's part by firing
 * the PendingIntent that the share registered for ShareBroadcastReceiver. The receiver's analytics
 * event is read back from the UMS event file on disk. The two polling loops are needed because the
 * share and the event write complete asynchronously.
 */
package com.dorvinia.squeak.share.tiya.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.DiskFileAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A web page's system share (bridge call "shareUrl", type 3): the link goes to the system chooser, and the app
 * the user picks there comes back to ShareBroadcastReceiver, which reports the click with the page's source
 * and activity type.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {

    @Test
    public void theAppPickedInTheChooserIsReportedWithThePagesSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // The MMKV flag is stored before the page is built, so the page reads it from its first
        // start.
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html><body>party</body></html>"));
        server.start();
        try {
            ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                    WebViewActivity.intentFor(app, server.url("/party.html").toString(), "party")).setup();
            WebView inner = findWebView(controller.get().getWindow().getDecorView());
            // A one-message queue: a "call" to shareUrl with callback id 3, type 3, the link, and
            // an activity_type that the report should carry as "type".
            String queue = "[{\"__msg_type\":\"call\",\"func\":\"shareUrl\",\"__callback_id\":\"3\",\"params\":"
                    + "{\"type\":3,\"url\":\"https://tiya.example/party/9\",\"extraData\":{\"activity_type\":\"halloween\"}}}]";
            // The queue is Base64-encoded with NO_WRAP, so no line breaks end up inside the bridge
            // URL.
            String call = "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP);
            ShadowWebView shadow = shadowOf(inner);
            // Calling the WebViewClient directly has the same effect as the page navigating to the
            // bridge URL, with no JavaScript needed.
            shadow.getWebViewClient().shouldOverrideUrlLoading(inner, call);

            Intent chooser = null;
            long end = System.currentTimeMillis() + 5000;
            // Polls for up to 5 s, idling the main looper every 20 ms. getNextStartedActivity
            // consumes each intent, so started intents that are not the chooser are skipped rather
            // than blocking the loop.
            while (chooser == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                    chooser = started;
                }
            }
            assertNotNull(chooser);
            Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://tiya.example/party/9", shared.getStringExtra(Intent.EXTRA_TEXT));

            // the system chooser reports the picked app through the result sender the share gave it
            PendingIntent result = PendingIntent.getBroadcast(app, 0, new Intent(app, ShareBroadcastReceiver.class),
                    PendingIntent.FLAG_NO_CREATE);
            assertNotNull(result);
            // The extra Intent supplies EXTRA_CHOSEN_COMPONENT, as the chooser does when the user
            // picks an app; its package becomes the report's content.
            result.send(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                    new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")));
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject click = null;
            end = System.currentTimeMillis() + 5000;
            while (click == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                // The event file is reread on each pass because the click is written
                // asynchronously. If several click events match, the last one in the file wins.
                JSONArray events = DiskFileAgent.getDataByType(app, UmsAgent.EVENT_FILE);
                for (int i = 0; i < events.length(); i++) {
                    if ("EVENT_PUBLIC_SHARE_TOAST_CLICK".equals(events.getJSONObject(i).optString("event_identifier"))) {
                        // The label is itself a JSON string, so it is parsed to check content,
                        // source and type.
                        click = new JSONObject(events.getJSONObject(i).getString("label"));
                    }
                }
            }
            assertNotNull(click);
            assertEquals("com.whatsapp", click.getString("content"));
            assertEquals("webPage", click.getString("source"));
            assertEquals("halloween", click.getString("type"));
            // The activity is closed only on the success path; the finally block shuts the server
            // down either way.
            controller.pause().stop().destroy();
        } finally {
            server.shutdown();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none. findWebView's caller does not check for null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
