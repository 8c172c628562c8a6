/*
 * Runs the version check against the long-link test server. A handler for op 20542 answers with a
 * serialized upgrade response marked as forced, the proxy is started, and checkVersion is called
 * from a page that extends BaseActivity. The answer arrives asynchronously, so the test polls,
 * idling the main looper every 20 ms, until a dialog appears or 20 seconds pass. It then checks
 * the dialog's title and that the not-now button is hidden.
 */
package com.dorvinia.squeak.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The version check (op 20542), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionManagerTest {

    /**
     * Adds nothing to BaseActivity; it serves as the host page that checkVersion receives.
     */
    public static class PageActivity extends BaseActivity {
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogWithoutNotNow() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The preference is written before the check starts, so the manager already sees it as
        // true when it runs.
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        // The body is the raw protobuf bytes of the response. rcode 0 with both isUpdate and
        // forceUpdate true is the forced case this test expects.
        LongLinkTestServer.handle("/op/20542", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseVersionUpgrade.newBuilder()
                        .setRcode(0).setIsUpdate(true).setForceUpdate(true).setVersion(3)
                        .setTitle("Version 3 is out").setUrl("https://example.org/app")
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();

        new UpdateVersionManager().checkVersion(activity);
        // This is a bounded poll. If no dialog shows within 20 s, the loop ends, getLatestDialog
        // returns null, and the next step fails instead of the test hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 3 is out", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Here the button is expected to be GONE, not INVISIBLE: a forced update leaves no way to
        // postpone it.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_not_now).getVisibility());
        dialog.dismiss();
        controller.pause().stop().destroy();
    }
}
