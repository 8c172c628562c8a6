/*
 * Checks that a server prompt carrying an action is turned into navigation. The action JSON nests
 * a route whose scheme names the web view page. The route's extraData is itself a JSON string, and
 * it holds the url that the page receives as an extra.
 */
package com.dorvinia.squeak.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.applike.CommonAppLike;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptUtilTest {

    @Test
    public void anActionPromptRoutesItsSchemeToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        new CommonAppLike().onCreate();
        // The JSON is nested as strings twice: extraData is a string inside the route, and the
        // whole route is a string under action. Each level has to be parsed separately before the
        // url is reached.
        JSONObject route = new JSONObject()
                .put("scheme", "common/webView")
                .put("extraData", new JSONObject().put("url", "https://example.org/notice").toString());
        // The prompt is built with type 3 and the action set; only this type is covered here.
        ZYBasicModelPtlbuf.prompt prompt = ZYBasicModelPtlbuf.prompt.newBuilder()
                .setType(3)
                .setAction(new JSONObject().put("action", route.toString()).toString())
                .build();

        PromptUtil.getInstance().parsePrompt(prompt, app);
        // Idling lets any start posted to the main thread run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/notice", started.getStringExtra("url"));
    }
}
