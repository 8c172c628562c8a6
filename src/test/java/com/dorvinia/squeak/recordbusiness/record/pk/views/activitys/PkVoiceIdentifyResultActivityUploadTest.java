package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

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
 * The PK result page with a finished take, as the PK record page opens it (full screen): its waiting
 * part asks the server for an upload (op 21073, the take's size, template and analysis target),
 * queues the take with the upload manager on the channel the server names (1, the app's own: chunks
 * over op 320 to the server on 127.0.0.1), and once the upload succeeds it deletes the take and
 * loads the server's result page with the PK's id.
 */
@RunWith(RobolectricTestRunner.class)
public class PkVoiceIdentifyResultActivityUploadTest {

    @Test
    public void aPkTakeIsUploadedAndItsResultPageLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        File file = new File(app.getFilesDir(), "pk.aac");
        byte[] take = UploadTestServer.writeTake(file, 9000, 13);
        String resultUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/pk/result.html?uploadId=5160";
        UploadTestServer server = new UploadTestServer();
        server.answerIdentifyUpload(5160, resultUrl);
        LongLinkTestServer.startProxy();

        // as the PK record page hands on a finished take (8000 ms, template 4, analysis target 2, PK 77)
        Intent intent = PkVoiceIdentifyResultActivity.intentFor(app, file.getPath(), take.length, 8000, 4, 2, "77", "pk", true);
        ActivityController<PkVoiceIdentifyResultActivity> page = Robolectric.buildActivity(PkVoiceIdentifyResultActivity.class, intent).setup();
        try {
            PkVoiceIdentifyResultActivity activity = page.get();
            WebView inner = (WebView) ((LZWebView) activity.findViewById(R.id.webview_content)).getWebView();
            String expected = resultUrl + "&pkId=77";
            LongLinkTestServer.waitFor(() -> expected.equals(shadowOf(inner).getLastLoadedUrl()));
            assertEquals(server.seen.toString(), expected, shadowOf(inner).getLastLoadedUrl());
            assertEquals("[apply 9000 4 2, done 5160]", server.seen.toString());
            assertArrayEquals(take, server.received.toByteArray());
            assertFalse(file.exists());
        } finally {
            page.pause().stop().destroy();
        }
    }
}
