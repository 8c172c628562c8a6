/*
 * Routes a group search to one of two pages, chosen once when the object is constructed from the
 * nav config JSON held by NavTabPageManager. getHost, getModule and putJsonExtra all branch on
 * that one flag, so the route and its extras always agree. The flag's true branch gives
 * user/findPublicGroupList with no extras; the false branch gives host/NavTabActivity with a
 * search marker.
 */
package com.dorvinia.squeak.common.base.router.module.host;

import com.zentezo.component.basetool.common.TextUtils;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupIntent extends AbsModuleIntent {
    public static final String KEY_SEARCH_GROUP = "KEY_SEARCH_GROUP";
    /**
     * Its value is the string "KEY_NOTIF_TAB", not the lower-case key NavTabActivityIntent uses.
     */
    public static final String KEY_NOTIF_TAB = "KEY_NOTIF_TAB";

    @Override
    protected String getHost() {
        return showContactPagePublicGroupTab ? "user" : "host";
    }

    @Override
    protected String getModule() {
        return showContactPagePublicGroupTab ? "findPublicGroupList" : "NavTabActivity";
    }

    /**
     * Stays false when the config is null, empty or not valid JSON. A valid config that lacks the
     * key gives true, through the default passed to optBoolean.
     */
    private boolean showContactPagePublicGroupTab;

    public SearchGroupIntent() {
        String config = NavTabPageManager.INSTANCE.getNavConfig();
        if (!TextUtils.isNullOrEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                showContactPagePublicGroupTab = jsonObject.optBoolean("showContactPagePublicGroupTab", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonExtra) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/host/SearchGroupIntent");
        LogzTagUtils.d("群组搜索Intent %s", jsonExtra);
        // On the public-group route no extras are added, even for a non-null jsonExtra.
        if (showContactPagePublicGroupTab) {
            return this;
        }
        // Only the null check reads jsonExtra; the values come from NavTabPageManager at call
        // time.
        if (jsonExtra != null) {
            try {
                extras.put(KEY_SEARCH_GROUP, true);
                extras.put(KEY_NOTIF_TAB, NavTabPageManager.INSTANCE.realTimeMatchPageIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
