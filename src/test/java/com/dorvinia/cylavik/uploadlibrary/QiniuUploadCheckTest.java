/*
 * Both tests send their traffic to one shared local test server. Each test first registers its
 * path handlers and then starts the proxy. It opens the upload database with the upload table's
 * schema and installs a listener that logs events to a thread-safe list and counts down a latch.
 * It then queues one upload and polls until every condition it waits for holds. Sorting by name
 * puts "aFileIs…" before "aQiniu…" because 'F' comes before 'Q', which gives the order the class
 * comment requires.
 */
package com.dorvinia.cylavik.uploadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneEnd;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Qiniu upload (platform 2) that has reached Qiniu and waits for its check (status 64): the
 * upload manager hands it to the Qiniu engine's result query, which asks the server on 127.0.0.1
 * (op 323, over the long connection) with the file's md5, and the server's confirmation ends it in
 * onSuccess with the server's extra bytes. A new Qiniu upload is first put to the upload host (the
 * qiniu env config's, QINIU_Config: the same server) and then checked the same way. The put runs
 * first: the engine hears the query's end (op 323) only once an upload has run, so a check-only
 * query before it would leave the engine's query busy for the rest of the process.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QiniuUploadCheckTest {

    // the upload manager's listener is process-wide: the app's (UploadInitManager sets it once per
    // process) goes back in place for the later tests' upload pages
    private final OnUploadStatusListener appListener = LzUploadManager.uploadStatusListener;

    /**
     * Runs even when an assertion fails, so a failing test never leaves its own listener in place
     * for later tests.
     */
    @After
    public void putTheAppListenerBack() {
        LzUploadManager.uploadStatusListener = appListener;
    }

    @Test
    public void aFileIsPutToQiniuAndSucceedsWhenTheResultQueryConfirmsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "qiniu-put.bin");
        // The file is 23 bytes, well under Qiniu's block size, so a single mkblk followed by
        // mkfile covers it.
        byte[] bytes = "a voice of five seconds".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        String key = "voice/4713.bin";
        // This md5 appears twice: in the mkfile path as x:md5, and as the hash expected in the op
        // 323 query.
        String md5 = Md5Util.getFileMD5String(file);
        // The CRC32 of the bytes is sent back in the mkblk reply as the block's checksum.
        CRC32 crc = new CRC32();
        crc.update(bytes);
        // the resumable upload: one block (mkblk) with the file's bytes, then the file (mkfile)
        AtomicReference<byte[]> block = new AtomicReference<>();
        // The path carries the block size, 23. The handler keeps the raw body for comparison with
        // the file's bytes. It replies with ctx "ctx-1" and an offset equal to the length, which
        // means the whole file went up in one block.
        LongLinkTestServer.handle("/mkblk/" + bytes.length, request -> {
            block.set(request.getBody().readByteArray());
            return new MockResponse().setHeader("X-Reqid", "block-1").setHeader("Content-Type", "application/json")
                    .setBody("{\"ctx\":\"ctx-1\",\"crc32\":" + crc.getValue() + ",\"offset\":" + bytes.length + "}");
        });
        AtomicReference<String> made = new AtomicReference<>();
        // Every path segment is URL-safe base64. A request whose mime type, file name, key or md5
        // differs does not reach this handler.
        LongLinkTestServer.handle("/mkfile/" + bytes.length + "/mimeType/" + UrlSafeBase64.encodeToString("application/octet-stream")
                + "/fname/" + UrlSafeBase64.encodeToString(file.getName()) + "/key/" + UrlSafeBase64.encodeToString(key)
                + "/x:md5/" + UrlSafeBase64.encodeToString(md5), request -> {
            // The mkfile body lists the block contexts. With one block it is just "ctx-1", which
            // the test asserts at the end.
            made.set(request.getBody().readUtf8());
            return new MockResponse().setHeader("X-Reqid", "file-1").setHeader("Content-Type", "application/json")
                    .setBody("{\"key\":\"" + key + "\",\"hash\":\"h-1\"}");
        });
        // Server handlers and listener callbacks can add entries from different threads, hence the
        // copy-on-write list. Holding both in one list gives a single failure message.
        List<String> seen = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/323", request -> {
            try {
                // A parse error is recorded as text instead of thrown, so a malformed query shows
                // up in the assertion message and the server still replies.
                LauUpload.RequestLauQueryThirdUploadResult query =
                        LauUpload.RequestLauQueryThirdUploadResult.parseFrom(request.getBody().readByteArray());
                seen.add("query " + query.getUploadId() + " " + query.getHash());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            // rcode 0 with no extra bytes confirms the upload. This test does not check the extra.
            return new MockResponse().setBody(new Buffer().write(LauUpload.ResponseLauQueryThirdUploadResult.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        // Started only after every handler is registered, so no early request can miss one.
        LongLinkTestServer.startProxy();
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put("lz_uploads", LzUploadManager.initUploadStorageBuildTable());
        assertTrue(SqliteDB.getInstance().openDatebase(context.getDatabasePath("uploads.db").getPath(), "", 1, tables));

        CountDownLatch succeeded = new CountDownLatch(1);
        LzUploadManager.init(new OnUploadStatusListener() {
            public void onPending(BaseUpload upload) { seen.add("pending"); }
            public void onStart(BaseUpload upload) { seen.add("start"); }
            public void onProgress(BaseUpload upload, float progress, float speed) { }
            public void onPause(BaseUpload upload) { }
            public void onCancel(BaseUpload upload, boolean delete) { }
            public void onCheck(BaseUpload upload) { seen.add("check"); }
            public void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform) { seen.add("retry"); }
            public void onFailed(BaseUpload upload, boolean isNetError, String errMsg) { seen.add("failed " + errMsg); }
            public void onSuccess(BaseUpload upload) { }
            // Only the onSuccess overload that takes extra bytes releases the latch that this test
            // waits on.
            public void onSuccess(BaseUpload upload, ByteString bytes) { succeeded.countDown(); }
            public void onComplete(BaseUpload upload) { }
        });
        BaseUpload upload = new BaseUpload();
        upload.uploadId = 4713;
        upload.size = bytes.length;
        upload.uploadPath = file.getPath();
        upload.timeout = System.currentTimeMillis() + 60_000;
        upload.platform = 2;
        upload.key = key;
        // The token is "ak:sign:" followed by a base64 policy. Its scope is bucket:key and its
        // deadline is one hour ahead in seconds, for example now/1000 + 3600.
        upload.token = "ak:sign:" + UrlSafeBase64.encodeToString("{\"scope\":\"voices:" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}");
        LzUploadManager.getInstance().add(upload, false, false);
        // heard after the engine's own end listener (added by the put): its query is done with
        CountDownLatch queryEnded = new CountDownLatch(1);
        // This listener ignores its arguments; it fires only when an op 323 scene ends.
        QuasaFenSceneEnd afterTheEngine = (errType, errCode, errMsg, scene) -> queryEnded.countDown();
        LZNetCore.getNetSceneQueue().addNetSceneEndListener(323, afterTheEngine);
        try {
            LongLinkTestServer.waitFor(() -> succeeded.getCount() == 0 && queryEnded.getCount() == 0);
        } finally {
            // Removed in finally, so op 323 scenes in later tests never count down this test's
            // latch.
            LZNetCore.getNetSceneQueue().removeNetSceneEndListener(323, afterTheEngine);
        }
        // The sum is 0 only when both latches reached zero. The seen log serves as the failure
        // message.
        assertEquals(seen.toString(), 0, succeeded.getCount() + queryEnded.getCount());
        assertArrayEquals(bytes, block.get());
        assertEquals("ctx-1", made.get());
        // "check" together with the query line shows the put was followed by a check whose query
        // carried the file's md5.
        assertTrue(seen.toString(), seen.contains("check") && seen.contains("query 4713 " + md5));
    }

    @Test
    public void aQiniuUploadWaitingForItsCheckSucceedsWhenTheResultQueryConfirmsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "qiniu.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Five bytes, matching upload.size = 5.
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
        List<String> seen = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/323", request -> {
            try {
                LauUpload.RequestLauQueryThirdUploadResult query =
                        LauUpload.RequestLauQueryThirdUploadResult.parseFrom(request.getBody().readByteArray());
                // The platform is logged as well, so the expected text contains "2".
                seen.add("query " + query.getUploadId() + " " + query.getPlatform() + " " + query.getHash());
            } catch (Exception e) {
                seen.add("server " + e);
            }
            // The extra "photo-1" must reach the two-argument onSuccess unchanged.
            return new MockResponse().setBody(new Buffer().write(LauUpload.ResponseLauQueryThirdUploadResult.newBuilder()
                    .setRcode(0).setExtra(ByteString.copyFromUtf8("photo-1")).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put("lz_uploads", LzUploadManager.initUploadStorageBuildTable());
        assertTrue(SqliteDB.getInstance().openDatebase(context.getDatabasePath("uploads.db").getPath(), "", 1, tables));

        CountDownLatch succeeded = new CountDownLatch(1);
        ByteString[] extra = new ByteString[1];
        LzUploadManager.init(new OnUploadStatusListener() {
            public void onPending(BaseUpload upload) { seen.add("pending"); }
            public void onStart(BaseUpload upload) { seen.add("start"); }
            public void onProgress(BaseUpload upload, float progress, float speed) { }
            public void onPause(BaseUpload upload) { }
            public void onCancel(BaseUpload upload, boolean delete) { }
            public void onCheck(BaseUpload upload) { seen.add("check"); }
            public void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform) { seen.add("retry"); }
            public void onFailed(BaseUpload upload, boolean isNetError, String errMsg) { seen.add("failed " + errMsg); }
            public void onSuccess(BaseUpload upload) { }
            public void onSuccess(BaseUpload upload, ByteString bytes) {
                extra[0] = bytes;
                succeeded.countDown();
            }
            public void onComplete(BaseUpload upload) { }
        });
        BaseUpload upload = new BaseUpload();
        upload.uploadId = 4712;
        upload.size = 5;
        upload.uploadPath = file.getPath();
        upload.timeout = System.currentTimeMillis() + 60_000;
        upload.platform = 2;
        // STATUS_CHECK makes the manager go straight to the result query, and no mkblk or mkfile
        // handler is registered in this test.
        upload.uploadStatus = BaseUpload.STATUS_CHECK;
        LzUploadManager.getInstance().add(upload, false, false);

        // the query's answer reaches the scene on the main thread
        LongLinkTestServer.waitFor(() -> succeeded.getCount() == 0);
        assertEquals(seen.toString(), 0, succeeded.getCount());
        assertEquals("photo-1", extra[0].toStringUtf8());
        // Only "check" and the query are logged, with no pending, start, retry or failed event, so
        // no upload ran before the check.
        assertEquals("[check, query 4712 2 " + Md5Util.getFileMD5String(file) + "]", seen.toString());
    }
}
