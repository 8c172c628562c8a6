package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoiceMediaPlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject obj) throws JSONException {
        LogzTagUtils.d("JSFunction invoke PlayUrlFunction");
        // A null argument object ends the call silently, with no result sent to the page.
        if (obj != null) {
            boolean isAudioConflict = ModuleServiceUtil.LiveService.moduleKt.isAudioConflict();
            if (isAudioConflict) {
                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener));
                // This early return, like the two below, leaves the page with no status callback;
                // only the toast tells the user.
                return;
            }
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                return;
            }
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                return;
            }
            String url = obj.optString("url");
            // optInt yields 0 when "isLoop" is absent or not numeric, so looping is on only for an
            // explicit 1.
            int isLoop = obj.optInt("isLoop");
            // A missing "url" gives "" from optString, so it ends here too, with no callback.
            if (!TextUtils.isNullOrEmpty(url)) {
                try {
                    LogzTagUtils.d("JSFunction invoke PlayUrlFunction play " + url);
                    if (url.contains("file:///")) {
                        ZYVoiceMediaPlayer.getInstance().playUrl(url, isLoop==1?true:false);
                    }else {
                        ZYVoicePlayer.getInstance().playUrl(url, isLoop==1?true:false);
                    }
                    // Success means playUrl returned without throwing, not that playback started
                    // or finished.
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                } catch (Exception e) {
                    // Any exception from either player becomes the same generic failed status.
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                    return;
                }
            }
        }
    }
}
