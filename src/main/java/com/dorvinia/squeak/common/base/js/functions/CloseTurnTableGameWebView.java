/*
 * Lets the web page close the turn-table game view hosted inside an activity. It delegates to the
 * activity's close-listener interface and reports a status string back to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.listeners.PartyRoomCloseWebViewListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

//轮盘游戏关闭web界面
public class CloseTurnTableGameWebView extends JSFunction {
    private final String TAG = CloseTurnTableGameWebView.class.getSimpleName();
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("%s invoke closeWebView", TAG);
        // A null activity cannot host the view, so the page is told the call failed. A non-null
        // activity that is not a listener gets no reply at all.
        if (activity != null) {
            if (activity instanceof PartyRoomCloseWebViewListener) {
                ((PartyRoomCloseWebViewListener) activity).closeTurnTableGameWebView();
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }

    }
}
