/*
 * Routes calls from web page script to native handlers and sends each handler's JSON result back
 * into the page. A static table maps each function name the page may call to a JSFunction class.
 * invoke reads the message's func and params, may stop early with a toast, then creates a fresh
 * handler on the main thread and runs it. Each handler gets its own bridge instance holding the
 * original message. When the handler reports a result, onFunctionResult echoes that message's
 * __callback_id back to the page through the LoadJavaScript it was given.
 */
package com.dorvinia.squeak.common.base.js;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.functions.CheckPaymentFunction;
import com.dorvinia.squeak.common.base.js.functions.CloseTurnTableGameWebView;
import com.dorvinia.squeak.common.base.js.functions.CloseWebViewFunction;
import com.dorvinia.squeak.common.base.js.functions.CloseWelfareWebViewFunction;
import com.dorvinia.squeak.common.base.js.functions.FinishAnalysisFunction;
import com.dorvinia.squeak.common.base.js.functions.FinishUseItemFunction;
import com.dorvinia.squeak.common.base.js.functions.GameStateChangeFunction;
import com.dorvinia.squeak.common.base.js.functions.GenerateAppsflyerOneLinkFunction;
import com.dorvinia.squeak.common.base.js.functions.GetAppIdFunction;
import com.dorvinia.squeak.common.base.js.functions.GetAppInfoFunction;
import com.dorvinia.squeak.common.base.js.functions.GetAppNameFunction;
import com.dorvinia.squeak.common.base.js.functions.GetAppPaymentTypeFunction;
import com.dorvinia.squeak.common.base.js.functions.GetLiveParamFunction;
import com.dorvinia.squeak.common.base.js.functions.GetPartyInfoFunction;
import com.dorvinia.squeak.common.base.js.functions.GetPartyUserInfoFunction;
import com.dorvinia.squeak.common.base.js.functions.GetSessionUserFunction;
import com.dorvinia.squeak.common.base.js.functions.GetSesssionUserIdFunction;
import com.dorvinia.squeak.common.base.js.functions.GetStatusBarHeight;
import com.dorvinia.squeak.common.base.js.functions.GetTokenFunction;
import com.dorvinia.squeak.common.base.js.functions.GetUdidFunction;
import com.dorvinia.squeak.common.base.js.functions.IsInstalledApp;
import com.dorvinia.squeak.common.base.js.functions.JSFunction;
import com.dorvinia.squeak.common.base.js.functions.LoadJavaScript;
import com.dorvinia.squeak.common.base.js.functions.LogFunction;
import com.dorvinia.squeak.common.base.js.functions.LogoutFunction;
import com.dorvinia.squeak.common.base.js.functions.MixAudioFunction;
import com.dorvinia.squeak.common.base.js.functions.NotificationFunction;
import com.dorvinia.squeak.common.base.js.functions.OpenStoreFunction;
import com.dorvinia.squeak.common.base.js.functions.PartyGetGameModePageInfoFunction;
import com.dorvinia.squeak.common.base.js.functions.PartySeatStatusChangedFunction;
import com.dorvinia.squeak.common.base.js.functions.PartyShareUrlFunction;
import com.dorvinia.squeak.common.base.js.functions.PartyViewShowFunction;
import com.dorvinia.squeak.common.base.js.functions.PlayUrlFunction;
import com.dorvinia.squeak.common.base.js.functions.QuitGameFunction;
import com.dorvinia.squeak.common.base.js.functions.RefreshCoinAmountFunction;
import com.dorvinia.squeak.common.base.js.functions.RequestIsMethodSupportFunction;
import com.dorvinia.squeak.common.base.js.functions.RequestIsSupportShareFunction;
import com.dorvinia.squeak.common.base.js.functions.RequestVerifySignFunction;
import com.dorvinia.squeak.common.base.js.functions.SaveImageFunction;
import com.dorvinia.squeak.common.base.js.functions.ScAlertFunction;
import com.dorvinia.squeak.common.base.js.functions.ScHideLoadingFunction;
import com.dorvinia.squeak.common.base.js.functions.ScSetWebViewSizeFunction;
import com.dorvinia.squeak.common.base.js.functions.ScShowLoadingFunction;
import com.dorvinia.squeak.common.base.js.functions.ScShowLocalWebSourceFunction;
import com.dorvinia.squeak.common.base.js.functions.ScToastFunction;
import com.dorvinia.squeak.common.base.js.functions.ShareImageFunction;
import com.dorvinia.squeak.common.base.js.functions.ShowPromptFunction;
import com.dorvinia.squeak.common.base.js.functions.StartRecordVoiceFunction;
import com.dorvinia.squeak.common.base.js.functions.StopPlayUrlFunction;
import com.dorvinia.squeak.common.base.js.functions.StopRecordVoiceFunction;
import com.dorvinia.squeak.common.base.js.functions.ToPayInAppFunction;
import com.dorvinia.squeak.common.base.js.functions.TraceReportFunction;
import com.dorvinia.squeak.common.base.js.functions.VibrateFeedbackFunction;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance pairs one incoming call message with the script loader that must receive its
 * reply; the static members do the routing and need no instance.
 */
public class JSFunctionBridage implements JSFunction.OnFunctionResultInvokedListener {

    /**
     * Name-to-handler table, filled once in the static block and only read afterwards; the key is
     * the func string sent by the page, and each class needs a no-argument constructor because
     * invoke creates it with newInstance.
     */
    private static final HashMap<String, Class<? extends JSFunction>> FUNCTIONS;
    /**
     * The whole call message this instance answers; only its __callback_id is read.
     */
    private JSONObject mMethod;

    /**
     * Receives the finished callback script; held per instance so each reply goes to the page that
     * sent the call.
     */
    private LoadJavaScript mLoadJavaScript;

    static {
        FUNCTIONS = new HashMap<>();
        FUNCTIONS.put("log", LogFunction.class);
        FUNCTIONS.put("getToken", GetTokenFunction.class);
        FUNCTIONS.put("toAction", ToActionFunction.class);
        FUNCTIONS.put("getSessionUser", GetSessionUserFunction.class);
        FUNCTIONS.put("getSessionUserId", GetSesssionUserIdFunction.class);
        FUNCTIONS.put("showPrompt", ShowPromptFunction.class);
        FUNCTIONS.put("isSupportFunc", RequestIsMethodSupportFunction.class);
        FUNCTIONS.put("closeWebView", CloseWebViewFunction.class);
        FUNCTIONS.put("playUrl", PlayUrlFunction.class);
        FUNCTIONS.put("stopPlayUrl", StopPlayUrlFunction.class);
        FUNCTIONS.put("finishAnalysis", FinishAnalysisFunction.class);
        FUNCTIONS.put("requestVerifySign", RequestVerifySignFunction.class);
        FUNCTIONS.put("getUdid", GetUdidFunction.class);

        FUNCTIONS.put("isSupportFunc", RequestIsMethodSupportFunction.class);
        FUNCTIONS.put("getAppInfo", GetAppInfoFunction.class);
        FUNCTIONS.put("notification", NotificationFunction.class);
        FUNCTIONS.put("traceReport", TraceReportFunction.class);
        FUNCTIONS.put("finishUseItem", FinishUseItemFunction.class);
        FUNCTIONS.put("startRecordVoice", StartRecordVoiceFunction.class);
        FUNCTIONS.put("stopRecordVoice", StopRecordVoiceFunction.class);
        FUNCTIONS.put("isSupportShare", RequestIsSupportShareFunction.class);
        FUNCTIONS.put("saveImage", SaveImageFunction.class);
        FUNCTIONS.put("shareImage", ShareImageFunction.class);
        FUNCTIONS.put("afInviteUrl", GenerateAppsflyerOneLinkFunction.class);
        FUNCTIONS.put("getLiveParam", GetLiveParamFunction.class);
        FUNCTIONS.put("scAlert", ScAlertFunction.class);
        FUNCTIONS.put("scToast", ScToastFunction.class);
        FUNCTIONS.put("scShowLoading", ScShowLoadingFunction.class);
        FUNCTIONS.put("scHideLoading", ScHideLoadingFunction.class);
        FUNCTIONS.put("scSetWebViewSize", ScSetWebViewSizeFunction.class);
        FUNCTIONS.put("scShowLocalWebSource", ScShowLocalWebSourceFunction.class);
        FUNCTIONS.put("closeTurnTableGameWebView", CloseTurnTableGameWebView.class);
        FUNCTIONS.put("getPartyInfo", GetPartyInfoFunction.class);
        FUNCTIONS.put("isInstalledApp", IsInstalledApp.class);
        FUNCTIONS.put("closeWelfareWebView", CloseWelfareWebViewFunction.class);
        FUNCTIONS.put("logout", LogoutFunction.class);
        FUNCTIONS.put("mixAudio", MixAudioFunction.class);
        FUNCTIONS.put("getStatusBarHeight", GetStatusBarHeight.class);
        FUNCTIONS.put("getPartyUserInfo", GetPartyUserInfoFunction.class);
        FUNCTIONS.put("partySeatStatusChanged", PartySeatStatusChangedFunction.class);
        FUNCTIONS.put("partyInteraction", PartyViewShowFunction.class);
        FUNCTIONS.put("shareUrl", PartyShareUrlFunction.class);
        FUNCTIONS.put("quitGame", QuitGameFunction.class);
        FUNCTIONS.put("getAppPaymentType", GetAppPaymentTypeFunction.class);
        FUNCTIONS.put("toPayInApp", ToPayInAppFunction.class);
        FUNCTIONS.put("checkPayment", CheckPaymentFunction.class);
        FUNCTIONS.put("refreshCoinAmount", RefreshCoinAmountFunction.class);
        FUNCTIONS.put("getAppId", GetAppIdFunction.class);
        FUNCTIONS.put("getAppName", GetAppNameFunction.class);
        FUNCTIONS.put("getGameModePageInfo", PartyGetGameModePageInfoFunction.class);
        FUNCTIONS.put("sendGameState", GameStateChangeFunction.class);
        FUNCTIONS.put("vibrateFeedback", VibrateFeedbackFunction.class);
        FUNCTIONS.put("openStore", OpenStoreFunction.class);//去商店 评价
    }

    /**
     * Built once per call by invoke; both arguments are kept as given and used only by
     * onFunctionResult.
     */
    public JSFunctionBridage(JSONObject method, LoadJavaScript loadJavaScript) {
        mMethod = method;
        mLoadJavaScript = loadJavaScript;
    }

    /**
     * Throws JSONException when the message lacks a func string or a params object, before any
     * handler is looked up.
     */
    public static void invoke(final BaseActivity activity, final LWebView webView, final LoadJavaScript loadJavaScript, final JSONObject object) throws JSONException {

        final String func = object.getString("func");
        final JSONObject params = object.getJSONObject("params");

        LogzTagUtils.d("JSFunctionBridage invoke func=%s , params=%s", func, params);

        webView.hasLizhiPermission(webView.getUrl());
        webView.getUrl();

        // The action check is best effort: params without an action object or type throw, the
        // empty catch swallows it, and the call goes on. Only a type of exactly "2" while the live
        // module reports an audio conflict stops the call, with a toast and no reply to the page.
        try {
            String actionType = params.getJSONObject("action").getString("type");
            if (!TextUtils.isNullOrEmpty(actionType) && actionType.equals("2") && ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                ShowUtils.toast(ResUtil.getString(R.string.record_record_layout_lianmai_is_in_progress_so_we_cant_repeat_our_lessons_for_time_being));
                return;
            }
        } catch (Exception e) {
        }
        // Names missing from the table fall through with only the log line above: no handler runs
        // and no callback is sent.
        if (FUNCTIONS.containsKey(func)) {
            LogzTagUtils.d("JSFunctionBridage invoke containsKey");
            // The chain is bound to the activity until DESTROY, so if the activity is destroyed
            // before the value reaches the main thread the chain is disposed and the handler does
            // not run. The io hop and map step yield true, and the subscriber runs on the main
            // thread, where handlers may touch views.
            Observable.just(1)
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(Schedulers.io())
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean hasFunctionPermissions) throws Exception {
                            // A false value would skip the handler and answer the page with a
                            // noPermission status through the same callback path as a normal
                            // result.
                            if (hasFunctionPermissions) {
                                try {
                                    // A new handler object is made for every call, so handlers
                                    // carry no state between calls. Its listener is a new bridge
                                    // wrapping this call's message, so the reply carries the right
                                    // callback id. Reflection failures are caught and leave the
                                    // page without a reply.
                                    FUNCTIONS.get(func)
                                            .newInstance()
                                            .setOnFunctionResultInvokedListener(new JSFunctionBridage(object, loadJavaScript))
                                            .invoke(activity, webView, params);
                                } catch (IllegalAccessException | InstantiationException e) {
                                }
                            } else {
                                JSFunctionBridage jsFunctionBridage = new JSFunctionBridage(object, loadJavaScript);
                                jsFunctionBridage.onFunctionResult("{\"status\":\"noPermission\"}");
                            }
                        }
                    });

        }
    }

    /**
     * Answers the page's capability queries: true only for a non-empty name present in the table.
     * Example: "scToast" gives true, while "" and null give false.
     */
    public static boolean isFunctionSupport(String methodName) {
        if (TextUtils.isNullOrEmpty(methodName)) {
            return false;
        }
        if (FUNCTIONS.containsKey(methodName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFunctionResult(String resultJson) {
        try {
            if (mMethod.has("__callback_id")) {
                JSONObject retJson = new JSONObject();
                retJson.put("__msg_type", "callback");
                retJson.put("__callback_id", mMethod.getString("__callback_id"));
                if (!android.text.TextUtils.isEmpty(resultJson)) {
                    // A result that is not valid JSON throws here and is only logged by the catch
                    // below, so the page gets no callback for it.
                    retJson.put("__params", new JSONObject(resultJson));
                } else {
                    retJson.put("__params", new JSONObject("{\"call\":\"call method failed!\",\"rcode\":-1}"));
                }
                LogzTagUtils.e("JSBridge handleFromLizhi retJson = %s", retJson);
                // The envelope is inlined as a script literal, so the next step escapes U+2028 and
                // U+2029, which JSON allows raw inside strings but older JavaScript treats as line
                // ends inside a string literal.
                String callback = "javascript:LizhiJSBridge._handleMessageFromLizhi(" + retJson.toString() + ")";
                // 安全漏洞【JavaScript中未转义字符】
                callback = callback.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                mLoadJavaScript.loadJavaScriptString(callback);
            }
        } catch (Exception e) {
            // Any failure, from bad result JSON to a loader error, is logged and that reply is not
            // sent.
            LogzTagUtils.e(e);
        }
    }
}
