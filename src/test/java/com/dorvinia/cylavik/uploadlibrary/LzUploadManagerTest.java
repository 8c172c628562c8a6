package com.dorvinia.cylavik.uploadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An upload as the app queues it: LzUploadManager stores it in the upload table, and its engine
 * refuses one whose file is gone: it reports the failure and the end, and deletes the stored row.
 */
@RunWith(RobolectricTestRunner.class)
public class LzUploadManagerTest {

    // the upload manager's listener is process-wide: the app's (UploadInitManager sets it once per
    // process) goes back in place for the later tests' upload pages
    private final OnUploadStatusListener appListener = LzUploadManager.uploadStatusListener;

    @After
    public void putTheAppListenerBack() {
        LzUploadManager.uploadStatusListener = appListener;
    }

    @Test
    public void anUploadWhoseFileIsGoneFailsAndLeavesNoStoredRow() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        // the host's database holds the upload table that LzUploadManager names
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put("lz_uploads", LzUploadManager.initUploadStorageBuildTable());
        assertTrue(SqliteDB.getInstance().openDatebase(context.getDatabasePath("uploads.db").getPath(), "", 1, tables));

        List<String> seen = new ArrayList<>();
        LzUploadManager.init(new OnUploadStatusListener() {
            public void onPending(BaseUpload upload) { seen.add("pending"); }
            public void onStart(BaseUpload upload) { seen.add("start"); }
            public void onProgress(BaseUpload upload, float progress, float speed) { }
            public void onPause(BaseUpload upload) { }
            public void onCancel(BaseUpload upload, boolean delete) { }
            public void onCheck(BaseUpload upload) { }
            public void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform) { }
            public void onFailed(BaseUpload upload, boolean isNetError, String errMsg) { seen.add("failed " + errMsg); }
            public void onSuccess(BaseUpload upload) { }
            public void onSuccess(BaseUpload upload, ByteString extra) { }
            public void onComplete(BaseUpload upload) { seen.add("complete"); }
        });
        BaseUpload upload = new BaseUpload();
        upload.uploadId = 4711;
        upload.size = 12000;
        upload.uploadPath = new File(context.getFilesDir(), "gone.bin").getPath();
        LzUploadManager manager = LzUploadManager.getInstance();
        manager.getUploadStorage().addUpload(upload);
        assertNotNull(manager.getUploadStorage().getUploadByUploadId(4711));

        manager.add(manager.getUploadStorage().getUploadByUploadId(4711), false, false, false);

        assertEquals("[failed file not exist, complete]", seen.toString());
        assertNull(manager.getUploadStorage().getUploadByUploadId(4711));
        assertTrue(manager.getUploadWaitingQueue().isEmpty());
    }
}
