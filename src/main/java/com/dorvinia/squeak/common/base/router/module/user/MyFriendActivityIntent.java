/*
 * Builds the routing request for the "user" module's contactsPage. It chooses the opening tab with
 * an int stored under "tabType" and records an open source under KEY_SOURCE. putJsonExtra can set
 * the tab from JSON but never sets the source.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class MyFriendActivityIntent extends AbsModuleIntent {

    public static final String KEY_TAB_TYPE = "tabType";

    /**
     * Tab values 0 to 2 that the constructor and putJsonExtra store under KEY_TAB_TYPE.
     */
    public static final int KEY_TAB_FOLLOWING = 0;//关注的人TAB
    public static final int KEY_TAB_FOLLOER = 1;//粉丝TAB

    public static final int KEY_TAB_FRIEND_EXPLORE = 2;//好友互相推荐TAB

    public static final String KEY_SOURCE = "KEY_SOURCE";//来源

    public MyFriendActivityIntent() {
    }

    public MyFriendActivityIntent(Context context, int tabType, String openSource) {
        super(context);
        extras.put(KEY_TAB_TYPE, tabType);
        extras.put(KEY_SOURCE, openSource);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "contactsPage";
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonExtra) {
        if (null != jsonExtra) {
            try {
                // optInt yields 0 when "tabType" is absent or not a number, so such JSON selects
                // KEY_TAB_FOLLOWING.
                extras.put(KEY_TAB_TYPE, jsonExtra.optInt(KEY_TAB_TYPE));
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
