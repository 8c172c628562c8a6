/*
 * Routes external deep-link intents into the app. A URI whose host is exactly elvofen.com must
 * carry an "action" query parameter holding JSON, which is parsed into an Action and run by
 * ActionEngine; no data, no host, another host, a missing or malformed action, or any exception
 * all fall back to opening the tab activity at its default page. Before routing, an optional
 * "report" query parameter is sent as an analytics event. The handled intent's data is cleared
 * afterwards, and the class is a lazily created singleton.
 */
package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外链的Uri。这里处理写在android Manifest中的来自第三方的scheme
 */
public class SchemeJumpUtil {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    public static volatile SchemeJumpUtil singleton = null;

    private SchemeJumpUtil() {
    }

    public static SchemeJumpUtil getInstance() {
        if (singleton == null) {
            synchronized (SchemeJumpUtil.class) {
                if (singleton == null) {
                    singleton = new SchemeJumpUtil();
                }
            }
        }
        return singleton;
    }

    interface RequestCallback {
        void callback(final int errCode, final QuasaFenSceneBase netSceneBase);
    }

    public static final String HOST_ELVOFEN = "elvofen.com";
    public static final String HOST_GAME = "game";
    public static final String HOST_BROWSER = "browser";

    public static final String PROGRAM = "program";
    public static final String USER = "user";
    public static final String PLAYLIST = "playlist";
    public static final String ALBUM = "album";
    public static final String LIVE = "live";
    public static final String WAVE = "wave";
    public static final String MY = "my";
    public static final String RECORD = "record";
    public static final String ACTION = "action";
    public static final String URL = "url";
    public static final String QR = "qr";

    private void gotoNavBarActivity(Context context) {
        LogzTagUtils.d("gotoNavBarActivity");
        // The starting tab index comes from NavTabPageManager's default display page.
        NavActivityUtils.startNavTabActivity(context,  NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
    }

    public void handleExternalUri(Activity activity, Intent intent) {
        if (activity == null) {
            return;
        }
        try {
            // An intent without data or without a host opens the tab activity instead.
            if (intent == null || intent.getData() == null
                    || TextUtils.isEmpty(intent.getData().getHost())) {
                gotoNavBarActivity(activity);
                return;
            }
            Uri data = intent.getData();
            LogzTagUtils.d("data.getHost()=%s", data.getHost());
            // Analytics are reported for every host, before routing decides what to open.
            checkSource(activity, data);
            // A string switch, so the host must match exactly and case-sensitively.
            switch (data.getHost()) {
                case HOST_ELVOFEN:
                    String action = data.getQueryParameter(ACTION);
                    LogzTagUtils.d("action=%s", action);
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            // getQueryParameter has already decoded the value; invalid JSON throws
                            // JSONException and falls back to the tab activity.
                            Action scenesAction = Action.parseJson(new JSONObject(action));
                            LogzTagUtils.d("Action =%s", scenesAction);
                            // Breaks out of the switch so the intent's data is still cleared
                            // below.
                            ActionEngine.getInstance().action(scenesAction, activity, "");
                            break;
                        } catch (JSONException e) {
                            LogzTagUtils.e(e);
                            gotoNavBarActivity(activity);
                        }
                    } else {
                        gotoNavBarActivity(activity);
                    }
                    break;
                default:
                    // Unknown hosts ignore all their query parameters and open the tab activity.
                    data.getQueryParameterNames();
                    gotoNavBarActivity(activity);
                    break;
            }
            // Clearing the data makes a later call with the same intent take the no-data path, so
            // the action is not run twice; if an exception occurs first, the data stays.
            if (intent != null) {
                intent.setData(null);
            }
        } catch (Exception e) {
            // Any runtime failure during routing still lands the user on the tab activity.
            gotoNavBarActivity(activity);
            LogzTagUtils.e(e);
        }
    }

    private void checkSource(Activity activity, Uri data) {
        // A non-empty report value is sent as {"report": value}; failures are only logged and
        // never block routing.
        String source = data.getQueryParameter("report");
        if (!TextUtils.isEmpty(source)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("report", String.valueOf(source));
                ThirdAnalysisUtil.INSTANCE.onEvent(activity, "EVENT_SCHEME_SOURCE", jsonObject.toString());
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }
        }
    }

}
