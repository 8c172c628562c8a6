/*
 * Answers the page with the logged-in user's profile. When a session exists, it looks up the
 * session uid through the user manager and serializes that user to JSON; otherwise it replies with
 * status failed. getUserJson is public and can serialize any user on its own.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSessionUserFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        if (ZySessionDbHelper.getSession().hasSession()) {
            User user = UserManager.INSTANCE.getUserByUid(ZySessionDbHelper.getSession().getSessionUid());
            String userJson = getUserJson(user);
            callOnFunctionResultInvokedListener(userJson);
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }


    /**
     * Turns a user into a flat JSON object whose values are strings, except birthday, which is put
     * as stored. Null text fields become empty strings so that each key is present. A null user
     * yields {} with no status field, and that is what invoke sends when the uid has no user
     * record.
     */
    public String getUserJson(User user) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (user != null) {
            jsonObject.put("status", "success");
            // For example, an id of 42 is sent as the string "42".
            jsonObject.put("id", String.valueOf(user.id));
            String jsBackUserIdLog = "Js back UserId:" + String.valueOf(user.id);
            LogzTagUtils.e(jsBackUserIdLog);
            jsonObject.put("nickname", user.nickname == null ? "" : String.valueOf(user.nickname));
            jsonObject.put("gender", String.valueOf(user.gender));
            jsonObject.put("birthday", user.birthday);
            jsonObject.put("portrait", user.cardImage == null ? "" : String.valueOf(user.cardImage));
            jsonObject.put("cardImage", user.cardImage == null ? "" : String.valueOf(user.cardImage));
            jsonObject.put("constellation", user.constellation == null ? "" : String.valueOf(user.constellation));
            jsonObject.put("age", String.valueOf(user.age));
            jsonObject.put("band", user.band == null ? "" : String.valueOf(user.band));
            jsonObject.put("province", user.province == null ? "" : String.valueOf(user.province));
            jsonObject.put("city", user.city == null ? "" : String.valueOf(user.city));
        }
        return jsonObject.toString();
    }
}
