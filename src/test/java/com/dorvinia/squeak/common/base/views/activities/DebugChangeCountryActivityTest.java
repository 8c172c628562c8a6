/*
 * Captures what the country switch sends. A handler on the test server for op 20522 stores the
 * request body as UTF-8 and answers with an empty report response. After the code and the name are
 * filled in and save is pressed, the test polls, idling the main looper every 20 ms, until a body
 * has arrived or 20 seconds pass. The body is serialized protobuf and is not parsed here; the test
 * only checks that both strings occur in it.
 */
package com.dorvinia.squeak.common.base.views.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.R;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The debug page's country switch reports the chosen country (op 20522) to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DebugChangeCountryActivityTest {

    @Test
    public void saveReportsTheCountryCodeAndName() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The server's handler runs on the mock web server's own thread while the test thread
        // polls, hence the AtomicReference.
        AtomicReference<String> received = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20522", request -> {
            received.set(request.getBody().readUtf8());
            return new MockResponse().setBody(new Buffer().write(
                    ZYCommonBusinessPtlbuf.ResponseReportUserCountry.newBuilder().build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<DebugChangeCountryActivity> controller =
                Robolectric.buildActivity(DebugChangeCountryActivity.class).setup();
        DebugChangeCountryActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_country_code)).setText("PH");
        ((EditText) activity.findViewById(R.id.et_country_name)).setText("Philippines");
        ((Button) activity.findViewById(R.id.btn_save)).performClick();

        long end = System.currentTimeMillis() + 20_000;
        // The loop stops as soon as any body is stored or the deadline passes, whichever comes
        // first.
        while (received.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Substring matching works because protobuf stores string fields as their raw UTF-8 bytes.
        // If nothing arrived, received.get() is null and this line throws.
        assertTrue(received.get().contains("PH"));
        assertTrue(received.get().contains("Philippines"));
        controller.pause().stop().destroy();
    }
}
