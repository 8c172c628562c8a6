/*
 * Answers a web page's request for a session token. When a session exists and the web view has a
 * URL, it either returns the token that the web view caches for that URL, or asks the server for
 * fresh H5 parameters, caches the returned token under that URL and then replies. Every reply is a
 * JSON string with a status field, sent through the listener inherited from JSFunction. The web
 * view is kept in a field between the request and its asynchronous reply, so a later invoke
 * replaces the view that a pending reply will write its token into.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenFunction extends JSFunction {

    /**
     * Set by invoke before a server request is made, and read when the response arrives to store
     * the token against the URL captured at request time.
     */
    private LWebView mLWebView = null;

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        LogzTagUtils.d("GetTokenFunction");
        // Because activity is declared as BaseActivity, the instanceof test holds for any non-null
        // activity; only a null activity paired with a non-null web view reaches the failed reply
        // below.
        if (lWebView == null || activity instanceof BaseActivity) {

            if (ZySessionDbHelper.getSession().hasSession()) {

                mLWebView = lWebView;
                String url = lWebView.getUrl();
                if (!TextUtils.isNullOrEmpty(url)) {

                    final boolean isNeedRefresh;
                    // Refresh is the default, so a missing needRefresh key means the cached token
                    // is never consulted; for example, {"needRefresh":false} reads the cache
                    // first.
                    if (jsonObject.has("needRefresh")) {
                        isNeedRefresh = jsonObject.getBoolean("needRefresh");
                    } else {
                        isNeedRefresh = true;
                    }

                    String token = null;
                    if (!isNeedRefresh) {
                        token = lWebView.getLizhiToken(url);
                    }

                    // A server request is made either on demand or when the cache holds no token
                    // for this URL; with a cached "abc" the reply is
                    // {"status":"success","token":"abc"}.
                    if (isNeedRefresh || TextUtils.isNullOrEmpty(token)) {

                        // The request is asynchronous, so the reply to the page is sent later from
                        // handleRequestH5ParamSucceed, not here.
                        sendVoiceIdentificationInfoScene(activity, lWebView.getUrl());

                        LogzTagUtils.d("GetTokenFunction >> sendRequestH5ParamsScene url=%s", url);

                    } else {
                        LogzTagUtils.d("GetTokenFunction >> getToken token=%s", getTokenJson(token));
                        callOnFunctionResultInvokedListener(getTokenJson(token));
                    }

                } else {
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }

            } else {

                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                LogzTagUtils.d("getToken fail");
            }

        } else {

            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            LogzTagUtils.d("getToken fail");
        }
    }

    /**
     * The scene request is bound to the activity until its DESTROY event, and its result is
     * handled by the observer from createH5ParamsObs.
     */
    public void sendVoiceIdentificationInfoScene(BaseActivity activity, String url) {

        CommonSceneWrapper.getInstance().sendITRequestH5ParamsScene(url)
                .bindActivityLife(activity, ActivityEvent.DESTROY)
                .asObservable()
                .subscribe(createH5ParamsObs(url));
    }

    /**
     * Returns an empty string if building the JSON fails, and that empty string is passed on as
     * the reply as it is.
     */
    private String getTokenJson(String token) {
        String result = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "success");
            jsonObject.put("token", token);
            result = jsonObject.toString();

        } catch (JSONException e) {


            LogzTagUtils.e(e);
        }

        return result;
    }

    /**
     * The observer captures the URL, so the token is cached under the URL that was requested even
     * if the web view has since moved on. Failures go only to the base observer handling, so no
     * reply reaches the page from here.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseH5Params>> createH5ParamsObs(String url) {
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseH5Params>>() {

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseH5Params>
                    result) {

                handleRequestH5ParamSucceed(result.getResp(), url);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
            }
        };
    }

    private void handleRequestH5ParamSucceed(ZYCommonBusinessPtlbuf.ResponseH5Params response, String url) {
        // Only rcode 0 with a token leads to caching and a reply; any other response sends nothing
        // back to the page.
        if (response.hasRcode() && response != null && response.getRcode() == 0 && response.getToken() != null) {
            if (mLWebView != null)
                mLWebView.saveLizhiToken(url, response.getToken()); //把token缓存在内存中,与当前url一一对应
            callbackToJS(response.getToken());
        }
    }

    /**
     * Builds the same success shape as getTokenJson, but a failure while building it sends a
     * failed status instead of an empty string.
     */
    private void callbackToJS(String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "success");
            jsonObject.put("token", token);
            callOnFunctionResultInvokedListener(jsonObject.toString());
        } catch (Exception e) {

            LogzTagUtils.e(e.toString());
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
