package com.dorvinia.cylavik.uploadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinia.cylavik.quasafen.service.ChunkUploadTestServer;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An upload as the app queues it: LzUploadManager stores it, runs it through the own-platform
 * engine, which sends the file in chunks (op 320) over the long connection to the server on
 * 127.0.0.1, and finishes with the whole file's md5.
 */
@RunWith(RobolectricTestRunner.class)
public class LzUploadOverLongLinkTest {

    // the upload manager's listener is process-wide: the app's (UploadInitManager sets it once per
    // process) goes back in place for the later tests' upload pages
    private final OnUploadStatusListener appListener = LzUploadManager.uploadStatusListener;

    @After
    public void putTheAppListenerBack() {
        LzUploadManager.uploadStatusListener = appListener;
    }

    @Test
    public void aFileGoesUpInChunksAndSucceedsWhenTheServerConfirmsItsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] content = new byte[12000];
        new Random(7).nextBytes(content);
        File file = new File(context.getFilesDir(), "upload.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        ChunkUploadTestServer server = new ChunkUploadTestServer();
        List<String> seen = server.seen;
        LongLinkTestServer.startProxy();
        // the host's database holds the upload table that LzUploadManager names
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put("lz_uploads", LzUploadManager.initUploadStorageBuildTable());
        assertTrue(SqliteDB.getInstance().openDatebase(context.getDatabasePath("uploads.db").getPath(), "", 1, tables));

        CountDownLatch succeeded = new CountDownLatch(1);
        LzUploadManager.init(new OnUploadStatusListener() {
            public void onPending(BaseUpload upload) { }
            public void onStart(BaseUpload upload) { seen.add("start " + upload); }
            public void onProgress(BaseUpload upload, float progress, float speed) { }
            public void onPause(BaseUpload upload) { }
            public void onCancel(BaseUpload upload, boolean delete) { }
            public void onCheck(BaseUpload upload) { }
            public void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform) { seen.add("retry " + retryTimes); }
            public void onFailed(BaseUpload upload, boolean isNetError, String errMsg) { seen.add("failed " + errMsg); }
            public void onSuccess(BaseUpload upload) { succeeded.countDown(); }
            public void onSuccess(BaseUpload upload, ByteString extra) { }
            public void onComplete(BaseUpload upload) { }
        });
        BaseUpload upload = new BaseUpload();
        upload.uploadId = 4711;
        upload.size = content.length;
        upload.uploadPath = file.getPath();
        upload.timeout = System.currentTimeMillis() + 60_000;
        LzUploadManager.getInstance().add(upload, false, false);

        // the scene queue tells its end listeners (LzUploadManager) on the main thread
        LongLinkTestServer.waitFor(() -> succeeded.getCount() == 0);
        assertEquals(seen.toString(), 0, succeeded.getCount());
        assertArrayEquals(content, server.received.toByteArray());
    }
}
