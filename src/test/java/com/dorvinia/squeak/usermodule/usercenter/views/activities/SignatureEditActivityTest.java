/*
 * Drives the signature editor end to end under Robolectric. A handler for the save op decodes each
 * request's protobuf body and records its content. A bare BaseActivity then follows the editor's
 * route, and the Intent it records is used to build the editor. The test clears and retypes the
 * text and clicks save. It then pumps the main looper until the page finishes or 20 seconds pass,
 * and checks both the recorded content and the finishing state.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The signature editor, opened through its route (user/SignatureEditActivity) with the current
 * signature: an edited signature is saved on the server (op 21272 on 127.0.0.1) and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureEditActivityTest {

    @Test
    public void anEditedSignatureIsSavedAndThePageCloses() throws Exception {
        // Set up before any handler or activity exists, so everything the test builds afterwards
        // sees an initialised context.
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        AtomicReference<String> saved = new AtomicReference<>();
        // The AtomicReference carries the parsed content from the handler back to the test body.
        // If a body fails to parse, the handler raises an IllegalStateException instead of
        // recording anything.
        LongLinkTestServer.handle("/op/21272", request -> {
            try {
                saved.set(ZYUserBusinessPtlbuf.RequestSaveUserSignature.parseFrom(request.getBody().readByteArray()).getContent());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The reply carries rcode 0, and after it the test expects the editor to finish.
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseSaveUserSignature.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startSignatureEditActivity(fromController.get(), "old words");
        // Under Robolectric, startActivity only records the Intent and launches nothing. So the
        // Intent is taken from the launcher's shadow, and the launcher is torn down before the
        // editor is built from it.
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(SignatureEditActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SignatureEditActivity> controller = Robolectric.buildActivity(SignatureEditActivity.class, started).setup();
        try {
            SignatureEditActivity activity = controller.get();
            EditText content = activity.findViewById(R.id.etContent);
            assertEquals("old words", content.getText().toString());
            // Save starts disabled while the text still reads "old words", and is enabled once the
            // text changes to "new words".
            assertTrue(!activity.findViewById(R.id.iftSave).isEnabled());
            content.setText("new words");
            assertTrue(activity.findViewById(R.id.iftSave).isEnabled());
            activity.findViewById(R.id.iftSave).performClick();

            // Idling the main looper runs the work posted to it, such as handling the server's
            // reply. The loop repeats every 20 ms until the page is finishing. The 20 000 ms
            // deadline stops a missing reply from hanging the run, after which the asserts fail
            // instead.
            long end = System.currentTimeMillis() + 20_000;
            while (!activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("new words", saved.get());
            assertTrue(activity.isFinishing());
        } finally {
            // The editor's lifecycle is always ended, even when an assert above fails.
            controller.pause().stop().destroy();
        }
    }
}
