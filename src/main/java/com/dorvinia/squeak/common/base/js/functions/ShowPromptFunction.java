/*
 * Turns a page request into a prompt message and hands it to the shared PromptUtil for display.
 * The page is then told the call succeeded.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPromptFunction extends JSFunction {
    /**
     * These are the JSON keys read from the request, plus the status key used in the reply.
     */
    private static final String kCallbackStatus = "status";
    private static final String kType = "type";
    private static final String kMsg = "msg";
    private static final String kAction = "action";

    public ShowPromptFunction() {
        super();
    }

    @Override
    public void invoke(final BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        // A missing type becomes 0, and a missing msg or action becomes an empty string.
        int type = jsonObject.optInt(kType);
        String msg = jsonObject.optString(kMsg);
        String action = jsonObject.optString(kAction);

        ZYBasicModelPtlbuf.prompt.Builder builder = ZYBasicModelPtlbuf.prompt.newBuilder();
        builder.setType(type);
        if (msg != null) {
            builder.setMsg(msg);
        }
        if (action != null) {
            builder.setAction(action);
        }
        ZYBasicModelPtlbuf.prompt promptMsg = builder.build();
        // PromptUtil is a single shared instance, and parsePrompt decides how the built prompt is
        // shown.
        PromptUtil promptUtil = PromptUtil.getInstance();
        promptUtil.parsePrompt(promptMsg);

        // The reply is always status success once parsePrompt returns; an exception thrown earlier
        // leaves the page without any reply.
        JSONObject jsonObjectRet = new JSONObject();
        jsonObjectRet.put(kCallbackStatus, "success");
        callOnFunctionResultInvokedListener(jsonObjectRet.toString());
    }
}
