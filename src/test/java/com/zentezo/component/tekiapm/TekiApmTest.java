package com.zentezo.component.tekiapm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.zentezo.component.tekiapm.report.ApmReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// The APM hooks the activity callbacks of the process's first Application, once: the extra
// package gives this class a sandbox of its own, whose first Application is this test's.
@Config(instrumentedPackages = "com.zentezo.component.tekiapm.tracer.activity.launch")
public class TekiApmTest {

    @Test
    public void initStartsTheManifestModulesAndReportsAPageLoad() {
        List<Map<String, ?>> pageLoads = new ArrayList<>();
        ApmReporter.INSTANCE.setReportChannel((eventId, content) -> {
            if ("EVENT_INFRA_TEKI_APM_PAGE_LOAD".equals(eventId)) {
                pageLoads.add(content);
            }
        });
        // the process-start provider runs the manifest's startup initializers (the APM session)
        RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://com.dorvinia.squeak.basetool.startup"));
        String sessionId = TekiApm.INSTANCE.getSessionId();
        assertEquals(32, sessionId.length());

        // the start (InitTekiApmTask) started the APM modules
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // no remote config yet: the page-load event waits in memory until its switch is on
        assertEquals(0, pageLoads.size());

        ApmReporter.INSTANCE.setFuncReport("ActivityCounter", ApmReporter.TYPE_ON);
        assertEquals(1, pageLoads.size());
        assertEquals("android.app.Activity", pageLoads.get(0).get("current_page_name"));
        assertEquals(sessionId, pageLoads.get(0).get("apm_session"));
        assertFalse((Long) pageLoads.get(0).get("total_cost_t") < 0);
    }
}
