/*
 * Replies with the current session uid as a string under id plus status success, or with status
 * failed when no session exists. It reads only the session helper and ignores the activity and the
 * argument.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

//获取用户Id
public class GetSesssionUserIdFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        if (ZySessionDbHelper.getSession().hasSession()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "success");
            // The uid is stringified, so 42 is sent as "42".
            jsonObject.put("id", String.valueOf(ZySessionDbHelper.getSession().getSessionUid()));
            callOnFunctionResultInvokedListener(jsonObject.toString());
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }

    }
}
