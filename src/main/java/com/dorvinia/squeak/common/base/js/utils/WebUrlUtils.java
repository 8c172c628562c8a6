/*
 * Turns an app link that a page opens into an ActionEngine jump. It reports the outcome as one of
 * three result codes, so the caller can tell a handled link from a malformed or unsupported one.
 */
package com.dorvinia.squeak.common.base.js.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the app links ("cylavik://...?action={...}") that a page opens inside the web view
 * (written from its caller, JSWebViewActivity): the action goes to ActionEngine like a scheme jump.
 */
public class WebUrlUtils {

    public static final int RESULT_HANDLED = 1;
    public static final int RESULT_PARAM_ERROR = 2;
    public static final int RESULT_UNSUPPORTED_TYPE = 3;

    public static int handleWebUrlClick(Activity activity, String url) {
        // RESULT_PARAM_ERROR covers both a link without an action parameter and one whose value is
        // not valid JSON.
        String actionJson = Uri.parse(url).getQueryParameter("action");
        if (TextUtils.isEmpty(actionJson)) {
            return RESULT_PARAM_ERROR;
        }
        Action action;
        try {
            action = Action.parseJson(new JSONObject(actionJson));
        } catch (JSONException e) {
            LogzTagUtils.e(e);
            return RESULT_PARAM_ERROR;
        }
        // The intent is built only as a check, so an action that ActionEngine cannot resolve
        // returns before any jump starts; the jump itself goes through action below.
        if (action == null || ActionEngine.getInstance().getActionIntent(action, activity, "", 0, 0) == null) {
            return RESULT_UNSUPPORTED_TYPE;
        }
        ActionEngine.getInstance().action(action, activity, "");
        return RESULT_HANDLED;
    }
}
