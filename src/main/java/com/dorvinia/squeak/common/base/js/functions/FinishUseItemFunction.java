/*
 * Handles the page's notice that an item has been used. It refreshes the current user's scene
 * through the chat bubble manager and replies with success, or with failed on a null argument or
 * any thrown exception.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishUseItemFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("FinishUseItemFunction invoke activity=%s", activity);
        try {
            if (argument != null) {
                int used = 0;
                // The has checks keep the defaults of 0 and the empty string when a key is absent.
                if (argument.has("used")) {
                    used = argument.optInt("used");
                }
                String itemId = "";
                if (argument.has("itemId")) {
                    itemId = argument.optString("itemId");
                }

                ChatBubbleManager.getInstance().refreshMyScene();

                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } catch (Exception e) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
