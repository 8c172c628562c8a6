/*
 * Checks the SMS verification prompt end to end. Prompting from a host activity starts
 * VerifyBySendSmsActivity, which asks the MockWebServer for its SMS instructions. The page then
 * shows either the sender, content and receiver or, when the server answers with a non-zero code,
 * the failed page. Each test enqueues one answer and then builds the page through promptSms.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RiskCtrlPromptProxyTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Prompts from a set-up plain Activity and idles the main looper so whatever the prompt posted
     * has run. It then takes the Intent that was started and builds the page from it. The verifyId
     * 99 and the uid header 42 passed here are what the first test finds in the recorded request.
     */
    private VerifyBySendSmsActivity promptSms() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> headers = new RiskCtrlPromptProxy.HeaderBuilder().appID("7").uid("42").build();
        RiskCtrlPromptProxy.prompt(host, server.url("/").toString(), headers, 99L, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyBySendSmsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VerifyBySendSmsActivity> controller =
                Robolectric.buildActivity(VerifyBySendSmsActivity.class, started).setup();
        return controller.get();
    }

    @Test
    public void smsPromptOpensThePageWithTheServersSmsInstructions() throws Exception {
        // Code 0 with a data object is the success answer, and its three fields fill the page's
        // views.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"sender\":\"13800000000\","
                + "\"content\":\"A7K2\",\"receiver\":\"10690000\"}}"));
        VerifyBySendSmsActivity page = promptSms();
        TextView content = page.findViewById(R.id.sms_content);
        // The text may not be set yet when setup returns, so the test polls until the content
        // shows A7K2.
        LongLinkTestServer.waitFor(() -> "A7K2".contentEquals(content.getText()));
        assertEquals("A7K2", content.getText().toString());

        assertEquals("10690000", ((TextView) page.findViewById(R.id.sms_receiver)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.phone_num)).getText().toString().contains("13800000000"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.verify_sms_content).getVisibility());
        RecordedRequest request = server.takeRequest();
        // The verifyId passed to prompt ends up as the query of the verify path.
        assertEquals("/security/upsms/verify?verifyId=99", request.getPath());
        assertEquals("42", request.getHeader("uid"));
    }

    @Test
    public void aRefusedCheckShowsTheFailedPage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"message\":\"expired\"}"));
        VerifyBySendSmsActivity page = promptSms();
        View errorPage = page.findViewById(R.id.network_error_page);
        LongLinkTestServer.waitFor(() -> errorPage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, errorPage.getVisibility());

        // A non-zero code hides the instruction block and shows the generic failed tip rather than
        // the server's message.
        assertEquals(View.GONE, page.findViewById(R.id.verify_sms_content).getVisibility());
        assertEquals(page.getString(R.string.network_error_failed),
                ((TextView) page.findViewById(R.id.network_error_tip)).getText().toString());
    }
}
