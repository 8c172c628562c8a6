/*
 * Handles notifications from a page, chosen by the integer "type". Type 1 updates youth mode from
 * params.isOpen, 2 posts a YouthModeDialogEvent on the default EventBus, 3 calls Logz.send with
 * the current time, and 4 records the current time as the charge-discount timestamp when
 * params.success is 1. No branch sends a reply through the listener, and a missing or unknown type
 * does nothing.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.YouthModeDialogEvent;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonObject) throws JSONException {

        LogzTagUtils.d("NotificationFunction invoke activity=%s",activity);

        // A null request returns before anything is done, also without a reply.
        if (jsonObject == null) {

            return;
        }

        int type = jsonObject.optInt("type");

        if(type == 1) {

            try {
                // optJSONObject returns null when params is absent; the exception that follows is
                // swallowed by the empty catch, so the youth mode status stays unchanged.
                JSONObject params = jsonObject.optJSONObject("params");
                if (params.has("isOpen")) {
                    boolean isOpenModel = params.optBoolean("isOpen");
                    YouthModeSceneManager.getInstance().updateYouthModeStatus(isOpenModel);
                }
            } catch (Exception e) {

            }

        } else if(type == 2) {

            EventBus.getDefault().post(new YouthModeDialogEvent(0, ""));

        }else if(type == 3) {
            Logz.send(System.currentTimeMillis(), 16, false, false);
        } else if (type == 4) {

            try {
                JSONObject params = jsonObject.optJSONObject("params");
                // Any success value other than 1 leaves the stored timestamp as it was; a
                // non-numeric value reads as 0.
                if (params.has("success")) {

                    int success = params.optInt("success");
                    LogzTagUtils.d("微信充值结果 %s", success);

                    if (success == 1) {

                        SharedPreferencesUtils.setShowChargeDiscountTimeStamp(System.currentTimeMillis());
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }
}
