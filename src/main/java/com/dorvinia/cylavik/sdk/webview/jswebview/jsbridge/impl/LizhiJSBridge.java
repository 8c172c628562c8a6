/*
 * Handles bridge URLs that a web page raises and turns them into native calls. A dispatch_message
 * URL makes the page flush its queue by running LizhiJSBridge._fetchQueue(). The page then sends a
 * private/setresult/ URL that carries a scene name and a Base64 payload. handleCallMethods decodes
 * that payload as a JSON array of messages. Each call message is checked against the current page
 * URL, offered to the signature interceptor, and otherwise posted to the main thread for the
 * listener. Calls that fail the check are reported and answered with a noPermission callback.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl;

import android.util.Base64;

import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView;
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail;
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.JsBridgeMessageListener;
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign.JsbUrlVerifier;
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign.SignMethodInterceptor;
import com.dorvinia.cylavik.sdk.webview.rds.WebViewEventReporter;
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils;
import com.dorvinia.cylavik.sdk.webview.utils.MainHandlerKt;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LizhiJSBridge {

    // 会传 lizhijsbridge://private/setresult/ 这种形式的url，例如 lizhijsbridge://private/setresult/capGetBaseinfo&e30=
    public static final String MSG_TYPE_CALL = "call";
    /**
     * handleCallMethods skips every entry whose __msg_type is not call, so messages of this type
     * are not acted on there.
     */
    public static final String MSG_TYPE_CALLBACK = "callback";
    private static final String AUTHORITY_DISPATCH_MESSAGE = "dispatch_message";
    /**
     * The authority strings map to int constants so they can serve as switch labels, and the scene
     * indexes 10001 and 10002 keep clear of these values.
     */
    private static final int AUTHORITY_DISPATCH_MESSAGE_INDEX = 1;
    private static final String AUTHORITY_PRIVATE = "private";
    private static final int AUTHORITY_PRIVATE_INDEX = 2;
    private static final String PATH_SET_RESULT_PREFIX = "/setresult/";
    private static final String SCENE_FETCHQUEUE = "SCENE_FETCHQUEUE";
    private static final int SCENE_FETCHQUEUE_INDEX = 10001;
    private static final String SCENE_HANDLEMSGFROMLIZHI = "SCENE_HANDLEMSGFROMLIZHI";
    /**
     * This scene is registered, but the inner switch only acts on SCENE_FETCHQUEUE_INDEX, so it
     * falls to default and does nothing.
     */
    private static final int SCENE_HANDLEMSGFROMLIZHI_INDEX = 10002;
    /**
     * These maps are filled once in the static block and only read afterwards; any other key
     * yields null, and the URL is then ignored.
     */
    private static final HashMap<String, Integer> HOST_INDEX_MAP = new HashMap<>();
    private static final HashMap<String, Integer> SCENE_INDEX_MAP = new HashMap<>();
    /**
     * Both checkers are static, so every WebView that uses this bridge shares one instance of
     * each.
     */
    private static final JsbUrlVerifier jsbUrlVerifier = new JsbUrlVerifier();
    //基于签名的权限校验
    private static final SignMethodInterceptor jsbInterceptor = new SignMethodInterceptor();


    static {
        HOST_INDEX_MAP.put(AUTHORITY_DISPATCH_MESSAGE, AUTHORITY_DISPATCH_MESSAGE_INDEX);
        HOST_INDEX_MAP.put(AUTHORITY_PRIVATE, AUTHORITY_PRIVATE_INDEX);

        SCENE_INDEX_MAP.put(SCENE_FETCHQUEUE, SCENE_FETCHQUEUE_INDEX);
        SCENE_INDEX_MAP.put(SCENE_HANDLEMSGFROMLIZHI, SCENE_HANDLEMSGFROMLIZHI_INDEX);
    }


    /**
     * The payload must be a JSON array of strings, each holding JSON object text. A missing func,
     * params or __callback_id throws JSONException, which stops the loop; calls already posted
     * stay posted, and the caller reports the error.
     */
    private static void handleCallMethods(JsBridgeMessageListener jsBridgeMessageListener,
        String encodedURLString, String targetURL, final LJavaScriptWebView wvPlayer) throws JSONException {
        JSONArray jsonArray = new JSONArray(encodedURLString);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
            String msgType = jsonObject.getString("__msg_type");
            if (MSG_TYPE_CALL.equals(msgType)) {
                final String functionName = jsonObject.getString("func");
                final JSONObject jsonParams = jsonObject.getJSONObject("params");
                final String callBackId = jsonObject.getString("__callback_id");
                // Permission is checked against the page URL the caller passes in, not the bridge
                // URL itself.
                if (jsbUrlVerifier.isMatched(targetURL)) {
                    // A true result means the interceptor handled the call, so the listener is not
                    // told.
                    boolean isInterceptor = jsbInterceptor.interceptor(wvPlayer, functionName, jsonParams.toString(), callBackId);
                    if (isInterceptor) {
                        continue;
                    }

                    // The listener runs later on the main handler, and params reach it as JSON
                    // text.
                    MainHandlerKt.webViewMainHandler.post(() -> jsBridgeMessageListener.receiveMessage
                        ((functionName), jsonParams.toString(), callBackId));
                }
                else {
                    //全局监控
                    WebViewEventReporter.INSTANCE
                        .reportScriptMessageError(targetURL, false, null, functionName,
                            jsonParams.toString(), 2, "Permission Denied");
                    wvPlayer.triggerJsCallback(new JsCallbackDetail(callBackId).put("status", "noPermission"));
                }
            }
        }
    }


    /**
     * url is the intercepted bridge URL, and currentPageUrl is used for the permission check and
     * error reports. URI.create throws IllegalArgumentException on a malformed url, and nothing
     * here catches it.
     */
    public static void handleJsRequest(JsBridgeMessageListener jsBridgeMessageListener,
        LJavaScriptWebView wvPlayer, final String url, final String currentPageUrl) {
        URI uri = URI.create(url);
        String host = uri.getAuthority();
        Integer hostIndex = HOST_INDEX_MAP.get(host);
        if (hostIndex == null) {
            return;
        }
        switch (hostIndex) {
            case AUTHORITY_DISPATCH_MESSAGE_INDEX://dispatch_message
                // The page answers this by sending the setresult URL handled in the next case.
                wvPlayer.loadJavaScriptString("javascript:LizhiJSBridge._fetchQueue()");
                break;
            case AUTHORITY_PRIVATE_INDEX://private
                String path = uri.getPath();
                if (path != null && path.startsWith(PATH_SET_RESULT_PREFIX)) {
                    // This runs for any setresult path before the rest is parsed, even when the
                    // scene or payload turns out to be bad.
                    wvPlayer.loadJavaScriptString("javascript:LizhiJSBridge._continueSetResult()");
                    // For "/setresult/SCENE_FETCHQUEUE&abc" this gives "SCENE_FETCHQUEUE&abc",
                    // which splits into the scene and "abc". A scene not in SCENE_INDEX_MAP, such
                    // as the one in the class comment, leaves silently through the break below.
                    String sceneAndMsg = path.substring(PATH_SET_RESULT_PREFIX.length());
                    // String.split drops trailing empty parts, so "X&" gives length 1 and is
                    // reported, as is "a&b&c" with length 3.
                    String[] split = sceneAndMsg.split("&");
                    if (split.length == 2) {
                        Integer sceneIndex = SCENE_INDEX_MAP.get(split[0]);
                        if (sceneIndex == null) {
                            break;
                        }
                        switch (sceneIndex) {
                            case SCENE_FETCHQUEUE_INDEX:
                                try {
                                    // A payload that is not valid Base64 throws
                                    // IllegalArgumentException, which the catch below reports with
                                    // code 1.
                                    String splitDecoded = new String(Base64.decode(split[1], Base64.DEFAULT));
                                    handleCallMethods(jsBridgeMessageListener, splitDecoded, currentPageUrl, wvPlayer);
                                } catch (Exception e) {
                                    LogUtils.logE(e);
                                    WebViewEventReporter.INSTANCE.reportScriptMessageError(currentPageUrl, false, url, null,
                                            null, 1, e.getMessage());
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        WebViewEventReporter.INSTANCE.reportScriptMessageError(currentPageUrl, false, url, null, null, 1,
                                "sceneAndMsg.length incorrect = " + split.length);
                    }
                }
                break;
            default:
                break;
        }
    }
}
