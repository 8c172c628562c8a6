package com.dorvinia.squeak.common.base.js.functions;

import android.content.Intent;
import android.net.Uri;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenStoreFunction extends JSFunction {

    final static int FOR_OP_OPEN_STORE = 1;
    final static int FOR_OP_OPEN_SCORE = 2;

    public OpenStoreFunction() {
    }

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        String appPkg = jsonObject.optString("pkg", "");
        // FOR_OP_OPEN_STORE is also the value used when forOp is absent.
        int forOp = jsonObject.optInt("forOp", FOR_OP_OPEN_STORE);
        Uri uri = Uri.parse("market://details?id=" + (StringUtils.isNullOrEmpty(appPkg) || "null".equalsIgnoreCase(appPkg) ?
                activity.getPackageName() : appPkg));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity throws, for instance, when no installed app handles market: links; the
            // exception is caught and logged, so invoke still returns normally.
            activity.startActivity(intent);
        } catch (Exception e) {


            LogzTagUtils.e(e);
        }

    }
}
