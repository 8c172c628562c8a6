package com.dorvinia.squeak.recordbusiness.record.pk.views.activitys;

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
        byte[] take = new byte[9000];
        new Random(13).nextBytes(take);
        File file = new File(app.getFilesDir(), "pk.aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(take);
        }
        String resultUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/pk/result.html?uploadId=5160";
        List<String> seen = new CopyOnWriteArrayList<>();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        LongLinkTestServer.handle("/op/21073", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestUploadRecord ask =
                        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.parseFrom(request.getBody().readByteArray());
                seen.add("apply " + ask.getSize() + " " + ask.getTemplateId() + " " + ask.getAnalysisTargetType());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.newBuilder()
                    .setRcode(0).setUploadId(5160).setResultUrl(resultUrl).setChannelType(1)
                    .setKey("pk/5160").setToken("t").setTimeout(60).build().toByteArray()));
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

        // as the PK record page hands on a finished take (8000 ms, template 4, analysis target 2, PK 77)
        Intent intent = PkVoiceIdentifyResultActivity.intentFor(app, file.getPath(), take.length, 8000, 4, 2, "77", "pk", true);
        ActivityController<PkVoiceIdentifyResultActivity> page = Robolectric.buildActivity(PkVoiceIdentifyResultActivity.class, intent).setup();
        try {
            PkVoiceIdentifyResultActivity activity = page.get();
            WebView inner = (WebView) ((LZWebView) activity.findViewById(R.id.webview_content)).getWebView();
            String expected = resultUrl + "&pkId=77";
            long end = System.currentTimeMillis() + 20_000;
            while (!expected.equals(shadowOf(inner).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(seen.toString(), expected, shadowOf(inner).getLastLoadedUrl());
            assertEquals("[apply 9000 4 2, done 5160]", seen.toString());
            assertArrayEquals(take, received.toByteArray());
            assertFalse(file.exists());
        } finally {
            page.pause().stop().destroy();
        }
    }
}
