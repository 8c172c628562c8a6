/*
 * Shows a native dialog described by the page's JSON and reports which button was pressed. Gson
 * maps the JSON onto ScAlertEntity; the first entry in "actions" becomes the left button, the
 * second becomes the right, and further entries are ignored. Each button's click sends back its
 * own onPressId.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScAlertFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject obj) throws JSONException {
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            return;
        }

        // Any exception here, such as one from a null "message", is only printed, and the page
        // gets no reply.
        try {
            Gson gson = new Gson();
            ScAlertEntity entity = gson.fromJson(obj.toString(), ScAlertEntity.class);

            ScAlertEntity.BtnAction leftAction = null;
            ScAlertEntity.BtnAction rightAction = null;
            if (!CollectionUtils.isNullOrEmpty(entity.actions)) {
                leftAction = entity.actions.get(0);
                if (entity.actions.size() > 1) {
                    rightAction = entity.actions.get(1);
                }
            }

            // A missing button falls back to id 0 and an empty label; with a single action, for
            // example, the right button has text "" and onPressId 0.
            int leftOnPressId = leftAction == null ? 0 : leftAction.onPressId;
            int leftBtnType = leftAction == null ? 0 : leftAction.type;
            String leftBtnDesc = leftAction == null ? "" : leftAction.text;
            int rightOnPressId = rightAction == null ? 0 : rightAction.onPressId;
            int rightBtnType = rightAction == null ? 0 : rightAction.type;
            String rightBtnDesc = rightAction == null ? "" : rightAction.text;
            String message = entity.message;

            // Newlines are turned into <br> tags before the text reaches CommonDialog.
            if (message.contains("\n"))
                message = message.replace("\n", "<br>");

            // The right action's label and callback come before the left's in
            // CommonDialog.dialog's arguments, so swapping them would swap the reported onPressId.
            // The final false is passed straight through to CommonDialog.
            CommonDialog.dialog(activity, entity.title, message, rightBtnDesc, new Runnable() {
                @Override
                public void run() {
                    // onPressId 3, for example, replies {"onPressId":"3"}, with the number sent as
                    // a string.
                    callOnFunctionResultInvokedListener("{\"onPressId\":\"" + rightOnPressId + "\"}");
                }
            }, leftBtnDesc, new Runnable() {
                @Override
                public void run() {
                    callOnFunctionResultInvokedListener("{\"onPressId\":\"" + leftOnPressId + "\"}");
                }
            }, false
            ).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the page's JSON; actions has no annotation and is matched by its field name.
     */
    static class ScAlertEntity {
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;

        public List<BtnAction> actions;

        static class BtnAction {
            @SerializedName("onPressId")
            public int onPressId;
            @SerializedName("text")
            public String text;
            @SerializedName("type")
            public int type;
        }
    }
}
