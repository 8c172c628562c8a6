/*
 * Routes to the "user" module's UserCenterGroupList with request code 0. It is keyed by a long
 * user id stored under KEY_GROUPLIST_USER_ID, which is written only by the context constructor.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class UserCenterGroupListActivityIntent extends AbsModuleIntent {

    public static final String KEY_GROUPLIST_USER_ID = "KEY_GROUPLIST_USER_ID";//群列表userId

    /**
     * Stores no user id, so KEY_GROUPLIST_USER_ID is absent on this path.
     */
    public UserCenterGroupListActivityIntent() {
    }

    public UserCenterGroupListActivityIntent(Context context, long userId) {
        super(context);
        extras.put(KEY_GROUPLIST_USER_ID, userId);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "UserCenterGroupList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
