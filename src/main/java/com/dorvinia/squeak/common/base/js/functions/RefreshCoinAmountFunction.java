/*
 * Lets a web page ask the app to refresh wallet state: each call logs the activity and arguments,
 * then asks MyWalletManager to send its wallet event, ignoring the JSON contents and sending no
 * result back to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshCoinAmountFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        LogzTagUtils.d("调用补单接口 RefreshCoinAmountFunction %s,%s",baseActivity,obj );
        MyWalletManager.getInstance().sendWalletEvent();
    }
}
