/*
 * Adds an upload that wants Wi-Fi while Robolectric's network is mobile, and expects the upload
 * manager to start ShowAlertDialogActivity. The test builds that activity from the started intent,
 * checks the dialog's title and message and presses OK. It then reads the result: RESULT_OK, type
 * 5, and a request map whose "upload" entry is the same upload id.
 */
package com.dorvinia.cylavik.sdk.platformtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.R;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * An upload that wants Wi-Fi, queued on a mobile network: the upload manager asks through
 * ActivityUtils' alert page, which shows the upload's question and closes with OK and the request.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAlertDialogActivityTest {

    @Test
    public void asksAboutAWifiUploadOffWifiAndAnswersOk() {
        Application app = RuntimeEnvironment.getApplication();
        BaseUpload upload = new BaseUpload();
        // A distinctive id, so the upload in the result can be matched to this one.
        upload.uploadId = 4712;
        // Robolectric's network is mobile, connected
        LzUploadManager.getInstance().add(upload, true, false, false);
        // Runs the main-thread work the manager posted, up to 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Other activities may have been started first; this loop skips to the first intent for
        // ShowAlertDialogActivity, or null.
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !ShowAlertDialogActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        // setup runs create, start and resume, which shows the dialog that getLatestAlertDialog
        // returns.
        ActivityController<ShowAlertDialogActivity> page = Robolectric.buildActivity(ShowAlertDialogActivity.class, started).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.upload_alert_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.upload_alert_msg), shadowOf(dialog).getMessage().toString());

        // Idling the looper afterwards lets the click handler finish the page and set its result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        Intent answer = shadowOf(page.get()).getResultIntent();
        assertEquals(5, answer.getIntExtra(ShowAlertDialogActivity.KEY_TYPE, 0));
        // The requests come back as a serialized HashMap whose "upload" key holds the BaseUpload.
        HashMap<?, ?> requests = (HashMap<?, ?>) answer.getSerializableExtra(ShowAlertDialogActivity.KEY_REQUESTS);
        assertEquals(4712L, ((BaseUpload) requests.get("upload")).uploadId);
        // Tears the activity down so its dialog and window do not outlive the test.
        page.pause().stop().destroy();
    }
}
