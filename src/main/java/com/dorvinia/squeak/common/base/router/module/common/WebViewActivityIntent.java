/*
 * Builds a route to the common module's webView page, turning a JSON payload into extras.
 * putJsonExtra copies the url and display flags into the inherited extras map and returns this, so
 * calls can be chained.
 */
package com.dorvinia.squeak.common.base.router.module.common;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class WebViewActivityIntent extends AbsModuleIntent {

    public WebViewActivityIntent() {

    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonExtra) {
        if (jsonExtra != null) {
            // optString gives an empty string when "url" is missing, so the extra is always
            // present once jsonExtra is non-null.
            extras.put("url", jsonExtra.optString("url"));
            // Each screen flag defaults to false when its JSON key is absent or not a boolean.
            extras.put("IS_FULL_SCREEN", jsonExtra.optBoolean("isFull", false));
            extras.put("IS_LIGHT_SCREEN", jsonExtra.optBoolean("isLight", false));
            extras.put("IS_IMMERSIVE_SCREEN", jsonExtra.optBoolean("isImmersive", false));
            // 支持是否显示返回按钮
            // 取值：true或1：显示，其他：不显示
            extras.put("IS_SHOW_BACK_ICON", (jsonExtra.optBoolean("backIconShow", false) ? true : (jsonExtra.optInt("backIconShow", 0) == 1)));
        }
        // A null jsonExtra leaves extras untouched.
        return this;
    }

    @Override
    protected String getHost() {
        return "common";
    }

    @Override
    protected String getModule() {
        return "webView";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
