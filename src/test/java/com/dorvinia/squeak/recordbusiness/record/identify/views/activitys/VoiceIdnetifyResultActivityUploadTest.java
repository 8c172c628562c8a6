package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.UploadTestServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice-identification result page with a finished take, as the identification page opens it:
 * its waiting part asks the server for an upload (op 21073, the take's size and template), queues
 * the take with the upload manager on the channel the server names (1, the app's own: chunks over
 * op 320 to the server on 127.0.0.1), and once the upload succeeds it deletes the take and loads
 * the server's result page with the entry's source.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceIdnetifyResultActivityUploadTest {

    @Test
    public void aTakeIsUploadedAndItsResultPageLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        File file = new File(app.getFilesDir(), "identify.aac");
        byte[] take = UploadTestServer.writeTake(file, 9000, 11);
        String resultUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/voiceCard/result.html?uploadId=5150";
        UploadTestServer server = new UploadTestServer();
        server.answerIdentifyUpload(5150, resultUrl);
        LongLinkTestServer.startProxy();

        // as the identification page hands on a finished take (8 s, template 3)
        Intent intent = VoiceIdnetifyResultActivity.intentFor(app, file.getPath(), take.length, 8, 3, "soundcard",
                VoiceIdnetifyResultActivity.FORM_LOGIN_DEFAULT, false);
        ActivityController<VoiceIdnetifyResultActivity> page = Robolectric.buildActivity(VoiceIdnetifyResultActivity.class, intent).setup();
        try {
            VoiceIdnetifyResultActivity activity = page.get();
            WebView inner = (WebView) ((LZWebView) activity.findViewById(R.id.webview_content)).getWebView();
            // source 0: the take of the sign-up's steps (its record flag is on until the main tabs open)
            String expected = resultUrl + "&source=0";
            LongLinkTestServer.waitFor(() -> expected.equals(shadowOf(inner).getLastLoadedUrl()));
            assertEquals(server.seen.toString(), expected, shadowOf(inner).getLastLoadedUrl());
            assertEquals("[apply 9000 3 0, done 5150]", server.seen.toString());
            assertArrayEquals(take, server.received.toByteArray());
            assertFalse(file.exists());
        } finally {
            page.pause().stop().destroy();
        }
    }
}
