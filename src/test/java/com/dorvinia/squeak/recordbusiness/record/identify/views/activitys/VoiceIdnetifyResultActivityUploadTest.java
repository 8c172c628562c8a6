package com.dorvinia.squeak.recordbusiness.record.identify.views.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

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
        byte[] take = new byte[9000];
        new Random(11).nextBytes(take);
        File file = new File(app.getFilesDir(), "identify.aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(take);
        }
        String resultUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/voiceCard/result.html?uploadId=5150";
        List<String> seen = new CopyOnWriteArrayList<>();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        LongLinkTestServer.handle("/op/21073", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestUploadRecord ask =
                        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.parseFrom(request.getBody().readByteArray());
                seen.add("apply " + ask.getSize() + " " + ask.getTemplateId());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.newBuilder()
                    .setRcode(0).setUploadId(5150).setResultUrl(resultUrl).setChannelType(1)
                    .setKey("identify/5150").setToken("t").setTimeout(60).build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/320", request -> {
            try {
                LauUpload.RequestLauAsyncUpload chunk = LauUpload.RequestLauAsyncUpload.parseFrom(request.getBody().readByteArray());
                // the finishing request (flag 1) carries the whole file's md5 (and the last chunk's bytes again)
                if (chunk.getFlag() != 1) {
                    received.write(chunk.getBuffer().toByteArray());
                } else {
                    seen.add("done " + chunk.getUploadId());
                }
                int rcode = chunk.getFlag() == 1 && !chunk.getMd5().equals(Md5Util.getBytesMD5String(received.toByteArray())) ? 3 : 0;
                return new MockResponse().setBody(new Buffer().write(LauUpload.ResponseLauAsyncUpload.newBuilder()
                        .setRcode(rcode).setOffset(chunk.getOffset()).setLength(chunk.getLength()).setFlag(chunk.getFlag())
                        .build().toByteArray()));
            } catch (Exception e) {
                seen.add("server " + e);
                return new MockResponse().setResponseCode(500);
            }
        });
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
            long end = System.currentTimeMillis() + 20_000;
            while (!expected.equals(shadowOf(inner).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(seen.toString(), expected, shadowOf(inner).getLastLoadedUrl());
            assertEquals("[apply 9000 3, done 5150]", seen.toString());
            assertArrayEquals(take, received.toByteArray());
            assertFalse(file.exists());
        } finally {
            page.pause().stop().destroy();
        }
    }
}
