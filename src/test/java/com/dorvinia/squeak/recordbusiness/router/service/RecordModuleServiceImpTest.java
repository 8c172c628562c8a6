package com.dorvinia.squeak.recordbusiness.router.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.common.base.utils.database.dao.voiceNews.MyVoiceNewsDao;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A voice post that did not get through (stored at its first step) released again through the
 * record module's service, as the user's sound-post blocks do (getReReleaseNews, then reReleaseNews
 * on the retry): it asks the server for its upload (op 21015), sends the voice in chunks (op 320,
 * channel 1) to the server on 127.0.0.1, saves the post (op 21016) and then drops the stored post
 * and its voice file.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordModuleServiceImpTest {

    @Test
    public void aStoredVoicePostIsUploadedAndSavedWhenReleasedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // a logged-in user (2001)
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        CylaVikCore.initZySession();
        byte[] voice = new byte[7000];
        new Random(17).nextBytes(voice);
        File file = new File(app.getFilesDir(), "bottle.aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(voice);
        }
        List<String> seen = new CopyOnWriteArrayList<>();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        LongLinkTestServer.handle("/op/21015", request -> {
            try {
                ZYSoundcardBusinessPtlbuf.RequestUploadUserTrendBgAndBottle ask =
                        ZYSoundcardBusinessPtlbuf.RequestUploadUserTrendBgAndBottle.parseFrom(request.getBody().readByteArray());
                seen.add("apply " + ask.getTrendId() + " " + ask.getBgSize() + " " + ask.getBottleSize());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseUploadUserTrendBgAndBottle.newBuilder()
                    .setRcode(0).setTrendId(6100).setBottleUploadId(6200).setBottleKey("bottle/6200").setBottleToken("t")
                    .setBottleTimeout(60).setChannelType(1).build().toByteArray()));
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
        LongLinkTestServer.handle("/op/21016", request -> {
            try {
                seen.add("save " + ZYSoundcardBusinessPtlbuf.RequestSaveTrend.parseFrom(request.getBody().readByteArray()).getTrendId());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseSaveTrend.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        try {
            // what the bottle page stores for its post (step 1: the upload still to be asked for)
            MyVoiceNews post = new MyVoiceNews();
            post.setTrendId(6100);
            post.setUserId(2001);
            post.setStepId(1);
            post.setVoicePath(file.getPath());
            post.setVoiceTime(8000);
            post.setNewsContent("my voice");
            MyVoiceNewsDao.getInstance().saveMyVoiceNew(post);

            IModuleService record = ModuleServiceUtil.RecordService.module;
            List<MyVoiceNews> stored = record.getReReleaseNews();
            assertEquals(1, stored.size());
            record.reReleaseNews(stored.get(0).getTrendId());

            long end = System.currentTimeMillis() + 20_000;
            while ((file.exists() || stored()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("[apply 6100 0 7000, done 6200, save 6100]", seen.toString());
            assertArrayEquals(voice, received.toByteArray());
            assertFalse(file.exists());
            assertFalse(stored());
        } finally {
            ZySessionDbHelper.release();
        }
    }

    private static boolean stored() {
        List<MyVoiceNews> posts = MyVoiceNewsDao.getInstance().getMyVoiceNews();
        return posts != null && !posts.isEmpty();
    }
}
