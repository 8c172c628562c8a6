/*
 * Stops audio on both the ZYVoicePlayer and the ZYVoiceMediaPlayer singletons when the page asks,
 * then reports a status to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class StopPlayUrlFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        LogzTagUtils.d("JSFunction invoke StopPlayUrlFunction");
        try {
            // isPlaying only decides whether the extra log line is written; both players are
            // stopped in either case.
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                LogzTagUtils.d("JSFunction invoke StopPlayUrlFunction stop");
            }
            ZYVoicePlayer.getInstance().stopPlay();
            ZYVoiceMediaPlayer.getInstance().stopPlay();
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } catch (Exception e) {
            // If either stop throws, the page gets failed instead of success.
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
