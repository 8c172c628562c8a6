/*
 * Runs the network diagnosis page against the local test server. Handlers serve the address list,
 * a reachable page and the report upload. A ServerSocket bound and closed at once yields a port
 * with no listener for the TCP step. Url rewriting rules are saved into AppConfig and awaited
 * before the page opens, and tearDown empties them again. The test waits until the report has
 * arrived and its progress dialog has closed. It then parses the report's nested JSON and checks
 * each step's status, the progress text and the page's state.
 */
package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.common.base.router.module.host.PromptDiagnosisActivityIntent;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The network diagnosis (route host/PromptDiagnosisActivity) runs its check as it opens: the app
 * config's url rewriting (urlReplace) points its hosts at 127.0.0.1, where the address list names
 * a reachable page and a closed port; the failed step makes the page send its report, which
 * reaches the server, and the page shows the check at 100%.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptDiagnosisActivityTest {

    @After
    public void tearDown() throws Exception {
        // The current config string, or an empty object if it is empty, gets an empty urlReplace
        // array. This removes the test's rules without dropping the other keys.
        String config = AppConfig.getInstance().getAppConfigStr();
        AppConfig.getInstance().saveAndEffectExtendJson(new JSONObject(config.isEmpty() ? "{}" : config)
                .put("urlReplace", new JSONArray()).toString());
        // Waits until the empty rule list has taken effect, so later tests see no rewriting.
        LongLinkTestServer.waitFor(() -> AppConfig.getInstance().getUrlReplaceGroup().isEmpty());
    }

    @Test
    public void theCheckRunsAgainstTheLocalHostsAndReportsItsFailedStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Base address of the test server. The first rewrite rule sends the diagnosis host's
        // requests here.
        String local = "http://127.0.0.1:" + LongLinkTestServer.port();
        int closedPort;
        // Port 0 makes the system pick a free port. The socket closes at the end of the block,
        // leaving a port that nothing listens on, so the TCP step fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The address list has one http entry, which the rewrite sends to the local page handler,
        // and one tcp entry on the closed port.
        JSONObject list = new JSONObject()
                .put("http", new JSONArray().put(new JSONObject().put("url", "https://ops.app.example/network/page").put("text", "page")))
                .put("tcp", new JSONArray().put(new JSONObject().put("host", "127.0.0.1").put("port", closedPort).put("text", "closed")));
        // The list travels as a JSON string under data.json, not as a nested object.
        String answer = new JSONObject().put("data", new JSONObject().put("json", list.toString())).toString();
        LongLinkTestServer.handle("/network/get/diagnostics/json", request -> new MockResponse().setBody(answer));
        // A bare MockResponse answers with status 200 and no body, and the HTTP step is expected
        // to read that as ok.
        LongLinkTestServer.handle("/network/page", request -> new MockResponse());
        AtomicReference<String> report = new AtomicReference<>();
        LongLinkTestServer.handle("/network/android_upload", request -> {
            try {
                report.set(LZUserCommonPtlbuf.RequestFeedBack.parseFrom(request.getBody().readByteArray()).getComments());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody("{}");
        });
        // The first pattern rewrites the diagnosis host's https prefix to the local server. The
        // other two are anchored with ^ and $, so each matches one exact host name and maps it to
        // 127.0.0.1.
        JSONArray rules = new JSONArray()
                .put(new JSONObject().put("pattern", "^https://ops\\.app\\.example").put("to", local))
                .put(new JSONObject().put("pattern", "^baidu\\.com$").put("to", "127.0.0.1"))
                .put(new JSONObject().put("pattern", "^checkhost\\.example$").put("to", "127.0.0.1"));
        AppConfig.getInstance().saveAndEffectExtendJson(new JSONObject().put("urlReplace", rules).toString());
        // Saved rules apply after the call returns, so the page is opened only once all three are
        // in the rewrite group.
        LongLinkTestServer.waitFor(() -> AppConfig.getInstance().getUrlReplaceGroup().size() == 3);

        // Builds the route's Intent from the application. Robolectric records it, and the page is
        // then built from it.
        new PromptDiagnosisActivityIntent(app).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PromptDiagnosisActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PromptDiagnosisActivity> controller =
                Robolectric.buildActivity(PromptDiagnosisActivity.class, started).setup();
        PromptDiagnosisActivity page = controller.get();
        TextView progress = page.findViewById(R.id.tv_netcheck_progress);
        // the report's progress dialog closes when the server has answered
        LongLinkTestServer.waitFor(() -> report.get() != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());

        // The uploaded comments are JSON whose content field is itself a JSON string, so two
        // parses reach the result with its TCP, HTTP and PING arrays.
        JSONObject result = new JSONObject(new JSONObject(report.get()).getString("content"));
        JSONObject tcp = result.getJSONArray("TCP").getJSONObject(0);
        assertEquals("failed", tcp.getString("status"));
        assertEquals("ok", result.getJSONArray("HTTP").getJSONObject(0).getString("status"));
        assertEquals(2, result.getJSONArray("PING").length());
        // The progress text is the checking string formatted with 100, for example the check
        // reading complete once every step has run.
        assertEquals(app.getString(R.string.checking_please_wait, 100), progress.getText().toString());
        // The info text names the failed TCP step.
        assertTrue(((TextView) page.findViewById(R.id.tv_netcheck_info)).getText().toString().contains("TCP"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the check over, the check button is enabled again and the report dialog is no
        // longer showing.
        assertTrue(page.findViewById(R.id.btnCheckNet).isEnabled());
        controller.pause().stop().destroy();
    }
}
