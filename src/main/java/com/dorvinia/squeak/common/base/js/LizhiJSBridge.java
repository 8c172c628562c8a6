/*
 * Decodes the bridge's URL-based protocol: the URL authority picks the action, and this class
 * answers by running script in the page. A dispatch_message URL makes the page run _fetchQueue. A
 * private URL whose path starts with /setresult/ carries a scene name and Base64 payload. For the
 * fetch-queue scene, the payload is decoded as a JSON array and each call message in it is handed
 * to JSFunctionBridage.invoke. Results reach the page later through
 * JSFunctionBridage.onFunctionResult.
 */
package com.dorvinia.squeak.common.base.js;

import android.util.Base64;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.functions.LoadJavaScript;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LizhiJSBridge {

    /**
     * Values of a message's __msg_type; only call messages are acted on here.
     */
    public static final String MSG_TYPE_CALL = "call";
    public static final String MSG_TYPE_CALLBACK = "callback";
    private static final String AUTHORITY_DISPATCH_MESSAGE = "dispatch_message";
    private static final String AUTHORITY_PRIVATE = "private";
    private static final String PATH_SET_RESULT_PREFIX = "/setresult/";

    private static final String SCENE_FETCHQUEUE = "SCENE_FETCHQUEUE";
    private static final String SCENE_HANDLEMSGFROMLIZHI = "SCENE_HANDLEMSGFROMLIZHI";

    /**
     * Integer codes let the authority and scene strings be dispatched with switch statements; the
     * two scene codes just need to differ from each other.
     */
    private static final int AUTHORITY_DISPATCH_MESSAGE_INDEX = 1;
    private static final int AUTHORITY_PRIVATE_INDEX = 2;
    private static final int SCENE_FETCHQUEUE_INDEX = 10001;
    private static final int SCENE_HANDLEMSGFROMLIZHI_INDEX = 10002;

    private static final HashMap<String, Integer> HOST_INDEX_MAP = new HashMap<String, Integer>();
    private static final HashMap<String, Integer> SCENE_INDEX_MAP = new HashMap<String, Integer>();

    static {
        HOST_INDEX_MAP.put(AUTHORITY_DISPATCH_MESSAGE, AUTHORITY_DISPATCH_MESSAGE_INDEX);
        HOST_INDEX_MAP.put(AUTHORITY_PRIVATE, AUTHORITY_PRIVATE_INDEX);

        SCENE_INDEX_MAP.put(SCENE_FETCHQUEUE, SCENE_FETCHQUEUE_INDEX);
        SCENE_INDEX_MAP.put(SCENE_HANDLEMSGFROMLIZHI, SCENE_HANDLEMSGFROMLIZHI_INDEX);
    }

    private static void handleCallMethods(final BaseActivity activity, final LWebView webView,
            final LoadJavaScript loadJavaScript, String queue) {
        try {
            // The queue is a JSON array whose elements are read as strings and parsed again, so
            // each entry is itself JSON text. Entries of other types are skipped. A JSONException
            // from any entry, including one thrown by invoke for a missing func or params, stops
            // the loop there and is logged, so later entries do not run.
            final JSONArray messages = new JSONArray(queue);
            JSONObject jsonObject;
            for (int i = 0; i < messages.length(); i++) {
                jsonObject = new JSONObject(messages.getString(i));
                String messageType = jsonObject.getString("__msg_type");

                if (MSG_TYPE_CALL.equals(messageType)) {
                    JSFunctionBridage.invoke(activity, webView, loadJavaScript, jsonObject);
                }
            }
        } catch (JSONException e) {
            LogzTagUtils.e(e);
        }
    }

    private static void handleMessageFromLizhi(final BaseActivity activity, final LWebView webView,
            final LoadJavaScript loadJavaScript, String message) {

    }

    /**
     * URLs whose authority is not one of the two known names are logged and ignored.
     */
    public static void handleJsRequest(BaseActivity activity, LWebView webView, LoadJavaScript loadJavaScript,
            String urlString) {

        // URI.create throws IllegalArgumentException on malformed text, which this method does not
        // catch.
        URI uri = URI.create(urlString);

        Integer tempInt = HOST_INDEX_MAP.get(uri.getAuthority());
        LogzTagUtils.e("JSBridge url = %s, index = %s", urlString, tempInt);
        if (tempInt == null) {
            return;
        }
        int hostIndex = tempInt.intValue();
        switch (hostIndex) {
            case AUTHORITY_DISPATCH_MESSAGE_INDEX:
                String setResultString = "javascript:LizhiJSBridge._fetchQueue()";
                loadJavaScript.loadJavaScriptString(setResultString);
                break;
            case AUTHORITY_PRIVATE_INDEX:
                String path = uri.getPath();
                if (path != null && path.startsWith(PATH_SET_RESULT_PREFIX)) {
                    LogzTagUtils.e("JSBridge call _continueSetResult ");
                    // _continueSetResult is run before the payload is parsed, so the page is told
                    // to proceed even if the payload later fails to parse.
                    loadJavaScript.loadJavaScriptString("javascript:LizhiJSBridge._continueSetResult()");
                    // Example: path /setresult/SCENE_FETCHQUEUE&W10= splits into the scene name
                    // and the Base64 text of "[]"; any split that does not give exactly two parts
                    // is ignored.
                    String[] resultParams = path.substring(PATH_SET_RESULT_PREFIX.length())
                            .split("&");
                    if (resultParams.length == 2) {
                        final int sceneIndex = SCENE_INDEX_MAP.get(resultParams[0]);
                        switch (sceneIndex) {
                            case SCENE_HANDLEMSGFROMLIZHI_INDEX:
                                String message = new String(Base64.decode(resultParams[1], Base64.DEFAULT));
                                handleMessageFromLizhi(activity, webView, loadJavaScript, message);
                                break;
                            case SCENE_FETCHQUEUE_INDEX:
                                String queue = new String(Base64.decode(resultParams[1], Base64.DEFAULT));
                                handleCallMethods(activity, webView, loadJavaScript, queue);
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;
            default:
                break;
        }
    }
}
