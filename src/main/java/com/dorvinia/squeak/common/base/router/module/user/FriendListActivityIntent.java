/*
 * Describes a routing request for the "user" module's FriendList activity with request code 0.
 * Neither constructor adds any extras.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class FriendListActivityIntent extends AbsModuleIntent {

    public FriendListActivityIntent() {
    }

    public FriendListActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "FriendList";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
