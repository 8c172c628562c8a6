/*
 * Checks which SVGA files SvgaDownloadTask requests. The test builds a SyncServerInfo with an open
 * IM vocabulary of three words and a closed room vocabulary of one word, and publishes it through
 * SyncServerInfoManager. It then starts the task and inspects what a MockWebServer receives. Only
 * /im.svga may be requested: the entry with an empty keyword, the file: URL and the closed
 * vocabulary's word must produce no request.
 */
package com.dorvinia.squeak.download.svga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvgaDownloadTaskTest {

    private static SyncServerInfo.KeyWordRes word(SyncServerInfo info, String keyword, String url) {
        // KeyWordRes is an inner class, so each word is created through the enclosing
        // SyncServerInfo instance.
        SyncServerInfo.KeyWordRes res = info.new KeyWordRes();
        res.keyword = keyword;
        res.url = url;
        return res;
    }

    @Test
    public void onlyTheOpenVocabularysWordsWithAKeywordAndAnHttpUrlAreFetched() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        // A single 404 is queued because only the request path is inspected; the download does not
        // need to succeed.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            SyncServerInfo info = new SyncServerInfo();
            SyncServerInfo.Vocabulary im = info.new Vocabulary();
            im.isOpenSwitch = true;
            im.list = new ArrayList<>();
            im.list.add(word(info, "", server.url("/no-keyword.svga").toString()));
            im.list.add(word(info, "hi", "file:///not-http.svga"));
            im.list.add(word(info, "hi", server.url("/im.svga").toString()));
            SyncServerInfo.Vocabulary room = info.new Vocabulary();
            room.isOpenSwitch = false;
            room.list = new ArrayList<>();
            room.list.add(word(info, "hey", server.url("/room.svga").toString()));
            info.iMVerbalVocabulary = im;
            info.roomVerbalVocabulary = room;
            // The server info is installed before start, the order the assertions depend on.
            SyncServerInfoManager.getInstance().setSyncServerInfo(info);

            SvgaDownloadTask.INSTANCE.start();

            // takeRequest blocks for up to five seconds waiting for the first request, which must
            // be the IM word with a keyword and an http URL.
            assertEquals("/im.svga", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // A null after a further 300 ms means no second request arrived in that window; a
            // later request would go unseen.
            assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        } finally {
            server.shutdown();
        }
    }
}
