package com.dorvinia.squeak.recordbusiness.router.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.common.base.utils.database.dao.voiceNews.MyVoiceNewsDao;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.recordbusiness.UploadTestServer;

import java.io.File;
import java.util.List;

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
        File file = new File(app.getFilesDir(), "bottle.aac");
        byte[] voice = UploadTestServer.writeTake(file, 7000, 17);
        UploadTestServer server = new UploadTestServer();
        server.answerBottleUpload(6100, 6200);
        server.answerSaveTrend();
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

            LongLinkTestServer.waitFor(() -> !file.exists() && !stored());
            assertEquals("[apply 6100 0 7000, done 6200, save 6100]", server.seen.toString());
            assertArrayEquals(voice, server.received.toByteArray());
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
