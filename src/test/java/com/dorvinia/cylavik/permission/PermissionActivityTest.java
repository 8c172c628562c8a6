/*
 * Tests run a web page's startRecordVoice bridge call end to end. answerTheRecordCall loads
 * WebViewActivity on a MockWebServer page, then feeds a Base64 fetch-queue URL to its
 * WebViewClient. It waits for the permission activity, checks it asks for RECORD_AUDIO and
 * delivers the given grant. It then returns the last script the WebView evaluated. Each test
 * checks that script for callback id 9 with "success" or "failed"; the granted case also checks
 * that the recorder made an audio file.
 */
package com.dorvinia.cylavik.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder;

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
 * A web page asks to record (JS bridge startRecordVoice): LzPermission asks for the microphone
 * through PermissionActivity, and the user's answer reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The exact permission array expected in the request and passed back in the result.
     */
    private static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    @Test
    public void aDeniedMicrophoneAnswersThePageFailed() throws Exception {
        assertCallbackStatus("failed", answerTheRecordCall(PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void aGrantedMicrophoneStartsRecordingAndAnswersThePageSuccess() throws Exception {
        // The recorder is reached through getInstance, so stopping it in finally ends recording
        // even when an assertion fails.
        try {
            assertCallbackStatus("success", answerTheRecordCall(PackageManager.PERMISSION_GRANTED));
            assertNotNull(ZYVoiceRecorder.getInstance().getAudioFile());
        } finally {
            ZYVoiceRecorder.getInstance().stopRecord(0L);
        }
    }

    /**
     * Passing js as the message shows the whole script on failure. The callback id must be the "9"
     * from the queued call, and the params must hold only the status.
     */
    private static void assertCallbackStatus(String status, String js) {
        assertTrue(js, js.startsWith("javascript:LizhiJSBridge._handleMessageFromLizhi(")
                && js.contains("\"__callback_id\":\"9\"") && js.contains("\"__params\":{\"status\":\"" + status + "\"}"));
    }

    /**
     * Depth-first search in child order: it returns the first WebView found, or null if the tree
     * has none.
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

    /** The script that answers the page's startRecordVoice call once the user answers with the given grant. */
    private static String answerTheRecordCall(int grant) throws Exception {
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        MockWebServer server = new MockWebServer();
        // One queued response, enough for the single load of /record.html.
        server.enqueue(new MockResponse().setBody("<html><body>page</body></html>"));
        server.start();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.intentFor(RuntimeEnvironment.getApplication(), server.url("/record.html").toString(), "title")).setup();
        try {
            WebView inner = findWebView(web.get().getWindow().getDecorView());
            ShadowWebView shadow = shadowOf(inner);
            // A one-message queue: a "call" of startRecordVoice with empty params, whose callback
            // id comes back in the answer.
            String queue = "[{\"__msg_type\":\"call\",\"func\":\"startRecordVoice\",\"__callback_id\":\"9\",\"params\":{}}]";
            // The queue goes as UTF-8 Base64 after the scene name. NO_WRAP keeps line breaks out
            // of the URL. A true return means the client took the URL as a bridge message and did
            // not load it.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP)));

            // the bridge runs the call on the main thread after a hop to the IO scheduler
            long end = System.currentTimeMillis() + 5000;
            // Checked once before polling, in case the activity already started during setup.
            Intent started = shadowOf(web.get()).getNextStartedActivity();
            while (started == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(web.get()).getNextStartedActivity();
            }
            // If nothing started within 5 s, started is still null here and the test fails.
            assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
            // Setting up from the captured intent makes PermissionActivity issue its request,
            // which the shadow records.
            ActivityController<PermissionActivity> ask = Robolectric.buildActivity(PermissionActivity.class, started).setup();
            assertArrayEquals(MIC, shadowOf(ask.get()).getLastRequestedPermission().requestedPermissions);

            // the system's answer: the user's choice
            if (grant == PackageManager.PERMISSION_GRANTED) {
                // Only the granted case changes the app's permission state, so later permission
                // checks agree with the answer delivered below.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
            }
            // The result reuses the request code the activity sent, as the system would when it
            // answers.
            ask.get().onRequestPermissionsResult(shadowOf(ask.get()).getLastRequestedPermission().requestCode, MIC, new int[]{grant});
            assertTrue(ask.get().isFinishing());
            // Runs the main-looper work queued by the answer, which evaluates the callback script.
            shadowOf(Looper.getMainLooper()).idle();
            // String.valueOf turns a missing script into "null", so assertCallbackStatus fails
            // with a message instead of throwing.
            return String.valueOf(shadow.getLastEvaluatedJavascript());
        } finally {
            // Tears down the activity and the server even if an assertion above failed.
            web.pause().stop().destroy();
            server.shutdown();
        }
    }
}
