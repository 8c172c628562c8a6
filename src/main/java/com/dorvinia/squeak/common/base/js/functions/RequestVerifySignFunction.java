/*
 * Verifies a signature supplied by a web page so that the page can gain bridge permissions. invoke
 * reads "sign" and "extraData", takes the current URL and udid from the web view, and sends an H5
 * verify-sign request through CommonSceneWrapper, bound to the activity's DESTROY event. The page
 * gets an immediate success status, which means only that the request was sent. The real outcome
 * arrives later, when the response handler saves or removes the URL's permission on the web view
 * and fires the "verifySignFinish" JS event; the web view is kept in a field so that handler can
 * reach it.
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
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVerifySignFunction extends JSFunction {

    /**
     * Set on every invoke that passes the web view null check; a later invoke replaces it, so a
     * response to an earlier request acts on whichever web view was stored last.
     */
    private LWebView mLWebView;

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject obj) throws JSONException {
        if (lWebView == null) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }

        String sign = null;
        // extraData defaults to an empty string, unlike sign, so a missing "extraData" is still
        // sent and does not fail the call.
        String extraData = "";
        if (obj.has("sign")) {
            sign = obj.getString("sign");
        }

        if (obj.has("extraData")) {
            extraData = obj.getString("extraData");
        }

        mLWebView = lWebView;
        String currentUrl = lWebView.getUrl();
        LogzTagUtils.i("RequestVerifySignFunction >> invoke url=%s", currentUrl);
        // Both the signature and a current URL are required, because the permission is keyed by
        // that URL.
        if (TextUtils.isNullOrEmpty(sign) || TextUtils.isNullOrEmpty(currentUrl)) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }

        LogzTagUtils.i("RequestVerifySignFunction >> ITRequestH5VerifySignScene sign=%s, url=%s, udid=%s, extraData=%s", sign, currentUrl, lWebView.getUdId(), extraData);
        // The URL captured here, not the web view's URL at response time, is the one whose
        // permission is later saved or removed.
        sendRequestVerifySignScene(activity, currentUrl, lWebView.getUdId(), sign, extraData);
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }

    public void sendRequestVerifySignScene(BaseActivity activity, String currentUrl, String udid, String sign, String extraData) {
        // Binding to ActivityEvent.DESTROY ends the subscription when the activity is destroyed,
        // so no response handling or JS event happens after that.
        CommonSceneWrapper.getInstance().sendITRequestH5VerifySign(currentUrl, udid, sign, extraData)
                .bindActivityLife(activity, ActivityEvent.DESTROY)
                .asObservable().subscribe(createH5VerifySignObs(currentUrl));
    }

    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseH5VerifySign>> createH5VerifySignObs(final String currentUrl) {
        return new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseH5VerifySign>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                // On failure only the base handling runs, so there is no permission change and no
                // verifySignFinish event reaches the page.
                super.onFailed(exception);
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseH5VerifySign> result) {
                handleRequestVerifySignSucceed(result.getResp(), currentUrl);
            }
        };
    }

    /**
     * Turns the server response into a permission change on the stored web view, then a result
     * event for the page.
     */
    private void handleRequestVerifySignSucceed(ZYCommonBusinessPtlbuf.ResponseH5VerifySign responseH5VerifySign, String currentUrl) {
        // A null response returns before any permission change or event, so the page never hears
        // verifySignFinish in that case.
        if (responseH5VerifySign == null) return;
        // Only an rcode of 0 counts as verified; a response without an rcode is treated as failed
        // and removes the permission.
        boolean success = responseH5VerifySign.hasRcode() && responseH5VerifySign != null && responseH5VerifySign.getRcode() == 0;

        if (mLWebView != null) {
            if (success) {
                // 动态设置JsBridage的支持权限
                LogzTagUtils.i("RequestVerifySignFunction >> saveLizhiPermission url=%s", currentUrl);
                mLWebView.saveLizhiPermission(currentUrl);
            } else {
                LogzTagUtils.i("RequestVerifySignFunction >> removeLizhiPermission url=%s", currentUrl);
                mLWebView.removeLizhiPermission(currentUrl);
            }
        }

        triggerVerifySignFinish(success);
    }

    private void triggerVerifySignFinish(boolean success) {
        if (mLWebView != null) {
            // Success true gives {"status":"success"} and false gives {"status":"failed"}.
            String result = "{\"status\":\"" + (success ? "success" : "failed") + "\"}";
            mLWebView.triggerJsEvent("verifySignFinish", result);
        }
    }
}
