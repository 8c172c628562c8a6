/*
 * Closes whichever web view issued the call. It first stops any voice playback, then either
 * finishes a standalone web activity or asks a listening host activity to close its embedded view,
 * and reports a status string to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.listeners.PartyRoomCloseWebViewListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.JSWebViewActivity;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseWebViewFunction extends JSFunction {
    private final String TAG = CloseWebViewFunction.class.getSimpleName();

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("%s invoke closeWebView", TAG);
        if (activity != null) {
            // The player is a shared singleton, so stopping it here ends audio that would
            // otherwise outlive the closed view.
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                ZYVoicePlayer.getInstance().stopPlay();
            }
            // The standalone web activity is checked first, so an activity matching both types is
            // finished rather than asked to close an embedded view.
            if (activity instanceof JSWebViewActivity) {
                LogzTagUtils.d("%s JSWebViewActivity closeWebView", TAG);
                activity.finish();
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else if (activity instanceof PartyRoomCloseWebViewListener) {
                ((PartyRoomCloseWebViewListener) activity).closeWebView();
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }

    }
}
