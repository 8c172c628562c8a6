/*
 * Handles the page's toAction call by parsing an action description from params, routing it to the
 * matching screen or dialog, then replying success. Any voice playback is stopped first. Routing
 * tries, in order: the check-in scheme, a scheme the router mapping accepts, the create-room
 * scheme, and an intent built by the action engine, with type 6 sent to the router manager when no
 * intent is built. The activity is then finished if the action's finish field, or the param when
 * no action parses, asks for it.
 */
package com.dorvinia.squeak.common.base.js;

import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.functions.JSFunction;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ToActionFunction extends JSFunction {

    @Override
    public void invoke(final BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        LogzTagUtils.d("JSFunction invoke ToActionFunction");
        try {
            // Default only: a parsed action overwrites it with its own finish field, so this param
            // counts only when parsing yields null.
            boolean finishActivity = params.optBoolean("finish", false);

            if (ZYVoicePlayer.getInstance().isPlaying()){
                ZYVoicePlayer.getInstance().stopPlay();
            }

            String actionString = params.optString("action");
            LogzTagUtils.d("JSFunction invoke ToActionFunction  finishActivity=%s,actionString=%s", finishActivity, actionString);
            // The action arrives as a JSON string inside params, not as an object; a missing,
            // empty or invalid string throws JSONException, which replies failed and skips
            // finishing.
            JSONObject jsonObject = new JSONObject(actionString);
            Action action = Action.parseJson(jsonObject, "");
            if (action != null) {
                finishActivity = action.finish;
                if (action.scheme != null && action.scheme.equals("user/checkIn")) {
                    // Posted to the main handler rather than shown inline, so the dialog opens
                    // after this invoke returns.
                    ApplicationUtils.mMainHandler
                            .post(new Runnable() {
                                @Override
                                public void run() {

                                    ModuleServiceUtil.UserService.module.showCheckInDialog(activity, true, true);
                                }
                            });

                } else if (RouterMaping.getInstance().isValid(action.scheme)) {
                    // For this scheme an open result activity is closed first, before the router
                    // opens the new page.
                    if (action.scheme.equals("activity/soundResultPage")) {
                        ModuleServiceUtil.RecordService.module.finishActivityTaskPkResultActivity();
                    }
                    RouterMaping.getInstance().jump(new WeakReference<>(activity), action.scheme,
                            action.extraData);

                } else if (action.scheme != null && action.scheme.equals("homepage/createRoom")) {
                    RouterManager.getInstance().handleActionString(activity, actionString);
                } else {
                    Intent actionIntent = ActionEngine.getInstance()
                            .getActionIntent(action, activity, "", 0, 0);
                    if (actionIntent != null) {
                        activity.startActivity(actionIntent);
                    } else if (action.type == 6) {
                        RouterManager.getInstance().handleActionString(activity, actionString);
                    }
                }
                // Success is reported for any parsed action, even when no branch started anything;
                // a null action sends no reply.
                callOnFunctionResultInvokedListener("{\"status\":\"success" + "\"}");
            }
            // Finishing comes after the navigation calls.
            if (finishActivity) {
                activity.finish();
            }
        } catch (JSONException e) {
            LogzTagUtils.e(e, "ToActionFunction error");
            callOnFunctionResultInvokedListener("{\"status\":\"failed" + "\"}");
            e.printStackTrace();
        }
    }

}
