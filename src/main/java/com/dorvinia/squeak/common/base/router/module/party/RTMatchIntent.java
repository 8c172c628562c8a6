/*
 * Sends a JSON route on to another screen without opening a page of its own: putJsonExtra reads
 * the title, builds a type-6 action string for the "pair/RTMatchPage" scheme and hands it, with
 * this intent's context, to the router manager. Nothing is added to the extras.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;

import org.json.JSONObject;

public class RTMatchIntent extends AbsModuleIntent {
    public static final String KEY_TITLE = "title";

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPageName() {
        return "rtmatch";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        try {
            if (null != json) {
                // optString gives an empty string when "title" is absent, so a missing title still
                // triggers the forward, only with an empty title.
                String title = json.optString(KEY_TITLE);
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/party/RTMatchIntent");
                LogzTagUtils.d("rtmatchIntent title %s", title);
                // Forwards to the RTMatch page through an action string
                String actionString = "{\"type\":6,\"scheme\":\"pair/RTMatchPage\",\"extraData\":{\"initialToMatch\":false,\"title\":" + JSONObject.quote(title) + "}" +
                        "}";
                // The title went through JSONObject.quote, so Say "hi" arrives as "Say \"hi\"" and
                // cannot break the action JSON; any exception is caught and printed.
                RouterManager.getInstance().handleActionString(getContext(), actionString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
