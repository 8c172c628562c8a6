package com.elvofen.analysis.tiya;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.DiskFileAgent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TiyaAnalyticsImplTest {

    @Test
    public void theStartTaskMakesTheAppsAnalysisReachTheCobubReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app's start sets the application context before its start-up tasks run
        ApplicationContext.init(context);
        new TiyaAnalyticsImpl().run();

        IAnalysis analysis = ProxyService.getProxyService(IAnalysis.class);
        analysis.onEvent(context, "EVENT_TEST_CLICK", "{\"page\":\"home\"}");

        JSONArray events = DiskFileAgent.getDataByType(context, UmsAgent.EVENT_FILE);
        assertEquals("EVENT_TEST_CLICK", events.getJSONObject(events.length() - 1).getString("event_identifier"));
        assertEquals("{\"page\":\"home\"}", events.getJSONObject(events.length() - 1).getString("label"));
    }
}
